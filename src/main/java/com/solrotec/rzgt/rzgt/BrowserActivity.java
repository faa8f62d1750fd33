/*
 * Shows a web page in a pull-to-refresh WebView, taking the title and URL from the launching
 * Intent and, when asked, showing an attachment button with a count. onCreate shows a loading
 * dialog and binds the views. initView then sets up the WebView clients, and initData reads the
 * extras and schedules the first load 500 ms later. The url field is shared by that delayed load
 * and by pull-to-refresh. onPageFinished ends the refresh indicator and dismisses the loading
 * dialogs. The back key walks the WebView history before closing the screen.
 */
package com.solrotec.rzgt.rzgt;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.bean.zhaobiao.Attach;
import com.solrotec.rzgt.rzgt.app.Activity.oaemail.FujianListActivity;

import java.util.ArrayList;

import yjlc.callback.RequestHeaders;
import yjlc.callback.RequestState;
import yjlc.utils.CommonUtils;
import yjlc.view.LoadingDialog;
import yjlc.view.pullrefreshview.PullRefreshCallback;
import yjlc.view.pullrefreshview.PullToRefreshWebView;

public class BrowserActivity extends AppCompatActivity implements PullRefreshCallback {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_fujian)
    ImageView ivFujian;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_fujian)
    LinearLayout btnFujian;
    /**
     * Set from the "url" extra in initData and may be null if the extra is absent. Callers check
     * it with TextUtils.isEmpty, which accepts null, before calling loadPage.
     */
    public String url="";
    private ProgressDialog progressDialog;
    private static String emptyString="";
    private static String charset="utf-8";
    @BindView(R.id.browser_activity_pulltorefreshwebview)
    PullToRefreshWebView refreshView;
    /**
     * Filled only when the "has_fujian" extra is true; otherwise it stays null and is passed on as
     * null by the attachment click.
     */
    private ArrayList<Attach> fujianList;

    private void showTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Only the local parameter is rewritten, so the url field keeps the Intent value. The caller
     * must pass a non-null string, because startsWith is called on it first.
     */
    private void loadPage(String url) {
        RequestState state = CommonUtils.getRequestState();
        if(!url.startsWith("http")) url="http://"+url;
        if (!state.isEnabled()) {
        }
        if (state.isCancelled()) {
            ((WebView) refreshView.getRefreshableView()).setHttpAuthUsernamePassword(state.getBody(), "", "", "");
        }
        ((WebView) refreshView.getRefreshableView()).loadUrl(url, RequestHeaders.getHeaders());
        // loadUrl returns before the page loads, so the pull indicator closes right away.
        // onPageFinished and onReceivedError close it again when the load ends.
        refreshView.refreshComplete();
    }

    /**
     * Must run after ButterKnife.bind, since every step here uses the bound refreshView.
     */
    public void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("提示");
        progressDialog.setCancelable(false);
        refreshView.setWebViewCacheEnabled(true);
        refreshView.setPullToRefreshListener(this);
        ((WebView) refreshView.getRefreshableView()).setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        ((WebView) refreshView.getRefreshableView()).setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshView.refreshComplete();
                LoadingDialog.dismissAll();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                refreshView.refreshComplete();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links go to the system dialer through ACTION_VIEW, and every other URL is
                // loaded in this same WebView. Returning true marks the navigation as handled
                // here. If no app can handle the tel: URI, the link is ignored.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        CommonUtils.log("无法处理：" + url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        ((WebView) refreshView.getRefreshableView()).setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                CommonUtils.log("下载地址：" + url);
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Called from onCreate after initView. It falls back to the app name when the "title" extra is
     * missing or empty.
     */
    public void initData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        CommonUtils.log("拼接地址："+url);
        if (TextUtils.isEmpty(title)) {
            showTitle(getString(R.string.app_name));
        } else {
            showTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            // The Handler is created on the UI thread in onCreate, so loadPage runs there 500 ms
            // later. It reads the url field at that time, not at posting time. With an empty url
            // nothing is loaded and the loading dialog is dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadPage(url);
                }
            }, 500);
        } else {
            // With no URL to load, onPageFinished will never run, so the loading dialog from
            // onCreate is closed here.
            LoadingDialog.dismissAll();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }



    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(url)) {
            refreshView.refreshComplete();
            return;
        }
        loadPage(url);
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited inside the WebView and closes the activity only
        // when there is no history left.
        if (((WebView) refreshView.getRefreshableView()).canGoBack()) {
            ((WebView) refreshView.getRefreshableView()).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        // Binding must come before initView and initData, which use the bound views.
        ButterKnife.bind(this);
        // Shown before initData, which may dismiss it at once when no URL was passed.
        LoadingDialog.showLoading(this);
        initView();
        initData();
        // Without the "has_fujian" flag, the button keeps its layout visibility. With it, a list
        // of 3 shows "(3)", and a null or empty list shows "(0)" with the button disabled.
        if (getIntent().getBooleanExtra("has_fujian", false)) {
            fujianList = (ArrayList<Attach>) getIntent().getSerializableExtra("fujian_list");
            int count;
            if (fujianList == null) {
                count = 0;
            } else {
                count = fujianList.size();
            }
            btnFujian.setVisibility(View.VISIBLE);
            tvNum.setText("(" + count + ")");
            if (count == 0) {
                btnFujian.setEnabled(false);
            }
        }
    }

    /**
     * The back button finishes the activity at once and does not walk the WebView history, unlike
     * onBackPressed.
     */
    @OnClick({R.id.btn_back, R.id.btn_fujian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_fujian:
                Intent intent = new Intent(this, FujianListActivity.class);
                intent.putExtra("fujian_list", fujianList);
                startActivity(intent);
                break;
        }
    }
}
