/*
 * A pull-to-refresh wrapper around a WebView. The base class asks it whether the page is scrolled
 * to the top or to the end. The XML constructor applies a fixed set of WebSettings once the
 * WebView exists. Two helpers clear the WebView's caches and history, and switch storage,
 * database, app cache and geolocation support together.
 */
package yjlc.view.pullrefreshview;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.File;

import yjlc.application.MobileApp;
import yjlc.utils.CommonUtils;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    // ===========================================================
    // Constructors
    // ===========================================================
	public PullToRefreshWebView(final Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context to create this view
     * @param mode    Initial Pull-to-Refresh Mode
     */
	public PullToRefreshWebView(final Context context, final int mode) {
        super(context, mode);
    }

    /**
     * Constructor used by Layout XML. Default Mode will be used.
     *
     * @param context The Context the View is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the View.
     */
    @RequiresApi(api = 16)
    public PullToRefreshWebView(final Context context, final AttributeSet attrs) {
        // Settings are applied only in this constructor, after super has created refreshableView
        // through createWebView; the other two constructors leave the WebView at its defaults.
        super(context, attrs);
        this.refreshableView.getSettings().setSaveFormData(false);
        this.refreshableView.getSettings().setSavePassword(false);
        this.refreshableView.getSettings().setBuiltInZoomControls(false);
        this.refreshableView.getSettings().setJavaScriptEnabled(true);
        this.refreshableView.getSettings().setAllowFileAccess(true);
        this.refreshableView.getSettings().setDomStorageEnabled(true);
        this.refreshableView.getSettings().setBlockNetworkLoads(false);

        // 不允许file页面中的脚本访问其他本地文件
        this.refreshableView.getSettings().setAllowFileAccessFromFileURLs(false);

        this.refreshableView.getSettings().setDefaultTextEncodingName("UTF-8");

        // Returning true consumes every long press, so the WebView's own long-press handling does
        // not run.
        this.refreshableView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Requests focus for this layout, including in touch mode.
        this.requestFocusFromTouch();
        this.requestFocus();

        // The wide viewport lets pages size themselves from the viewport meta tag, and
        // LOAD_DEFAULT uses the cache under normal HTTP rules.
        this.refreshableView.getSettings().setUseWideViewPort(true);
        this.refreshableView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.refreshableView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

	@SuppressWarnings("deprecation")
    @Override
    protected WebView createRefreshableView(final Context context, final AttributeSet attrs) {
        return this.createWebView(context, attrs);
    }

    @SuppressWarnings("deprecation")
	protected WebView createWebView(final Context context, final AttributeSet attrs) {
        // Passing attrs lets the WebView read the same XML attributes that were given to this
        // layout.
        return new WebView(context, attrs);
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================

    @Override
    protected boolean isReadyForPullStart() {
        // The top is reached when the WebView's own vertical scroll offset is 0.
        return this.refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        final int scrollY;

        scrollY = this.refreshableView.getScrollY();
        // Content height is in CSS pixels, so it is scaled to screen pixels. Content of 2000 at
        // scale 1.5 gives 3000, and with a view 800 high the end is reached at scrollY 2200.
        final float exactContentHeight = (float) Math.floor(this.refreshableView.getContentHeight() * this.refreshableView.getScale());
        return scrollY >= exactContentHeight - this.refreshableView.getHeight();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * 清除web页面的缓存
     */
    @SuppressWarnings("deprecation")
	public void clearWebViewCache() {
        // false clears only the in-memory cache and leaves cached files on disk.
        this.refreshableView.clearCache(false);
        this.refreshableView.clearHistory();
        this.refreshableView.clearFormData();
        this.refreshableView.clearHistory();
    }

    /**
     * 设置web页面的缓存
     *
     * @param isEnabled 是否设置缓存
     */
	public void setWebViewCacheEnabled(final boolean isEnabled) {
        // Every listed feature follows the one flag; the file access set here replaces the value
        // from the constructor.
        final WebSettings webSettings = this.refreshableView.getSettings();
        webSettings.setDomStorageEnabled(isEnabled);
        webSettings.setDatabaseEnabled(isEnabled);
        webSettings.setAppCacheEnabled(isEnabled);
        webSettings.setDatabaseEnabled(isEnabled);
        webSettings.setAllowFileAccess(isEnabled);
        webSettings.setGeolocationEnabled(isEnabled);
        webSettings.setSaveFormData(isEnabled);
        // The app cache directory is created whether caching is being enabled or disabled.
        final String appCachePath = CommonUtils.getStoragePath() + "/webdata/";

        File file = new File(appCachePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        final String databasePath = MobileApp.getInstance().getCacheDir().getAbsolutePath() + "APP_DB_DIRNAME";

        // Paths, the size limit and the render priority are set only when enabling; disabling
        // leaves any previously set paths as they were.
        if (isEnabled) {
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAppCachePath(appCachePath);
            webSettings.setAppCacheMaxSize(8L * 1024L * 1024L); // 8MB最大缓存空间
            webSettings.setDatabasePath(databasePath);
            webSettings.setGeolocationDatabasePath(databasePath);
        }
    }
}
