/*
 * Shows a URL from the intent in a Tencent web view and can run a JavaScript call once the first
 * page finishes. It decides whether the user has read the content and for how long, and reports
 * both through several use cases. A read counts only when the user has reached the bottom (found
 * by the scroll view or by the layout listener), a 10-second timer set by playFadeAnimation has
 * run out, and the intent asked for points. Study time builds up in PrefsHelper under
 * "courseDuration" across pause and resume and is sent in flushReadProgress. That happens when the
 * user leaves through the title bar's back button or onKeyDown. The same exits also post an
 * EventBus refresh for the course lists.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.base.activity.AbsActivity;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.ui.TemplateTitle;
import com.chinamobile.qt.standard.widget.LoadMoreScrollView;
import com.chinamobile.qt.standard.widget.OurTencentWebView;
import com.http.DefaultSubscriber;
import com.http.response.CourseReadSuccResponse;
import com.http.response.SetMessageReadResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CourseReadSuccUseCase;
import com.http.useCase.CourseTaskReadSuccUseCase;
import com.http.useCase.SetCourseViewUseCase;
import com.http.useCase.SetNewsContentReadPointUseCase;
import com.http.useCase.SetTaskCourseViewUseCase;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.utils.StatusBarUtil;

import unnamed.CacheManager;
import unnamed.Logger;
import unnamed.PrefsHelper;
import com.umeng.socialize.media.UMImage;
import unnamed.SoftKeyboardResizer;
import unnamed.ToastUtil2;
import org.greenrobot.eventbus.EventBus;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.chinamobile.qt.R;
import com.http.ApiService;

public class WebViewActivity extends AbsActivity {

    private TemplateTitle titleBar;
    private LinearLayout contentLayout;
    private LoadMoreScrollView scrollView;
    private OurTencentWebView webView;

    private String webUrls;
    private String templateTitle;
    /**
     * Holds a "javascript:"-prefixed URL built in loadIntentData. It is cleared after its single
     * run, and while it is non-null the layout listener stays idle.
     */
    private String jsFunction;//页面加载完成后执行的js
    private String contentId;
    private String companyId;
    private String courseOrigin;
    private String courseTag;

    private String newsId;
    private String newsType;

    private String courseId;
    private String courseDuration;
    private String studyTaskId;

    /**
     * Set only after a page finishes with no script pending; the layout listener does nothing
     * until then.
     */
    private boolean pageFinished;
    private boolean atLastPage = false; //判断是否已经是最后一页
    /**
     * Set from the intent's "is_to_request_point" extra, defaulting to false. A successful course
     * or task read report clears it, and onDestroy clears it too, which stops any further read
     * reports.
     */
    private boolean needReadPoint;
    private String accessToken;
    private String openId;
    private String orgCode;

    /**
     * Screen height minus title bar and status bar heights. A web view shorter than this counts as
     * read to the bottom.
     */
    private int bottomOffset;
    /**
     * Each of these three flags is set in one callback and read in another. animationDone comes
     * from the 10-second timer, scrolledToBottom from a scroll or layout check, and readReported
     * from a successful view or news report.
     */
    private volatile boolean animationDone;
    private volatile boolean scrolledToBottom;
    private volatile boolean readReported;

    /**
     * Counts layouts after the page finishes, so the first of them is skipped before any height
     * check.
     */
    private int layoutCount = 0;

    private CourseReadSuccUseCase readSuccUseCase;
    private CourseTaskReadSuccUseCase taskReadSuccUseCase;
    private SetNewsContentReadPointUseCase setNewsReadPointUseCase;
    private SetCourseViewUseCase setCourseViewUseCase;
    private SetTaskCourseViewUseCase setTaskCourseViewUseCase;

    /**
     * startTime stays 0 until the first page finishes without a script. onPause and onResume only
     * keep time after that, but onRestart sets it unconditionally.
     */
    private long startTime, endTime, pauseTime, resumeTime;

    //WebView高度不足一屏时视为已滑动到底端
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Waits until a page has finished and no script is pending, because running the script
            // may still change the page.
            if (jsFunction != null || !pageFinished) {
                return;
            }
            // The first layout pass after the page finishes is skipped; the height is checked from
            // the second pass on.
            if (layoutCount == 0) {
                layoutCount++;
                return;
            }
            // The display metrics are only used in the log line below.
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = getWindowManager();
            windowManager.getDefaultDisplay().getMetrics(dm);
            // For example, with bottomOffset 1704 a 1200px-tall web view fits on one screen. It is
            // marked as read to the bottom, and the listener removes itself so it never fires
            // again.
            if (webView.getHeight() < bottomOffset) {
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Logger.error("onScrollToBottom===", "WebView滑动到了底端");
                scrolledToBottom = true;
            }

            Log.e("onPageFinished: ", webView.getHeight() + "  " + dm.heightPixels);
        }
    };

    @Override
    protected int getLayoutId() {
        // Intent and user data are loaded here because templateTitle is needed to pick the layout.
        // initViews also relies on these fields being set.
        loadIntentData();
        //重新初始化
        PrefsHelper.putLong(this, "courseDuration", 0L);
        // Vote, questionnaire, online test and the grid_name_highest title get the plain layout,
        // while every other title, null included, gets the standard layout.
        return TextUtils.equals(templateTitle, getResources().getString(R.string.vote_title)) ||
                TextUtils.equals(templateTitle, getResources().getString(R.string.questionnaire_title)) ||
                TextUtils.equals(templateTitle, getResources().getString(R.string.web_title_online_test)) ||
                TextUtils.equals(templateTitle, getResources().getString(R.string.grid_name_highest)) ? R.layout.activity_web_view_plain : R.layout.activity_web_view;
    }

    @Override
    protected void initViews() {
        SoftKeyboardResizer.attach(this);
        int sdkInt = Build.VERSION.SDK_INT;
        titleBar = (TemplateTitle) findView(R.id.view_title);

        // Only the standard layout's scroll view is looked up. With the plain layout, scrollView
        // stays null and reaching the bottom is found only by the layout listener.
        if (!TextUtils.equals(templateTitle, getResources().getString(R.string.vote_title)) &&
                !TextUtils.equals(templateTitle, getResources().getString(R.string.questionnaire_title)) &&
                !TextUtils.equals(templateTitle, getResources().getString(R.string.web_title_online_test)) &&
                !TextUtils.equals(templateTitle, getResources().getString(R.string.grid_name_highest))) {
            scrollView = (LoadMoreScrollView) findView(R.id.scrollView);
        }

        contentLayout = (LinearLayout) findView(R.id.content_layout);

        // For example, a screen 1920px high with a 144px title bar and a 72px status bar gives
        // 1704.
        bottomOffset = getContentHeight();

        if (scrollView != null) {
            scrollView.setOnScrollToBottomListener(new LoadMoreScrollView.OnScrollToBottomListener() {

                @Override
                public void onScrollToBottom() {
                    Logger.error("onScrollToBottom===", "WebView滑动到了底端");
                    scrolledToBottom = true;

                }
            });
        }

        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When there is history, the page marked as last opens the vote page; any other
                // page goes back one step. At the root, progress is flushed and the course list
                // refreshed before the screen finishes.
                if (webView.canGoBack()) {
                    if (atLastPage) {
                        openVoteActivity();
                    } else {
                        webView.goBack();
                    }
                } else {
                    flushReadProgress();
                    refreshCourseList();
                    finish();
                }
            }
        });

        titleBar.setMoreImg(R.drawable.ic_web_share);
        View commentIcon = titleBar.findViewById(R.id.tt_rightBtn);
        commentIcon.setVisibility(View.GONE);
        titleBar.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The web view is captured to a bitmap on an IO thread. The share sheet is opened
                // on the main thread with that image, and a failure only logs and shows a toast.
                Observable.create(new Observable.OnSubscribe() {
                    @Override
                    public void call(Object o) {
                        rx.Subscriber<? super Bitmap> subscriber = (rx.Subscriber) o;
                        Bitmap bitmap = webView.captureWebView(contentId);
                        subscriber.onNext(bitmap);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new rx.Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.error("ShareError", throwable.getMessage());
                        ToastUtil2.show(WebViewActivity.this, "Some error happen during share");
                    }

                    @Override
                    public void onNext(Object o) {
                        Bitmap bitmap = (Bitmap) o;
                        UMImage image = new UMImage(WebViewActivity.this, bitmap);
                        new ShareAction(WebViewActivity.this).withMedia(image).open();
                    }
                });
            }
        });
        webView = (OurTencentWebView) findView(R.id.web_view);
        webView.showProgress();
        // Starts in portrait video mode; onConfigurationChanged switches it when the orientation
        // changes.
        webView.setVideoParams(Configuration.ORIENTATION_PORTRAIT, false);

        webView.setOnAndroidShow(new OurTencentWebView.AndroidShowListener() {
            @Override
            public void onShowAndroid() {
                //发送通知
                finish();
                // Finishes this screen, then tells EventBus subscribers to navigate with the
                // "NavigatorToCompleted" event.
                EventBus.getDefault().post(new TXNativeEvent("NavigatorToCompleted"));
            }
        });

        webView.setOnLastPage(new OurTencentWebView.LastPageListener() {
            @Override
            public void onLastPage() {
                // Set by the web view's last-page callback and cleared each time a page finishes
                // loading. It decides whether back opens the vote page.
                atLastPage = true;
            }
        });


        webView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        webView.setOnPageFinished(new OurTencentWebView.PageListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                atLastPage = false;
                // With no template title, the page's own title fills the title bar.
                if (TextUtils.isEmpty(templateTitle)) {
                    titleBar.setTitleText(view.getTitle());
                }

                // With no script pending, this is the content page: start timing and start the
                // 10-second read timer.
                if (TextUtils.isEmpty(jsFunction)) {
                    pageFinished = true;
                    startTime = System.currentTimeMillis();
                    // These literal comparisons are always true, so the fade timer starts on every
                    // page that finishes with no script pending.
                    if ("qinghai".equals("app_test") || "qinghai".equals("shanxi") || "qinghai".equals("qinghai")) {
                        playFadeAnimation();
                    }
                } else {
                    // Below SDK 18 the "javascript:" URL is loaded; from 18 on, the same string
                    // goes to evaluateJavascript and the result is ignored. Clearing jsFunction
                    // means the next finished page takes the timing branch.
                    if (sdkInt < 18) {
                        pageFinished = false;
                        view.loadUrl(jsFunction);
                        jsFunction = null;
                    } else {
                        pageFinished = false;
                        view.evaluateJavascript(jsFunction, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {

                            }
                        });
                        jsFunction = null;
                    }
                    if (!"qinghai".equals("app_test") && !"qinghai".equals("shanxi") && !"qinghai".equals("qinghai")) {
                        reportReadIfNeeded();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }

    private void reportReadIfNeeded() {
        if (!TextUtils.isEmpty(contentId)) {
            //对课程或者任务阅读完成提交
            if (TextUtils.equals("1", courseTag)){
                postTaskRead();
            } else {
                postCourseRead();
            }
        }
    }

    private void tryReportRead() {
        // After a successful view or news report, later calls do nothing, so no duplicate report
        // goes out.
        if (readReported) {
            return;
        }

        // All three conditions must hold together: bottom reached, the 10-second timer finished,
        // and the intent asked for points.
        if (scrolledToBottom && animationDone && needReadPoint) {
            if ("qinghai".equals("app_test") || "qinghai".equals("shanxi") || "qinghai".equals("qinghai")) {
                //对新闻阅读完成提交
                if (!TextUtils.isEmpty(newsId) && !TextUtils.isEmpty(newsType)) {
                    postNewsRead();
                } else if (!TextUtils.isEmpty(contentId)) {
                    //对课程或者任务阅读完成提交
                    if (TextUtils.equals("1", courseTag)){
                        postTaskRead();
                    } else {
                        postCourseRead();
                    }
                }
            }
        }
    }

    private void flushReadProgress() {
        // Order matters: the read is reported first, then the duration, both using the same bottom
        // and timer flags.
        tryReportRead();
        reportStudyDuration();
    }

    private void reportStudyDuration() {
        if (animationDone && scrolledToBottom && !TextUtils.isEmpty(contentId)) {
            endTime = System.currentTimeMillis();
            // The stored time from earlier pauses plus the current stretch, cut down to whole
            // seconds. For example, 30000ms stored plus 45500ms now gives 75500ms, which is sent
            // as "75".
            long costTime = PrefsHelper.getLong(this, "courseDuration", 0L) + (endTime - startTime);
            String duration = String.valueOf(costTime / 1000);
            //提交学习时长
            if (TextUtils.equals("1", courseTag)){
                postTaskCourseView(duration);
            } else {
                postCourseView(duration);
            }
        }
    }

    private void postTaskCourseView(String duration) {
        // The task variant also sends courseId and studyTaskId from the intent.
        setTaskCourseViewUseCase = new SetTaskCourseViewUseCase();
        setTaskCourseViewUseCase.setCompanyId(companyId);
        setTaskCourseViewUseCase.setContentId(contentId);
        setTaskCourseViewUseCase.setId(courseId);
        setTaskCourseViewUseCase.setCourseDuration(duration);
        setTaskCourseViewUseCase.setStudyTaskId(studyTaskId);
        setTaskCourseViewUseCase.setOpenId(openId);
        setTaskCourseViewUseCase.setOrgCode(getOrgCodeOrEmpty(orgCode));

        setTaskCourseViewUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((SetMessageReadResponse) t);
            }

            void handleResponse(SetMessageReadResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    // A successful duration report marks the read as reported, which also stops
                    // tryReportRead.
                    readReported = true;
                }
            }
        });

    }

    private void postCourseView(String duration) {
        setCourseViewUseCase = new SetCourseViewUseCase();
        setCourseViewUseCase.setCompanyId(companyId);
        setCourseViewUseCase.setContentId(contentId);
        setCourseViewUseCase.setCourseDuration(duration);
        setCourseViewUseCase.setOpenId(openId);
        setCourseViewUseCase.setOrgCode(getOrgCodeOrEmpty(orgCode));

        setCourseViewUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((SetMessageReadResponse) t);
            }

            void handleResponse(SetMessageReadResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    readReported = true;
                }
            }
        });
    }

    private void postNewsRead() {
        setNewsReadPointUseCase = new SetNewsContentReadPointUseCase();
        setNewsReadPointUseCase.setId(newsId);
        setNewsReadPointUseCase.setTranType(newsType);
        setNewsReadPointUseCase.setOpenId(openId);

        setNewsReadPointUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((SetMessageReadResponse) t);
            }

            void handleResponse(SetMessageReadResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    readReported = true;
                }
            }
        });

    }

    private void postCourseRead() {
        readSuccUseCase = new CourseReadSuccUseCase();
        readSuccUseCase.setContentId(contentId);
        readSuccUseCase.setOpenId(openId);
        readSuccUseCase.setCompanyId(companyId);
        readSuccUseCase.setOrgCode(getOrgCodeOrEmpty(orgCode));

        readSuccUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((CourseReadSuccResponse) t);
            }

            void handleResponse(CourseReadSuccResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    // A successful read report clears needReadPoint instead of setting
                    // readReported; either one stops later read reports.
                    needReadPoint = false;
                }
            }
        });
    }

    private void postTaskRead() {
        taskReadSuccUseCase = new CourseTaskReadSuccUseCase();
        taskReadSuccUseCase.setContentId(contentId);
        taskReadSuccUseCase.setOpenId(openId);
        taskReadSuccUseCase.setCompanyId(companyId);
        taskReadSuccUseCase.setOrgCode(getOrgCodeOrEmpty(orgCode));

        taskReadSuccUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(Object t) {
                handleResponse((CourseReadSuccResponse) t);
            }

            void handleResponse(CourseReadSuccResponse response) {
                super.onNext(response);
                if (response.isSucc()) {
                    needReadPoint = false;
                }
            }
        });
    }

    /**
     * Keeps a missing cached orgCode from reaching the use cases as null.
     */
    private String getOrgCodeOrEmpty(String orgCode) {
        if (orgCode == null) {
            return "";
        }
        return orgCode;
    }

    private void refreshCourseList() {
        // Only the course detail screen posts a refresh. Courses opened from the tree refresh the
        // tree list, and all others refresh the plain list.
        if (templateTitle != null && templateTitle.equals(getResources().getString(R.string.course_detail_title))) {
            if (courseOrigin != null && "tree".equals(courseOrigin)) {
                EventBus.getDefault().post(new TXNativeEvent("refresh course tree list"));
            } else {
                EventBus.getDefault().post(new TXNativeEvent("refresh course list"));
            }
        }
    }

    private void playFadeAnimation() {
        // Alpha goes from 1.0 to 1.0, so nothing changes on screen. The animation works as a
        // 10-second timer whose end sets animationDone.
        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 1.0f);
        fadeAnimation.setDuration(10000L);
        contentLayout.startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    @Override
    protected void loadData() {
        loadContent();
    }

    private void loadIntentData() {

        // Reads the cached user info for openId and companyId; orgCode and the access token come
        // from separate sources.
        UserInfoResponse response = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        openId = response.getContent().getOpenId();

        response = (UserInfoResponse) CacheManager.get(this).getAsObject("userInfo");
        orgCode = CacheManager.get(this).getAsString("orgCode");
        accessToken = MyApplication.getAccessToken();
        companyId = response.getContent().getCompanyId();

        Intent intent = getIntent();
        webUrls = intent.getStringExtra("web_view_urls");
        templateTitle = intent.getStringExtra("template_title");
        contentId = intent.getStringExtra("contentId");
        // The prefix makes the extra usable both as a loadUrl target and as the script passed to
        // evaluateJavascript in onPageFinished.
        jsFunction = intent.getStringExtra("key_webView_function") == null ? null : "javascript:" + intent.getStringExtra("key_webView_function");
        courseOrigin = intent.getStringExtra("course_origin");
        courseTag = intent.getStringExtra("course_tag");

        newsId = intent.getStringExtra("read_news_id");
        newsType = intent.getStringExtra("read_news_type");
        needReadPoint = intent.getBooleanExtra("is_to_request_point", false);

        courseId = intent.getStringExtra("course_id");
        courseDuration = intent.getStringExtra("courseDuration");
        studyTaskId = intent.getStringExtra("studyTaskId");
    }

    private void loadContent() {
        if (webUrls != null) {
            if (templateTitle != null) {
                titleBar.setTitleText(templateTitle);
            }
            // The URL loads only when present; a missing URL shows a toast and leaves the title
            // bar untouched.
            webView.loadUrl(webUrls);
        } else {
            ToastUtil2.show(this, getString(R.string.web_url_empty));
        }
    }

    private int getContentHeight() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        // The title bar's current height is read here as a view measurement, so the result depends
        // on whether layout has already happened.
        float titleHeight = titleBar.getHeight();
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(WebViewActivity.this);
        return (int) (height - titleHeight - statusBarHeight);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Same order as the title bar's back button: close the custom view, then go back in
        // history or open the vote page.
        if (webView.getCustomView() != null) {
            webView.hideCustomView();
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            if (atLastPage) {
                openVoteActivity();
            } else {
                webView.goBack();
            }
            result = true;
        } else {
            // Any key event that matches neither case above, not only back, flushes progress and
            // posts the list refresh before the default handling runs.
            flushReadProgress();
            refreshCourseList();
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Each use case that has started is unsubscribed and dropped.
        if (readSuccUseCase != null) {
            readSuccUseCase.unsubscribe();
            readSuccUseCase = null;
        }

        if (taskReadSuccUseCase != null) {
            taskReadSuccUseCase.unsubscribe();
            taskReadSuccUseCase = null;
        }

        if (setNewsReadPointUseCase != null) {
            setNewsReadPointUseCase.unsubscribe();
            setNewsReadPointUseCase = null;
        }

        if (setCourseViewUseCase != null) {
            setCourseViewUseCase.unsubscribe();
            setCourseViewUseCase = null;
        }

        if (setTaskCourseViewUseCase != null) {
            setTaskCourseViewUseCase.unsubscribe();
            setTaskCourseViewUseCase = null;
        }

        // Clearing needReadPoint stops any read reports from callbacks that still fire during
        // teardown.
        needReadPoint = false;

        webView.destroyWebView();


        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the title bar and switches the web view to landscape video mode.
        // Portrait restores both and closes any custom view. Exceptions are printed and not
        // rethrown.
        try {
            super.onConfigurationChanged(newConfig);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                if (titleBar != null) {
                    titleBar.setVisibility(View.GONE);
                }
                if (webView != null) {
                    webView.setVideoParams(Configuration.ORIENTATION_LANDSCAPE, true);
                }
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (titleBar != null) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                if (webView != null) {
                    webView.setVideoParams(Configuration.ORIENTATION_PORTRAIT, false);
                    webView.hideCustomView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openVoteActivity() {
        // Replaces this screen with a new instance for the vote URL. The vote title gives it the
        // plain layout, and the new instance runs a getToken call with the current token, openId,
        // companyId and orgCode as quoted arguments.
        finish();
        Intent intent = new Intent();
        String param = "getToken('" + accessToken + "','" + openId + "','" + companyId + "','" + orgCode + "')";
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("web_view_urls", ApiService.Base_URL + "vote");
        intent.putExtra("template_title", getResources().getString(R.string.vote_title));
        intent.putExtra("key_webView_function", param);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        // Once timing has started, the time since startTime is added to the stored total. For
        // example, a 20000ms stretch on top of 30000ms stored leaves 50000ms.
        if (startTime > 0) {
            PrefsHelper.putLong(this, "courseDuration", (pauseTime - startTime) + PrefsHelper.getLong(this, "courseDuration", 0L));
        }
        if (webView != null){
            webView.getWebView().pauseTimers();
            webView.getWebView().onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new timing stretch, but only once timing has begun, so pauses are never
        // counted.
        if (startTime > 0) {
            startTime = System.currentTimeMillis();
        }
        if (webView != null){
            webView.getWebView().resumeTimers();
            webView.getWebView().onResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumeTime = System.currentTimeMillis();
        // Runs before onResume, which then sets startTime again if it is positive.
        startTime = resumeTime;
    }
}
