/*
 * Shows a notice page in a WebView. The title and address come from the launching intent's "title"
 * and "url" extras. JavaScript is on and the default text encoding is UTF-8. Links followed on the
 * page load in this same view, and the left title button closes the screen.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

/**
 公告详情
 */
public class PublicDetailActivity extends TitleActivity{
    /**
     * Extra keys a caller uses to pass the page address and the title-bar text.
     */
    public static String EXTRA_URL = "url";
    public static String EXTRA_TITLE = "title";
    private WebView webView;
    public String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageLayout(R.layout.activity_public_detail);
        setLeftIcon(R.mipmap.fanhui);
    }
    @Override
    public void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        url = intent.getStringExtra(EXTRA_URL);

        setTitleText(title);

        webView = (WebView) findViewById(R.id.newsweb);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient()  {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void leftTitleButtonClick(View v) {
        finish();
    }

    @Override
    public void rightTitleButtonClick(View v) {

    }
}
