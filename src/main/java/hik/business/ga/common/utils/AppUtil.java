/*
 * Keeps the application Context for the common module once it is initialised, and reads the
 * version code of an installed package through the PackageManager.
 */
package hik.business.ga.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 公共模块工具类
 */
public class AppUtil {

    private static Context mContext;

    /**
     * 初始化公共模块，保存Application的Context
     */
    public static void initCommonModel(Context context) {
        // The application context is kept rather than the one passed in, so handing in an Activity
        // does not hold that Activity in this static field.
        mContext = context.getApplicationContext();
    }

    /**
     * Null until initCommonModel has run.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * @return 已安装应用的versionCode，取不到时为0
     */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException is printed and not rethrown, so callers cannot tell a
            // missing package from a real version code.
            e.printStackTrace();
            return 0;
        }
    }
}
