/*
 * Splash screen: asks for storage and location permissions, then loads the city settings from the
 * server and, once they arrive, opens MainActivity after a two-second delay. Whichever permission
 * callback runs, it calls initCallBack to start the city request. On success the list is stored on
 * the application object before a delayed message is posted to mHandler. A failed or erroring
 * request shows a dialog that can't be cancelled: the user either repeats the request or closes
 * the activity. The only path to MainActivity here is that delayed message, which is posted only
 * after a successful request.
 */
package com.hikvision.mobilebus.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.CityRsp;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import hik.business.ga.common.net.OnCallBackListener;
import hik.business.ga.common.utils.ToastUtil;

import java.util.List;

public class LoadingActivity extends BaseActivity {
    private boolean isBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        initStatusBar();
        checkPermission();

    }

    private void checkPermission() {
        // All four runtime permissions are requested in one call; the callbacks below decide when
        // the city request starts.
        XXPermissions.with(this).permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION").
                request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        // With some permissions denied, noPermission goes on instead.
                        if (all) {
                            initCallBack();
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // The app runs without them: with no location the cities are listed.
                        initCallBack();
                    }
                });
    }

    private void initCallBack() {
        // Also called from the retry button, so each retry sends a fresh request with a new
        // anonymous listener that holds this activity.
        HttpUtil.getCitySetting(new OnCallBackListener<List<CityRsp>>() {
            @Override
            public void onSuccess(List<CityRsp> cityRsp) {
                // Kept on the application object so the city list outlives this activity, which
                // finishes as soon as MainActivity is started.
                MobileBusApplication.getContext().setCityData(cityRsp);
                // Message what 0 with a 2000 ms delay keeps the splash visible for two seconds
                // after the data arrives; handleMessage ignores the what value.
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onFail(String errCode, String msg) {
                ToastUtil.showToast(LoadingActivity.this, "msg onFail" + msg);
                // Both failure paths show the server message or exception message in a toast, then
                // end in the same retry dialog.
                showNearDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToast(LoadingActivity.this, "msg onError" + throwable.getMessage());
                showNearDialog();
            }
        }, this, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isBackground = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash that was left does not open MainActivity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it uses the main looper and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message opens MainActivity and finishes the splash, so Back from the main screen
            // does not return here.
            startActivity(new Intent(LoadingActivity.this, MainActivity.class));
            finish();
        }
    };

    private void showNearDialog() {
        // The title says loading the configuration failed. Because the dialog isn't cancellable,
        // Back and outside touches can't close it; the user must pick retry or exit.
        new AlertDialog.Builder(this).setTitle("获取配置信息失败").setCancelable(false)
                .setMessage("是否重新请求配置信息").setPositiveButton("重新请求", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A retry goes straight to initCallBack; permissions are not requested again.
                initCallBack();
            }
        }).setNegativeButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create().show();
    }
}
