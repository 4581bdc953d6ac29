/*
 * Catches uncaught exceptions for the whole process once init has installed it. Each crash is
 * logged, written as a timestamped stack trace under files/crash, then passed on to whichever
 * default handler was set before init. One eager instance holds the Context from init; without a
 * Context no file is written.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 全局异常捕获：把崩溃信息写到应用的files/crash目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * same handler and saved predecessor.
     */
    private static CrashHandler mInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own successor.
        if (current != this) {
            // On a repeated init the saved predecessor from the first call is kept, so crashes
            // still reach it.
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // The file is written before the previous handler runs, because that handler may end the
        // process.
        saveCrashInfo(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) {
        if (mContext == null) {
            return;
        }
        // Locale.US keeps the digits ASCII whatever the device locale, and the milliseconds let
        // two crashes in the same second get different file names.
        String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
        File dir = new File(mContext.getFilesDir(), "crash");
        // If the folder is missing and cannot be made, the crash goes only to the log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")))) {
            pw.println(time + " thread " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            Log.e(TAG, "failed to write crash log", e);
        }
    }
}
