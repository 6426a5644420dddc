/*
 * Shows the user's party-join date and the number of days since then, and leads on to the home
 * screen either by button or, for flavors that allow it, after a three-second delay. Each resume
 * fetches user info, caches it under "userInfo" and takes the open id and company id from it. Only
 * when that request completes does it optionally submit a login point and request the access path
 * and the party info, because those requests need the ids. The party-info request caches the org
 * code and name. When it completes, the join date is parsed, counted in days and drawn with
 * enlarged bold-italic spans in a bundled font.
 */
package com.chinamobile.qt.standard.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.GetHcmsAccessPathResponse;
import com.http.response.SetMessageReadResponse;
import com.http.response.UserInfoResponse;
import com.http.response.UserPartyInfoResponse;
import com.http.useCase.GetHcmsAccessPathUseCases;
import com.http.useCase.LoginPointUseCase;
import com.http.useCase.UserInfoUseCase;
import com.http.useCase.UserPartyInfoUseCase;
import com.utils.FlavorManager;
import com.utils.StatusBarUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActivityManager;
import unnamed.CacheManager;
import unnamed.DensityUtil;
import unnamed.Logger;
import android.support.annotation.Nullable;
import unnamed.PrefsHelper;
import com.chinamobile.qt.R;

//历史上的今天
public class HistoryOfTodayActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView galleryButton;
    /**
     * orgName and orgCode are static, so the last values received outlive this screen and are
     * shared by every instance; only the party-info handler writes them.
     */
    private static String orgName;
    private static String orgCode;
    private LinearLayout rootLayout;
    /**
     * Assigned in saveUserInfo; the party-info handler writes through it, which works because that
     * request starts only after the user-info request has set it.
     */
    private CacheManager storage;
    /**
     * Comes from the "isFirstLogin" extra and is false when the extra is absent; when true, no
     * login point is submitted.
     */
    private boolean firstLogin;
    private TextView homeButton;
    private UserInfoUseCase userInfoUseCase;
    /**
     * openId and companyId are taken from the cached user info; if either is empty or null, the
     * requests that need it log a line and skip.
     */
    private String openId;
    private GetHcmsAccessPathUseCases accessPathUseCase;
    private String companyId;
    private UserPartyInfoUseCase partyInfoUseCase;
    private LoginPointUseCase loginPointUseCase;

    private TextView dateView, daysView;


    private String partyDate; //入党时间
    /**
     * Set as a side effect of daysSincePartyDate and read by showPartyDate to format the date, so
     * the day count must be computed first.
     */
    private Date parsedPartyDate;
    private String formattedDate;  //格式化后的时间
    private ExceptionHandler exceptionHandler;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_of_today);
        // Registered with ActivityManager here and removed in onDestroy.
        ActivityManager.addActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            firstLogin = intent.getBooleanExtra("isFirstLogin", false);
        }
        exceptionHandler = new ExceptionHandler(this);
        // This getResources call goes through the override below, so fontScale is pinned before
        // any view is built.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.history_status_bar), 0);
        initViews();
        //支持自动跳转时，延时后进入首页
        if (FlavorManager.canAutoJump()) {
            startAutoJumpAnimation();
        }
    }

    private void startAutoJumpAnimation() {
        // An alpha of 1 to 1 leaves the view unchanged, so the animation only serves as a 3000 ms
        // timer whose end opens HomeActivity and finishes this screen.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 1);
        alphaAnimation.setDuration(3000);
        rootLayout.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Intent intent = new Intent(HistoryOfTodayActivity.this, HomeActivity.class);
                HistoryOfTodayActivity.this.startActivity(intent);
                HistoryOfTodayActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen refetches the user info and every
        // request that follows from it.
        loadUserInfo();
    }

    private void loadUserInfo() {
        userInfoUseCase = new UserInfoUseCase();
        userInfoUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                saveUserInfo((UserInfoResponse) o);
            }

            @Override
            public void onCompleted() {
                // The login point is sent only for flavors that have a score and not on first
                // login; the access path and party info are requested in every case.
                if (FlavorManager.hasScore()) {
                    //需要显示历史馆分数
                    if (!firstLogin) {
                        submitLoginPoint();
                    }
                }
                // These calls sit in onCompleted rather than onNext so that openId and companyId,
                // set by saveUserInfo, are already filled in.
                requestAccessPath();
                requestPartyInfo();
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
            }

            public void saveUserInfo(UserInfoResponse userInfoResponse) {
                // The response is stored under "userInfo", where HomeActivity's upload reads it,
                // and is then read back from the cache to take the ids.
                storage = unnamed.CacheManager.getInstance(HistoryOfTodayActivity.this);
                storage.put("userInfo", userInfoResponse);
                UserInfoResponse user = (UserInfoResponse) storage.get("userInfo");
                openId = user.getContent().getOpenId();
                companyId = user.getContent().getCompanyId();
                Logger.error("userInfo", user.toString());
            }
        });
    }

    //提交登录积分
    private void submitLoginPoint() {
        // Both ids must be non-empty; otherwise nothing is sent and only an error line is logged.
        if (!TextUtils.isEmpty(companyId) && !TextUtils.isEmpty(openId)) {
            loginPointUseCase = new LoginPointUseCase();
            loginPointUseCase.setCompanyId(companyId);
            loginPointUseCase.setOpenId(openId);
            loginPointUseCase.execute(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleLoginPointResponse((SetMessageReadResponse) o);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    exceptionHandler.handleException(e);
                }

                // The result is only passed to the base subscriber; nothing is stored.
                public void handleLoginPointResponse(SetMessageReadResponse response) {
                    super.onNext(response);
                }
            });
        } else {
            Logger.error("setLoginPoint", "必要参数为空");
        }
    }

    private void requestAccessPath() {
        // Without a company id the request is skipped and a log line is written.
        if (TextUtils.isEmpty(companyId)) {
            Logger.error("requestAccessPath", "companyId为空");
        } else {
            accessPathUseCase = new GetHcmsAccessPathUseCases();
            accessPathUseCase.setCompanyId(companyId);
            accessPathUseCase.execute(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleAccessPathResponse((GetHcmsAccessPathResponse) o);
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    exceptionHandler.handleException(e);
                }

                public void handleAccessPathResponse(GetHcmsAccessPathResponse response) {
                    super.onNext(response);
                    // When a body is present, the access path is cached under "accessPath" and the
                    // site id is stored in preferences as "siteId"; a null response or body leaves
                    // both as they were.
                    if (response != null && response.getBody() != null) {
                        unnamed.CacheManager.getInstance(HistoryOfTodayActivity.this).put("accessPath", response.getBody().getAccessPath());
                        PrefsHelper.put(HistoryOfTodayActivity.this, "siteId", response.getBody().getId());
                    }
                }
            });
        }
    }

    private void requestPartyInfo() {
        if (TextUtils.isEmpty(openId)) {
            Logger.error("requestPartInfo", "openId为空");
        } else {
            // Clears the cached org code and name before asking, so if the new response lacks
            // them, the cache no longer holds the earlier values.
            CacheManager.getInstance(this).remove("orgCode");
            CacheManager.getInstance(this).remove("org_name");
            partyInfoUseCase = new UserPartyInfoUseCase();
            partyInfoUseCase.setOpenId(openId);
            partyInfoUseCase.execute(new DefaultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handlePartyInfoResponse((UserPartyInfoResponse) o);
                }

                @Override
                public void onCompleted() {
                    // Runs after the handler has copied partyDate from the response, so the date
                    // shown is the fresh one.
                    showPartyDate();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    exceptionHandler.handleException(e);
                }

                public void handlePartyInfoResponse(UserPartyInfoResponse response) {
                    super.onNext(response);
                    UserPartyInfoResponse.ContentBean contentBean = response.getContent();
                    if (contentBean != null) {
                        // Null fields keep the earlier values of partyDate, orgCode and orgName
                        // instead of clearing them.
                        if (contentBean.getPartyDate() != null) {
                            partyDate = contentBean.getPartyDate();
                        }
                        if (contentBean.getOrgCode() != null) {
                            orgCode = contentBean.getOrgCode();
                            storage.put("orgCode", orgCode);
                            // The role name is written only together with the org code.
                            storage.put("org_role_name", "党员");
                        }

                        if (contentBean.getOrgName() != null) {
                            orgName = contentBean.getOrgName();
                            storage.put("org_name", orgName);
                        }
                    }
                }
            });
        }
    }

    private void showPartyDate() {
        // When no party date has arrived, nothing is drawn and both views keep the visibility set
        // by the layout.
        if (partyDate != null && !partyDate.isEmpty()) {
            dateView.setVisibility(View.VISIBLE);
            daysView.setVisibility(View.VISIBLE);

            // Must run before the format below, because it is what sets parsedPartyDate.
            long days = daysSincePartyDate(); //加入党组织的天数

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
            formattedDate = simpleDateFormat.format(parsedPartyDate);

            String partyDateTmp = String.format(getResources().getString(R.string.history_party_date), formattedDate);
            String daysTmp = String.format(getResources().getString(R.string.history_party_days), String.valueOf(days));

            SpannableStringBuilder partyDateShow = new SpannableStringBuilder(partyDateTmp);
            int largeTextSize = DensityUtil.dip2px(this, 28);
            // The offsets assume the template puts the formatted date at index 9: in the pattern
            // yyyy年MM月dd日 the year digits then sit at 9–12, the month at 14–15 and the day at
            // 17–18. Since span ends are exclusive, the ranges 9–13, 14–16 and 17–19 cover exactly
            // those digits at 28dp in bold italic.
            partyDateShow.setSpan(new AbsoluteSizeSpan(largeTextSize), 9, 13, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            partyDateShow.setSpan(new AbsoluteSizeSpan(largeTextSize), 14, 16, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            partyDateShow.setSpan(new AbsoluteSizeSpan(largeTextSize), 17, 19, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            partyDateShow.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            partyDateShow.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 14, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            partyDateShow.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            dateView.setText(partyDateShow);
            // The font is loaded from assets on each call and is applied to both views.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "www/static/fonts/hwst.ttf");
            dateView.setTypeface(typeface);

            SpannableStringBuilder dayShow = new SpannableStringBuilder(daysTmp);
            // The day count is taken to begin after the first space and end two characters before
            // the end of the string; a length of 12 with the space at index 5 enlarges characters
            // 6–9. If there is no space, indexOf returns -1 and the span starts at 0.
            int index = daysTmp.indexOf(' ');
            int daysStart = index + 1;
            int daysEnd = daysTmp.length() - 2;
            AbsoluteSizeSpan daySizeSpan = new AbsoluteSizeSpan(largeTextSize);
            StyleSpan dayStyleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
            dayShow.setSpan(daySizeSpan, daysStart, daysEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dayShow.setSpan(dayStyleSpan, daysStart, daysEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            daysView.setText(dayShow);
            daysView.setTypeface(typeface);
        }
    }


    /**
     * Binds the views and click listeners; rootLayout must be set here before
     * startAutoJumpAnimation uses it.
     */
    protected void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.history_root);
        galleryButton = (ImageView) findViewById(R.id.history_gallery_btn);
        galleryButton.setOnClickListener(this);
        homeButton = (TextView) findViewById(R.id.history_go_home);
        homeButton.setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.history_party_date);
        daysView = (TextView) findViewById(R.id.history_party_days);

        // Flavors that hide the gallery button leave only the home button.
        if (FlavorManager.notShowHistoryBtn()) {
            galleryButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets finish this screen, so pressing back from them does not return here.
        Intent intent;
        switch (v.getId()) {
            case R.id.history_gallery_btn:
                intent = new Intent();
                intent.setClass(this, HistoryGalleryActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.history_go_home:
                intent = new Intent();
                intent.setClass(this, HomeActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    //计算入党至今的天数
    private long daysSincePartyDate() {
        // Parses partyDate as yyyy-MM-dd at local midnight and divides the gap in milliseconds by
        // 86,400,000, dropping the remainder: 36 hours after that midnight gives 1. A future date
        // gives zero or a negative count, and a parse failure is logged and returns 0.
        long diffDays = 0L;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            parsedPartyDate = simpleDateFormat.parse(partyDate);
            Date todayDate = new Date(System.currentTimeMillis());
            diffDays = (todayDate.getTime() - parsedPartyDate.getTime()) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
            Logger.error("HistoryOfToday", e.getMessage());
        }

        return diffDays;
    }


    @Override
    protected void onDestroy() {
        // Cancels the pending subscriptions of the user-info, access-path and login-point
        // requests.
        if (userInfoUseCase != null) userInfoUseCase.unsubscribe();
        if (accessPathUseCase != null) accessPathUseCase.unsubscribe();
        if (loginPointUseCase != null) loginPointUseCase.unsubscribe();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public Resources getResources() {
        //设置字体大小不随系统字体大小的改变而改变
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Rewrites the shared configuration on every call, so the pinned scale is applied again
        // even after the system font size changes.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
