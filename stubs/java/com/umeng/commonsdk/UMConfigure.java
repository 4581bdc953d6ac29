/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (an analytics service; the served
 * com.umeng.sdk:common jar fails this JVM's bytecode verification): it sends nothing and only logs
 * that the app initialised analytics.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics initialised (stand-in, nothing is sent), device type " + deviceType);
    }
}
