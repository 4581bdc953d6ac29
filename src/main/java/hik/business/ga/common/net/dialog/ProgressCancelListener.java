/*
 * Callback used to cancel the work behind a progress dialog.
 */
package hik.business.ga.common.net.dialog;

/**
 * 销毁窗口
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
