/*
 * Shows the about-us text supplied by the application object and opens bundled HTML documents for
 * the open-source licences, privacy policy and service agreement. The three document rows share
 * one onClick handler, which maps the clicked view id to an asset URL and passes it to
 * WebViewActivity through startWebView.
 */
package com.hikvision.mobilebus.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.hikvision.mobilebus.MobileBusApplication;
import com.hikvision.mobilebus.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tvAboutUs = findViewById(R.id.tv_about_us);
        tvAboutUs.setText(MobileBusApplication.getContext().getAboutUS());
        findViewById(R.id.opensource_tv).setOnClickListener(this);
        findViewById(R.id.privacy_policy_tv).setOnClickListener(this);
        findViewById(R.id.service_license_tv).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.tv_title: //"返回"按钮响应事件，点击"返回"按钮后，界面关闭
                finish();
                break;
            case R.id.opensource_tv: //"开源软件许可协议"按钮点击事件
                // The URL points into the APK's assets folder, so the file name, spaces included,
                // has to match the bundled file exactly.
                startWebView("file:///android_asset/Open Source Software Licenses.htm");
                break;
            case R.id.privacy_policy_tv: // "隐私政策"按钮点击事件
                startWebView("file:///android_asset/Privacy policy.htm");
                break;
            case R.id.service_license_tv: //"用户服务协议"按钮点击事件
                startWebView("file:///android_asset/Service license.htm");
                break;
            default:
                //do nothing
                break;
        }
    }

    //跳转到本地html资源文件中进行显示
    private void startWebView(String url) {
        // An explicit intent carries the asset URL to WebViewActivity as the "data" string extra.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("data", url);
        startActivity(intent);
    }
}
