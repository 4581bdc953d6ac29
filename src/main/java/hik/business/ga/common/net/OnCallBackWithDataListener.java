/*
 * Callback that receives each result together with an extra object, or an error.
 */
package hik.business.ga.common.net;

public interface OnCallBackWithDataListener<T> {
    void onNext(T o, Object data) throws Exception;

    void onError(Throwable throwable);
}
