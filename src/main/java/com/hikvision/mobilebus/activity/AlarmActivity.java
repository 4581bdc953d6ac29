/*
 * Shows a modal arrival reminder for the station named in the launching intent's "message" extra,
 * and vibrates the device once for 500 ms. The activity has no layout of its own. It lasts only as
 * long as the dialog, because any dismissal of the dialog finishes it.
 */
package com.hikvision.mobilebus.activity;

import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.hikvision.mobilebus.R;

public class AlarmActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String msg = intent.getStringExtra("message");
        showNearDialog(msg);

        //获取系统Vibrator服务
        Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        /*震动500毫秒*/
        vib.vibrate(500);
    }

    /**
     *  弹出提醒信息
     * @param info  提醒信息内容
     */
    private void showNearDialog(String info) {
        AlertDialog dialog =new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)//设置标题的图片
                .setTitle("到站提醒")//设置对话框的标题
                .setCancelable(false)
                .setMessage("即将达到:" + info)//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();

        dialog.show();

    }
}
