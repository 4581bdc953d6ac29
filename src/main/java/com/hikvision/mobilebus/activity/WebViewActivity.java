/*
 * Shows one news or notice item, either as a web page or as plain text. If the "data" extra starts
 * with http or file, it is loaded straight into the WebView. Otherwise the "id" extra is sent to
 * HttpUtil.getNewsDetail, and the first returned item decides the view: an http detail is loaded
 * as a page, and anything else fills the title, author and detail text views. loadWebUrl and
 * setNewsDetail each show one of the two views and hide the other, so whichever runs last decides
 * what is visible.
 */
package com.hikvision.mobilebus.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hikvision.mobilebus.R;
import com.hikvision.mobilebus.network.HttpUtil;
import com.hikvision.mobilebus.network.rsp.AdvisoryRsp;

import hik.business.ga.common.net.OnCallBackListener;

/**
 * @describe　网页查看详情
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvTitle;
    private TextView mTvAuthor;
    private TextView mTvDetail;
    private ScrollView mLayoutDetail;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
    }

    private void initData() {
        String data = getIntent().getStringExtra("data");
        // An empty or missing "data" extra, or one with any other scheme, falls through to the
        // server lookup.
        if (!TextUtils.isEmpty(data) && (data.startsWith("http") || data.startsWith("file"))) {
            loadWebUrl(data);
        } else {
            // Without an "id" extra the lookup is made with 0.
            int id = getIntent().getIntExtra("id", 0);
            HttpUtil.getNewsDetail(new OnCallBackListener<AdvisoryRsp>() {
                @Override
                public void onSuccess(AdvisoryRsp advisoryRsp) {
                    // Any missing level or an empty result list stops here, leaving both views as
                    // the layout set them.
                    if (advisoryRsp==null||advisoryRsp.getData()==null||advisoryRsp.getData().getResult()==null||advisoryRsp.getData().getResult().isEmpty()){
                        return;
                    }
                    // Only the first result is shown, even if the server returns several.
                    AdvisoryRsp.Advisory advisory = advisoryRsp.getData().getResult().get(0);
                    //webView 加载网址详情
                    if (advisory.getDetail() != null && advisory.getDetail().startsWith("http")) {
                        loadWebUrl(advisory.getDetail());
                    } else {
                        setNewsDetail(advisory.getTitle(),
                                advisory.getAuthor(),
                                advisory.getPublishTime(),
                                advisory.getDetail());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onFail(String code, String msg) {
                }
            }, this, true, id);
        }
    }

    private void initView() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ProgressBar pb = findViewById(R.id.guide_progressbar);
        mTvTitle=findViewById(R.id.tv_news_title);
        mTvAuthor=findViewById(R.id.tv_author);
        mTvDetail=findViewById(R.id.tv_issue_detail);
        mLayoutDetail =findViewById(R.id.layout_detail);
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript stays on for loaded pages, but scripts in file URLs may not reach other file
        // or cross-origin content.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link to a file URL is swallowed unless the page being shown is itself a file
                // URL. Every other link is loaded in this same WebView, and returning true marks
                // it as handled.
                String current = view.getUrl();
                if (url != null && url.startsWith("file")
                        && (current == null || !current.startsWith("file"))) {
                    return true;
                }
                view.loadUrl(url);
                return true;

            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // The bar keeps showing the current percentage until progress reaches exactly 100.
                if (newProgress == 100) {

                    pb.setVisibility(View.GONE); //加载完网页进度条消失

                } else {

                    pb.setVisibility(View.VISIBLE); //开始加载网页时显示进度条

                    pb.setProgress(newProgress);

                }

                super.onProgressChanged(view, newProgress);

            }
        });
    }

    /**
     * 加载网页
     * @param url
     */
    private void loadWebUrl(String url){
        mWebView.setVisibility(View.VISIBLE);
        mLayoutDetail.setVisibility(View.GONE);
        mWebView.loadUrl(url);
    }

    /**
     * 显示文字
     */
    private void setNewsDetail(String title,String author,String time,String detail){
        mWebView.setVisibility(View.GONE);
        mLayoutDetail.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        // Author and time are joined into one line; author "A" and time "T" give "作者：A 时间：T", and
        // a null value prints as "null".
        mTvAuthor.setText("作者："+author+" 时间："+time);
        mTvDetail.setText(detail);
    }

}
