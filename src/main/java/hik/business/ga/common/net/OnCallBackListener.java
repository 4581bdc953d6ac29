/*
 * Request callback contract: success data, a thrown error, or a code-and-message failure.
 */
package hik.business.ga.common.net;

/**
 * 请求回调，处理成功、失败
 */

public interface OnCallBackListener<T> {
    void onSuccess(T data);

    void onError(Throwable throwable);

    void onFail(String code, String msg);
}
