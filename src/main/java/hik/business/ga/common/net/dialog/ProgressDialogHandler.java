/*
 * Shows and hides a loading Dialog through Handler messages, so callers on any thread can ask for
 * it while the dialog work runs on the thread whose Looper this Handler was built on. A
 * SHOW_PROGRESS_DIALOG message builds the dialog once through createDialog and shows it. A
 * DISMISS_PROGRESS_DIALOG message closes it and clears pd, so the next SHOW builds a fresh one.
 * The prompt text comes from the constructor, and onShow fades in a progress view.
 */
package hik.business.ga.common.net.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import hik.business.ga.common.R;

/**
 * 初始化dialog
 */
public class ProgressDialogHandler extends Handler implements DialogInterface.OnShowListener {
    private View mProgressView;

    /**
     * Message codes read in handleMessage; any other code is ignored.
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    /**
     * The dialog on screen, or null when none is shown; while it is non-null, no second dialog is
     * created.
     */
    private Dialog pd;

    private Context context;
    private boolean cancelable;
    private String textContent;
    /**
     * Stored for cancel requests; the subscribers in this package pass themselves here.
     */
    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be built on a thread that has one, usually the main thread; otherwise it throws.
        super();
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        // With no prompt given, textContent stays null and createDialog leaves the layout's own
        // text.
        this.cancelable = cancelable;
    }

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 String textContent, boolean cancelable) {
        super();
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        // A null prompt is replaced by a default wait message, so this constructor always puts
        // text on the dialog.
        this.textContent = textContent == null ? "请稍后..." : textContent;
        this.cancelable = cancelable;
    }


    /**
     * Only a SHOW that arrives while pd is null creates and shows a dialog; repeated SHOW messages
     * are ignored. Exceptions are printed and swallowed. If show() is the call that fails, pd
     * stays set and later SHOWs do nothing until a DISMISS clears it.
     */
    private void initProgressDialog() {
        try {
            if (pd == null) {
                pd = createDialog();
                if (!pd.isShowing()) {
                    pd.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists. Clearing pd after dismiss lets the next SHOW build a new
     * dialog; if dismiss throws, pd keeps its old value.
     */
    private void dismissProgressDialog() {
        try {
            if (pd != null) {
                pd.dismiss();
                pd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //可自定义
    public Dialog createDialog() {
        // Public so a subclass can supply its own dialog; it is called only when no dialog exists.
        // This version builds a translucent dialog with no title bar from the dialog_login layout.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        // The back key and outside touches don't close it, so it goes away only through a DISMISS
        // message.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_login);
        // The prompt given to the constructor; without one the layout's own text stays.
        if (textContent != null) {
            ((TextView) dialog.findViewById(R.id.tv_progress_text)).setText(textContent);
        }
        return dialog;
    }

    /**
     * Runs only if this handler is registered as the dialog's show listener; it makes
     * mProgressView visible and, on newer platform versions, fades it to full opacity.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        // From Honeycomb MR2 on, fade in the progress view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            // Retrieve the shorter animation time from system resources.
            int shortAnimationDuration = context.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            // Animate the loading progress view to 100% opacity.
            mProgressView.setVisibility(View.VISIBLE);
            mProgressView.animate().setDuration(shortAnimationDuration)
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mProgressView.setVisibility(View.VISIBLE);
                        }

                    });
        } else {
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatches by message code, so a DISMISS with no dialog and a SHOW with one already up
        // both do nothing.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
