/*
 * Adapts an RxJava Observer for requests returning BaseResponseBeanV1, showing an optional loading
 * dialog and reporting through OnCallBackListener. onSubscribe saves the Disposable and posts
 * SHOW. onNext decides success from the bean's string success field and hands the whole bean to
 * onSuccess. onError maps exception types to failure codes, and onComplete or onError posts
 * DISMISS. onCancelProgress disposes the subscription.
 */
package hik.business.ga.common.net.dialog;

import android.content.Context;
import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import hik.business.ga.common.bean.BaseResponseBeanV1;
import hik.business.ga.common.bean.BaseServer;
import hik.business.ga.common.exception.GAException;
import hik.business.ga.common.net.OnCallBackListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 处理进度框，对Observer进行了封装
 */
public class ProgressSubscriberV1<T> implements Observer<BaseResponseBeanV1>, ProgressCancelListener {

    /**
     * When null, outcomes are not reported, though the dialog is still shown and dismissed.
     */
    private OnCallBackListener mSubscriberOnCallBackListener;
    /**
     * Cleared once a dismissal is posted, so later dialog requests on this subscriber do nothing.
     */
    private ProgressDialogHandler mProgressDialogHandler;
    private Context context;
    /**
     * Captured in onSubscribe for use by onCancelProgress.
     */
    private Disposable disposable;

    /**
     * 使用默认加载框的构造函数
     *
     * @param listener
     * @param context
     * @param showLoading
     */
    public ProgressSubscriberV1(OnCallBackListener listener,
                              Context context, Boolean showLoading) {
        this.mSubscriberOnCallBackListener = listener;
        this.context = context;
        // The Boolean is unboxed, so null throws; with true, the handler is built on the current
        // thread, which must have a Looper.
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
    public ProgressSubscriberV1(OnCallBackListener listener,
                              Context context, String textContent, Boolean showLoading) {
        this.mSubscriberOnCallBackListener = listener;
        this.context = context;
        if (showLoading) {
            // A null textContent yields the handler's default prompt.
            mProgressDialogHandler = new ProgressDialogHandler(context, this, textContent, false);
        }
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            // The SHOW is queued to the handler's thread, so the calling thread doesn't matter.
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
            // Nulling the handler here means only the first dismissal posts a DISMISS message.
            mProgressDialogHandler = null;
        }
    }

    /**
     * 错误，隐藏
     *
     * @param e 错误
     */
    @Override
    public void onError(Throwable e) {
        if (mSubscriberOnCallBackListener != null) {
            // The first matching type wins. A GAException supplies its own code and message, and
            // the other types map to fixed BaseServer codes with short texts. For example, a
            // ConnectException becomes RESULT_ERROR_CONNECT_EXCEPTION, and unmatched types become
            // RESULT_ERROR_UNKNOWN.
            if (e instanceof GAException) {
                mSubscriberOnCallBackListener.onFail(((GAException) e).getErrorCode(), e.getMessage());
            } else if (e instanceof HttpException) {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_HTTP_EXCEPTION, "网络或服务异常");
            } else if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_TIME_OUT, "连接超时");
            } else if (e instanceof ConnectException) {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_CONNECT_EXCEPTION, "连接失败");
            } else if (e instanceof JsonParseException || e instanceof JSONException
                    || e instanceof ParseException || e instanceof MalformedJsonException) {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_PARSE_EXCEPTION, "解析异常");
            } else if (e instanceof SSLException) {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_SSL_EXCEPTION, "SSL异常");
            } else {
                mSubscriberOnCallBackListener.onFail(BaseServer.RESULT_ERROR_UNKNOWN, "未知错误");
            }
        }
        // Runs whether or not a listener was given.
        dismissProgressDialog();
    }


    /**
     * 获取返回数据对象
     *
     * @param t 结果
     */
    @Override
    public void onNext(BaseResponseBeanV1 t) {
        // Null responses and a missing listener are skipped; the dialog stays up until onComplete
        // or onError.
        if (t != null && mSubscriberOnCallBackListener != null) {
            try {
                // success is compared as a string, so only exactly "true" counts, while "TRUE",
                // "1" or null go to onFail. On success the whole bean, not a payload field, is
                // passed on.
                if ("true".equals(t.success)) {
                    mSubscriberOnCallBackListener.onSuccess(t);
                } else {
                    // Every failure here reports code "0" together with the bean's msg.
                    mSubscriberOnCallBackListener.onFail("0", t.msg);
                }

            } catch (Exception e) {
                // Listener exceptions are printed and are not forwarded to onError.
                e.printStackTrace();
            }


        }
    }

    /**
     * 订阅开始时调用
     * 显示加载框
     */
    @Override
    public void onSubscribe(Disposable d) {
        // Saved before SHOW is posted so the subscription can be cancelled from then on.
        disposable = d;
        showProgressDialog();
    }

    @Override
    public void onComplete() {
        // Dismisses, then disposes the subscription if it isn't already disposed.
        dismissProgressDialog();
        onCancelProgress();
    }

    @Override
    public void onCancelProgress() {
        // Does nothing before onSubscribe or after disposal.
        if (disposable != null) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
