/*
 * Hosts a web mail page in a WebView. initView binds the view, and initData configures it and
 * loads the "url" extra. Back presses walk the page history before closing the screen. After each
 * page finishes, that page's cookies are kept in a field. A download offered by the page builds a
 * confirm dialog whose confirm button passes a fixed-prefix file name and those cookies to
 * FileDownloader. Cache, history, form data and SSL choices are wiped both before loading and on
 * destroy.
 */
package com.solrotec.rzgt.rzgt.app.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.TitleActivity;

import yjlc.utils.ConfirmDialog;
import yjlc.utils.FileDownloader;

public class WebviewActivity extends TitleActivity {

	private WebView webView;
	private WebviewActivity activity;
	/**
	 * Cookie string of the most recently finished page; it is null until the first page finishes
	 * and is what FileDownloader receives.
	 */
	private String cookie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageLayout(R.layout.new_webview_layout);
		setTitleText("企业邮局");
		setLeftIcon(R.drawable.fanhui);
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.advanceWebview);
	}

	@Override
	public void initData() {
		// Requires initView to have bound webView already. activity is kept so that the dialog
		// built inside the download listener has this screen as its context.
		activity = this;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);// 设置能够解析Javascript
		settings.setDomStorageEnabled(true);
		// Clearing before loadUrl starts each visit without earlier cached pages, history, saved
		// form entries or SSL decisions.
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearSslPreferences();
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl(getIntent().getStringExtra("url"));
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				CookieManager cookieManager = CookieManager.getInstance();
				cookie = cookieManager.getCookie(url);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading keeps followed links in this view, so they join its
				// back history used by onKeyDown and the left button.
				view.loadUrl(url);
				return true;
			}

		});
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
				// Takes the text from the last '.' up to but not including the final character,
				// e.g. attachment; filename="a.pdf" gives ".pdf" without the closing quote. Without
				// a header or a '.', the extension stays empty.
				String fileType = "";
				if (contentDisposition != null && contentDisposition.lastIndexOf(".") >= 0) {
					fileType = contentDisposition.substring(contentDisposition.lastIndexOf("."),
							contentDisposition.length() - 1);
				}
				Log.e("fileType", fileType);
				// The base name is constant, so two downloads differ only by extension, e.g.
				// ".pdf" versus ".docx".
				final String fileName = "FA816EDB83E95BF0C8DA580BDFD491EF" + fileType;
				Log.e("fileName", fileName);

				final ConfirmDialog dialog = new ConfirmDialog(activity);
				dialog.setTitle("是否查看");
				dialog.setMessage("你确定要打开此文件吗?");
				dialog.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only the confirm button starts FileDownloader, using the cookie captured
						// in onPageFinished.
						dialog.dismiss();
						new FileDownloader(WebviewActivity.this, fileName, cookie).download();
					}
				});

			}
		});
	}

	@Override
	public void leftTitleButtonClick(View v) {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	/**
	 * The back key steps the WebView back while it has history and otherwise falls to the default
	 * handling, the same as leftTitleButtonClick.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightTitleButtonClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearSslPreferences();
	}
}
