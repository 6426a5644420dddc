package com.chinamobile.qt;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.chinamobile.qt.entity.LoginToken;
import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.view.activity.HistoryOfTodayActivity;
import com.google.gson.Gson;
import com.http.DataManager;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.UserInfoResponse;
import com.http.useCase.UserInfoUseCase;
import com.utils.OKHttpManager;
import com.utils.OkHttpCallBack;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;

import unnamed.WindowStyler;
import unnamed.PermissionRequest;
import unnamed.Logger;
import unnamed.CacheManager;
import unnamed.ActivityManager;
import unnamed.SoftKeyboardResizer;
import unnamed.VersionUtil;
import unnamed.PrefsHelper;
import unnamed.ToastUtil2;
import com.http.ApiService;

public class LoginActivity extends AppCompatActivity {
    private WebView webView;
    private LinearLayout retryLayout;
    /**
     * currentUrl holds the URL from the last onPageStarted and is reset to null by stopTimer, so
     * onLoadResource can arm the timeout only until the first other resource or the page finish.
     * errorMessage keeps the last onReceivedError description and is cleared on retry.
     */
    private String currentUrl, errorMessage = "";
    /**
     * Only one Timer exists at a time: startTimer cancels the previous one and stopTimer nulls it.
     */
    private Timer reloadTimer;
    private UserInfoUseCase userInfoUseCase;
    private ExceptionHandler exceptionHandler;
    /**
     * Read from the key_relogin extra; when true, a successful login finishes this activity
     * instead of opening the history screen.
     */
    private boolean relogin = false;

    /**
     * Created during construction on the main thread, so messages posted from the Timer thread are
     * handled on the UI thread where views may be changed; 9999 comes from the timeout task and
     * 10000 from onReceivedError.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 超时或加载失败时显示重试布局
            if (msg.what == 9999 || msg.what == 10000 || msg.what == 10001) {
                showRetryLayout();
                // Hiding and stopping the WebView keeps a half-loaded page from showing behind the
                // retry layout.
                webView.setVisibility(View.GONE);
                webView.stopLoading();
            }
        }
    };

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowStyler.apply(this);
        setContentView(R.layout.activity_login);
        SoftKeyboardResizer.attach(this);
        requestPermissions();
        exceptionHandler = new ExceptionHandler(this);
        relogin = getIntent().getBooleanExtra("key_relogin", false);
        // Registered so that onBackPressed's finishAll reaches this activity; onDestroy removes it
        // again.
        ActivityManager.addActivity(this);
        // Below API 21 cookies are kept through CookieSyncManager, which must be created before
        // getInstance is used; newer platforms sync cookies without it.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(LoginActivity.this);
            CookieSyncManager.getInstance().startSync();
        }
        webView = (WebView) findViewById(R.id.web_view);
        retryLayout = (LinearLayout) findViewById(R.id.ll_retry);
        // The WebView must be configured before either branch below, since loadLoginPage calls
        // loadUrl on it.
        initWebView();

        // A saved isLogin flag skips the web login entirely: openHistory passes firstLogin=false
        // and finishes this activity.
        if (!PrefsHelper.getBoolean(this, "isLogin", false)) {
            loadLoginPage();
        } else {
            openHistory(false);
        }

        // Retry makes the WebView visible and reloads; if the network is still down, loadLoginPage
        // just shows the layout again.
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.setVisibility(View.VISIBLE);
                errorMessage = "";
                retryLayout.setVisibility(View.GONE);
                loadLoginPage();
            }
        });
    }

    private void requestPermissions() {
        PermissionRequest.with(this).add(Manifest.permission.CAMERA).add(Manifest.permission.CALL_PHONE).add(Manifest.permission.ACCESS_NETWORK_STATE).
                add(Manifest.permission.INTERNET).add(Manifest.permission.WRITE_EXTERNAL_STORAGE).add(Manifest.permission.READ_EXTERNAL_STORAGE).add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS).add(Manifest.permission.ACCESS_WIFI_STATE)
                .add(Manifest.permission.SYSTEM_ALERT_WINDOW).add(Manifest.permission.GET_TASKS).request();

    }

    /**
     * Fetches the user profile once a token is held. The cached userInfo entry is removed first,
     * so if the request fails no profile from an earlier session stays in the cache; errors go to
     * the ExceptionHandler and the screen stays as it is.
     */
    private void loadUserInfo() {
        CacheManager.getInstance(this).remove("userInfo");
        userInfoUseCase = new UserInfoUseCase(); // 保存引用以便在onDestroy中取消订阅
        userInfoUseCase.execute(new DefaultSubscriber() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
            }

            public void onNext(Object o) {
                // The subscriber receives an untyped Object, so this cast relies on
                // UserInfoUseCase emitting UserInfoResponse.
                saveUserInfo((UserInfoResponse) o);
            }

            public void saveUserInfo(UserInfoResponse userInfo) {
                CacheManager.getInstance(LoginActivity.this).put("userInfo", userInfo);
                // In relogin mode this activity only closes; otherwise the history screen opens
                // with firstLogin=true.
                if (relogin) {
                    finish();
                } else
                    openHistory(true);
            }
        });
    }


    private void initWebView() {
        // Returning true consumes the long press, which suppresses the WebView's default
        // long-press handling such as text selection.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wide viewport together with overview mode scales the page to the screen width; pinch
        // zoom stays allowed while the on-screen zoom buttons are hidden.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // support zoom
        webView.getSettings().setSupportZoom(true);
        // set display zoom control
        webView.getSettings().setBuiltInZoomControls(true);
        // hide zoom button
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result = true;

                Logger.error("OverrideUrlLoading url:", url);
                if (url != null && url.startsWith("cmccsi://")) {
                    Uri uri = Uri.parse(url);
                    String code = uri.getQueryParameter("code");
                    requestAccessToken(code);
                } else {
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.error("onPageStarted url:", url);
                // Remembering the page URL lets onLoadResource recognise the load of the main
                // document.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.error("onPageFinished url:", url);
                // A page that finishes cannot trigger the timeout, and stopTimer also clears
                // currentUrl.
                stopTimer();
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.error("onLoadResource url:", url);
                // The first resource equal to currentUrl starts the 120 s timeout, and any other
                // resource stops it and nulls currentUrl, so later resources change nothing.
                // Example: page A starts, resource A arms the timer, and resource A/style.css
                // disarms it.
                if ((currentUrl != null && !currentUrl.equals(url))) {
                    stopTimer();
                }
                if (currentUrl != null && currentUrl.equals(url)) {
                    startTimer();
                }
                super.onLoadResource(view, url);
            }


            // Stopping the timer first prevents a later 9999 after this error; posting 10000 shows
            // the retry layout on the UI thread.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                stopTimer();
                Logger.error("onReceivedError url:", failingUrl);
                Logger.error("errorCode:", errorCode + "");
                Logger.error("error description:", description);
                errorMessage = description;
                handler.sendEmptyMessage(10000);
            }

        });
    }

    /**
     * Exchanges the redirect code for a token with a GET to the accesstoken endpoint. If Gson
     * parsing throws, the blank LoginToken created beforehand is kept, and the content check
     * decides whether to continue. An empty body or a network error only leads to logging, leaving
     * the screen unchanged.
     */
    private void requestAccessToken(String code) {
        Request request = new Request.Builder().url(ApiService.Base_URL + "api/app-service/accesstoken/oauth?code=" + code).get().build();
        OKHttpManager.getInstance().enqueue(request, new OkHttpCallBack() {

            @Override
            public void onResponse(Object data) {
                String result = data.toString();

                if (!TextUtils.isEmpty(result)) {
                    // 响应中含有访问令牌，不记录其内容
                    Logger.error("getToken response:", "received");
                    LoginToken loginToken = new LoginToken();
                    try {
                        Gson gson = new Gson();
                        loginToken = gson.fromJson(result, LoginToken.class);
                    } catch (Exception e) {
                        exceptionHandler.handleException(e);
                    }
                    // Gson yields null for a body of JSON null, hence the check on loginToken
                    // itself as well as on its content.
                    if (loginToken != null && loginToken.getContent() != null) {
                        DataManager.getInstance().clearObject();
                        MyApplication.setAccessToken(loginToken.getContent().getAccessToken());
                        // Persisting isLogin makes the next onCreate skip the web login and go
                        // straight to the history screen.
                        PrefsHelper.putBoolean(LoginActivity.this, "isLogin", true);
                        loadUserInfo();
                    }

                }


            }

            @Override
            public void onError(Call call, Exception error) {
                Logger.error("getToken error", error.toString());

            }
        });
    }

    private void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Finishing after startActivity means back from the history screen does not return to login.
     */
    private void openHistory(boolean firstLogin) {
        retryLayout.setVisibility(View.GONE);
        Intent intent = new Intent(this, HistoryOfTodayActivity.class);
        intent.putExtra("isFirstLogin", firstLogin);
        startActivity(intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // finishAll closes every activity registered with ActivityManager, this one included,
        // before the default back handling runs.
        ActivityManager.finishAll();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);

        if (userInfoUseCase != null) {
            userInfoUseCase.unsubscribe();
        }
        stopTimer();
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
            // The WebView is detached from its parent before destroy(), the usual order for
            // releasing it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
        // Dropping queued 9999/10000 messages keeps handleMessage from touching the destroyed
        // WebView.
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastUtil2.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers is process-wide: it pauses JavaScript timers and layout for every WebView
        // until onResume calls resumeTimers.
        webView.pauseTimers();
    }

    /**
     * Arms a 120000 ms (two minute) timeout. If it elapses, the task stops its own timer and posts
     * 9999, so the handler shows the retry layout. Any earlier Timer is cancelled first so that
     * only one can fire.
     */
    private void startTimer() {
        Logger.error("djstandard:", "startTimer");
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.error("djstandard:", "timerTask reload");
                stopTimer();
                handler.sendEmptyMessage(9999);
            }
        };
        if (reloadTimer != null) {
            reloadTimer.cancel();
        }
        reloadTimer = new Timer();
        reloadTimer.schedule(timerTask, 120000L);
    }

    /**
     * Besides cancelling and dropping the timer, this resets currentUrl, which is what keeps
     * onLoadResource from re-arming the timeout for the same page.
     */
    private void stopTimer() {
        Logger.error("djstandard:", "stopTimer");
        currentUrl = null;
        if (reloadTimer != null) {
            reloadTimer.cancel();
            reloadTimer.purge();
            reloadTimer = null;
        }
    }

    private void loadLoginPage() {
        // Without a connection the retry layout is shown and nothing is loaded.
        if (!VersionUtil.isNetworkAvailable(this)) {
            showRetryLayout();
        } else {
            webView.loadUrl(ApiService.Base_URL + "api/app-service/login");
        }
    }

    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Example: with a system font scale of 1.3, text still renders at scale 1; the
        // configuration is rewritten on every getResources call.
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


}
