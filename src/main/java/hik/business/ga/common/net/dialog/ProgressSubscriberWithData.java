/*
 * Adapts an RxJava Observer of any result type to OnCallBackWithDataListener, forwarding each
 * result with an extra object fixed at construction while an optional loading dialog covers the
 * subscription. onSubscribe stores the Disposable and posts SHOW. On failure a short Toast is
 * shown, chosen by whether the error is a timeout, and then the raw Throwable goes to the
 * listener; no failure-code mapping is done. onComplete and onError post DISMISS, and
 * onCancelProgress disposes.
 */
package hik.business.ga.common.net.dialog;

import android.content.Context;
import android.widget.Toast;

import hik.business.ga.common.net.OnCallBackWithDataListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * 添加数据转发
 */
public class ProgressSubscriberWithData<T> implements Observer<T>, ProgressCancelListener {

    private OnCallBackWithDataListener mSubscriberOnCallBackListener;
    private ProgressDialogHandler mProgressDialogHandler;
    private Context context;
    private Disposable disposable;
    /**
     * Passed as the second argument of every onNext callback.
     */
    private Object mData;

    /**
     * 使用默认加载框的构造函数
     *
     * @param listener
     * @param context
     * @param showLoading
     * @param data
     */
    public ProgressSubscriberWithData(OnCallBackWithDataListener listener,
                                      Context context, Boolean showLoading, Object data) {
        this.mSubscriberOnCallBackListener = listener;
        this.context = context;
        this.mData = data;
        // showLoading is unboxed, so null throws; with true, the handler binds to the current
        // thread's Looper.
        if (showLoading) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, false);
        }
    }

    /**
     * 带提示文字的加载框构造函数
     *
     * @param listener
     * @param context
     * @param showLoading
     */
    public ProgressSubscriberWithData(OnCallBackWithDataListener listener,
                                      Context context, String textContent, Boolean showLoading) {
        // This constructor takes no extra data, so mData stays null and the listener receives null
        // with each result.
        this.mSubscriberOnCallBackListener = listener;
        this.context = context;
        if (showLoading) {
            mProgressDialogHandler = new ProgressDialogHandler(context, this, textContent, false);
        }
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // Queued to the handler's thread, so the calling thread doesn't matter.
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG)
                    .sendToTarget();
        }
    }

    /**
     * 隐藏，释放空间
     */
    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG)
                    .sendToTarget();
            // Cleared so only one DISMISS is ever posted.
            mProgressDialogHandler = null;
        }
    }


    /**
     * 订阅开始时调用
     * 显示加载框
     */
    @Override
    public void onSubscribe(Disposable d) {
        // Kept for onCancelProgress before the dialog is requested.
        disposable = d;
        showProgressDialog();

    }

    /**
     * 错误，隐藏
     *
     * @param e 错误
     */
    @Override
    public void onError(Throwable e) {
        // A java.util.concurrent TimeoutException or a SocketTimeoutException gets the timeout
        // Toast; every other error gets the network-or-service one.
        if (e instanceof TimeoutException || e instanceof SocketTimeoutException) {
            Toast.makeText(context,"请求超时",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(context,"网络或服务异常",Toast.LENGTH_SHORT).show();
        }
        // The listener gets the original Throwable unchanged, and dismissal follows either way.
        if (mSubscriberOnCallBackListener != null) {
            mSubscriberOnCallBackListener.onError(e);
        }
        dismissProgressDialog();
    }


    /**
     * 获取返回数据对象
     *
     * @param t 结果
     */
    @Override
    public void onNext(T t) {
        // A listener exception is printed and handed to the listener's own onError, not to this
        // observer's onError, so no Toast is shown and the dialog is not dismissed here.
        if (mSubscriberOnCallBackListener != null) {
            try {
                mSubscriberOnCallBackListener.onNext(t,mData);
            } catch (Exception e) {
                e.printStackTrace();
                mSubscriberOnCallBackListener.onError(e);
            }
        }

    }

    @Override
    public void onComplete() {
        // Dismiss, then dispose the stored subscription.
        dismissProgressDialog();
        onCancelProgress();
    }

    @Override
    public void onCancelProgress() {
        // Does nothing before onSubscribe or once disposed.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
