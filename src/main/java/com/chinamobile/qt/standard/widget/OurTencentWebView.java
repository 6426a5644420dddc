/*
 * Wraps a Tencent X5 WebView with a load progress bar, full-screen video, a JavaScript bridge and
 * listener hooks. The constructor inflates the layout, applies the settings, and installs a chrome
 * client that drives progress and custom views and a view client that filters URLs and reports
 * page finish and errors. showCustomView moves a video into a black, touch-swallowing layer on the
 * activity's decor view in landscape without the status bar, and hideCustomView undoes those
 * steps. The full-screen methods cast the context to Activity. After destroyWebView, webView is
 * null, so nothing that uses it may be called.
 */
package com.chinamobile.qt.standard.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.chinamobile.qt.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.utils.BitmapUtils;

import java.util.Map;

public class OurTencentWebView extends FrameLayout {
    /**
     * One shared params object sizes both the full-screen layer and the video inside it to match
     * their parent.
     */
    protected static final FrameLayout.LayoutParams FULL_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private PageListener pageListener;
    private AndroidShowListener androidShowListener;
    private LastPageListener lastPageListener;
    private WebLongClickListener longClickListener;
    /**
     * Set true the first time progress reaches 100; nothing sets it back to false afterwards.
     */
    private boolean pageLoaded;
    private WebView webView;
    private Context context;
    private View customView;
    private FrameLayout fullScreenContainer;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private ResizeListener resizeListener;

    public View getCustomView() {
        return customView;
    }

    public WebView getWebView() {
        return webView;
    }

    public OurTencentWebView(Context context) {
        this(context, null);
    }

    public OurTencentWebView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        pageLoaded = false;
        View root = inflate(context, R.layout.view_our_tencent_web_view, this);
        webView = (WebView) root.findViewById(R.id.x5_web_view);
        // progressBar is declared further down. Its max of 100 matches the 0–100 values that
        // onProgressChanged receives.
        progressBar = (ProgressBar) root.findViewById(R.id.web_progress_bar);
        progressBar.setMax(100);
        progressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.web_progress_drawable));
        configureSettings(webView.getSettings());
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a new load makes
                // the bar reappear.
                if (newProgress == 100) {
                    pageLoaded = true;
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            // 视频加载时显示的视图
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame, so only a blank area shows while a video loads.
                FrameLayout frameLayout = new FrameLayout(context);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        // 设置WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https URLs get the default handling. Any other scheme returns true,
                // which stops the WebView from loading it, and nothing here opens it instead.
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // Called from Java here rather than from script. It only posts the measurement, so
                // webHeight changes a little later, and getWebHeight read straight after this
                // callback can still return the old value.
                HeightReporter reporter = new HeightReporter();
                reporter.onGetWebContentHeight();
                if (pageListener != null) {
                    pageListener.onPageFinished(webView, url);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (pageListener != null) {
                    pageListener.onReceivedError(webView, webResourceRequest, webResourceError);
                }
            }
        });

        webView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(webView);
                }
                // Returning false leaves the long press unconsumed, so the WebView's own handling
                // still runs after the listener.
                return false;
            }
        });

        // Pages reach the JsBridge methods as hello.showAndroid(), hello.lastPage() and
        // hello.resize(scale).
        webView.addJavascriptInterface(new JsBridge(), "hello");
    }

    private int webHeight;
    private float contentScale;

    // 页面加载完成后测量网页高度
    class HeightReporter {
        private HeightReporter() {
        }

        @JavascriptInterface
        public void onGetWebContentHeight() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Both specs set to 0 mean UNSPECIFIED, so the measured height is the height
                    // the content asks for, not the on-screen height.
                    webView.measure(0, 0);
                    webHeight = webView.getMeasuredHeight();
                }
            });
        }
    }

    /**
     * The black background covers the page behind the video, and returning true consumes every
     * touch that reaches this layer so that it never falls through to views beneath it.
     */
    static class TouchBlockingLayout extends FrameLayout {
        public TouchBlockingLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // The video goes into the layer, the layer goes onto the decor view above all window
        // content, and the callback is kept for hideCustomView.
        View rootView = ((Activity) context).getWindow().getDecorView();
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        fullScreenContainer = new TouchBlockingLayout(context);
        fullScreenContainer.addView(view, FULL_SCREEN_PARAMS);
        decor.addView(fullScreenContainer, FULL_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Does nothing when no video is shown. Otherwise it restores the status bar, sets portrait
     * orientation, removes both views and then tells X5 through the saved callback.
     */
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fullScreenContainer.removeView(customView);
        FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
        decor.removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden(); // 通知webView播放结束
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The mask limits the change to FLAG_FULLSCREEN: passing 0 clears it and shows the status
        // bar, and passing the flag sets it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) context).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public int getWebHeight() {
        return webHeight;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * The extra arguments are ignored; this delegates to the two-argument constructor.
     */
    public OurTencentWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    /**
     * defStyleAttr and privateBrowsing are ignored.
     */
    public OurTencentWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        this(context, attrs);

    }

    /**
     * The interface map and privateBrowsing are ignored; only the "hello" bridge from the main
     * constructor is registered.
     */
    public OurTencentWebView(Context context, AttributeSet attrs, int defStyleAttr,
                             Map<String, Object> javascriptInterfaces, boolean privateBrowsing) {
        this(context, attrs);
    }

    private ProgressBar progressBar;

    /**
     * The cache, database and geolocation folders are private to the app.
     */
    private void configureSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);// 可以读取文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局
        settings.setSupportZoom(false);// 不支持缩放
        settings.setBuiltInZoomControls(false);// 不启用内置缩放装置
        settings.setDisplayZoomControls(false);// 关闭webview中缩放按钮
        settings.setJavaScriptEnabled(true);// 启用JS脚本
        settings.setSupportMultipleWindows(false);// 多窗口
        settings.setGeolocationEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);// 打开本地缓存提供JS调用
        // Each path comes from getDir, which creates the folder if it is missing.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);// 缓存大小不设上限
        settings.setAppCachePath(context.getDir("appcache", Context.MODE_PRIVATE).getPath());// 设置缓存路径
        settings.setDatabasePath(context.getDir("databases", Context.MODE_PRIVATE).getPath());// 数据库路径
        settings.setGeolocationDatabasePath(context.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // create instance
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setOnPageFinished(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setOnAndroidShow(AndroidShowListener androidShowListener) {
        this.androidShowListener = androidShowListener;
    }

    public void setOnLastPage(LastPageListener lastPageListener) {
        this.lastPageListener = lastPageListener;
    }

    public void setOnLongClick(WebLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnResize(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    /**
     * Call this last: after it, webView is null, and every method here except setVideoParams
     * dereferences it without a check.
     */
    public void destroyWebView() {
        webView.clearHistory();
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearMatches();
        webView.destroy();
        webView = null;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * keySuffix is appended to the current URL to form the key passed to captureWebView.
     * Returns null if capturing runs out of memory.
     */
    public Bitmap captureWebView(String keySuffix) {
        Bitmap bitmap = null;
        try {
            // The key is the current URL followed by keySuffix; an OutOfMemoryError leaves bitmap
            // null.
            bitmap = BitmapUtils.getInstance().captureWebView(webView, webView.getUrl() + keySuffix);
        } catch (OutOfMemoryError e) {
            //  网页长度有限制
        }
        return bitmap;
    }

    /**
     * 设置X5视频播放参数
     *
     * @param orientation 传给DefaultVideoScreen的值
     * @param standardFullScreen 是否标准全屏
     */
    public void setVideoParams(int orientation, boolean standardFullScreen) {
        Bundle data = new Bundle();
        data.putBoolean("standardFullScreen", standardFullScreen);
        data.putBoolean("supportLiteWnd", false);
        data.putInt("DefaultVideoScreen", orientation);
        // Skipped when the view has been destroyed or the X5 extension is unavailable, so the call
        // then has no effect.
        if (webView != null && webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    public interface PageListener {
        void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                              WebResourceError webResourceError);

        void onPageFinished(WebView webView, String url);
    }

    public interface AndroidShowListener {
        void onShowAndroid();
    }

    public interface LastPageListener {
        void onLastPage();
    }

    public interface WebLongClickListener {
        void onLongClick(WebView webView);

    }

    public interface ResizeListener {
        void onResize(float scale);
    }

    /**
     * Each method forwards a call from page script to its listener and drops the call when no
     * listener is set.
     */
    public class JsBridge {
        @JavascriptInterface
        public void showAndroid() {
            if (androidShowListener != null) {
                androidShowListener.onShowAndroid();
            }
        }

        @JavascriptInterface
        public void lastPage() {
            if (lastPageListener != null) {
                lastPageListener.onLastPage();
            }
        }

        @JavascriptInterface
        public void resize(float resizeScale) {
            if (resizeListener != null) {
                resizeListener.onResize(resizeScale);
            }
        }
    }

}
