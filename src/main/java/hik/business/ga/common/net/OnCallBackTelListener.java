/*
 * Callback that receives each result, which may throw, or an error.
 */
package hik.business.ga.common.net;

public interface OnCallBackTelListener<T> {
    void onNext(T o) throws Exception;

    void onError(Throwable throwable);
}
