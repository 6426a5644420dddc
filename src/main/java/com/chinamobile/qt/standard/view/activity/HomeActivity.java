/*
 * Hosts the app's four main tabs in a FragmentTabHost and runs app-level checks around them.
 * onCreate sets up the window, an optional version check, the tabs and a batch permission request.
 * Each resume may, depending on flavor, upload user and privacy-policy info once and check whether
 * the password must be changed. The upload reads the user info that the history screen caches
 * under "userInfo", and a preference flag stops it from repeating after a success. Static tab
 * indices let other code read and set the current, pending and pending-order tabs, and two back
 * presses within two seconds exit.
 */
package com.chinamobile.qt.standard.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.chinamobile.qt.R;
import com.chinamobile.qt.standard.view.fragment.CourseFragment;
import com.chinamobile.qt.standard.view.fragment.HomeNewFragment;
import com.chinamobile.qt.standard.view.fragment.MineFragment;
import com.chinamobile.qt.standard.view.fragment.NewsFragment;
import com.http.DefaultSubscriber;
import com.http.httpException.ExceptionHandler;
import com.http.response.BaseResponse;
import com.http.response.SetMessageReadResponse;
import com.http.response.UserInfoResponse;
import com.http.useCase.CheckPasswordUseCase;
import com.http.useCase.UploadPPUIUserCase;
import com.utils.CheckVersionManager;
import com.utils.FlavorManager;
import com.utils.ObserverViewUtil;
import com.utils.StatusBarUtil;

import unnamed.ActivityManager;
import unnamed.CacheManager;
import unnamed.PermissionRequest;
import unnamed.PrefsHelper;
import unnamed.ToastUtil;
import unnamed.VersionUtil;

public class HomeActivity extends FragmentActivity {

    /**
     * Window in milliseconds in which a second back press exits.
     */
    private static final int BACK_PRESS_INTERVAL = 2000;
    // 上次点击返回键的时间
    private long lastBackPressTime;
    /**
     * tabFragments, tabTitleIds, tabIconIds and tabTags are parallel arrays indexed by tab
     * position; initTabs loops over tabFragments.length, so the other three need at least that
     * many entries.
     */
    private final Class[] tabFragments = new Class[]{HomeNewFragment.class, NewsFragment.class, CourseFragment.class, MineFragment.class};
    private int[] tabTitleIds = new int[]{R.string.home_tab_home, R.string.home_tab_news, R.string.home_tab_study, R.string.home_tab_mine};
    private int[] tabIconIds = new int[]{R.drawable.tab_home_selector, R.drawable.tab_news_selector, R.drawable.tab_study_selector, R.drawable.tab_mine_selector};
    private String[] tabTags = new String[]{"home", "msg", "friend", "mine"};
    private LayoutInflater inflater;
    private FragmentTabHost tabHost;
    /**
     * Static tab state is shared across instances. onDestroy resets currentTab and pendingTab but
     * not pendingOrderTab.
     */
    private static int currentTab = 0;
    private static int pendingTab = 0;
    private static int pendingOrderTab = 0;
    private CheckPasswordUseCase checkPasswordUseCase;
    private ExceptionHandler exceptionHandler;
    private UploadPPUIUserCase uploadUserUseCase;


    /**
     * Request code sent with the single READ_PHONE_STATE request in onResume.
     */
    private final int phoneStateRequestCode = 1001;
    /**
     * Set the first time this instance asks for the permission; a new instance asks again.
     */
    private boolean phoneStateRequested;
    private final int storageRequestCode = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        exceptionHandler = new ExceptionHandler(this);
        // requestFeature has to come before setContentView or the platform throws; it is only
        // applied on KitKat and earlier.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.activity_home);
        if (VersionUtil.isVersionCheckNeeded(this)) {
            //仅加版本更新监测代码
            CheckVersionManager checkVersionManager = new CheckVersionManager(this, false);
            checkVersionManager.check();
        }
        //小于android 9.0的系统的全面屏适配
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below Android 9 the content view is adjusted only when a navigation bar is showing.
            if (ObserverViewUtil.isNavigationBarShow(this)) {
                ObserverViewUtil.assistActivity(this.findViewById(android.R.id.content), this);
            }

        }
        StatusBarUtil.setWindowImmersiveState(this);
        // initTabs also creates uploadUserUseCase, which the upload in onResume needs, so it must
        // run in onCreate.
        initTabs();
        // 请求权限
        PermissionRequest.with(this)
                .addPermission(Manifest.permission.CAMERA)
                .addPermission(Manifest.permission.CALL_PHONE)
                .addPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                .addPermission(Manifest.permission.INTERNET)
                .addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.READ_PHONE_STATE)
                .addPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .addPermission(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)
                .addPermission(Manifest.permission.ACCESS_WIFI_STATE)
                .addPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .addPermission(Manifest.permission.GET_TASKS)
                .build();
    }

    private void initTabs() {
        // Created once here; every upload attempt on this instance reuses it.
        uploadUserUseCase = new UploadPPUIUserCase();
        inflater = LayoutInflater.from(this);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed into the R.id.contentPanel container through the support
        // fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), R.id.contentPanel);
        int tabCount = tabFragments.length;
        for (int i = 0; i < tabCount; i++) {
            // Each tab gets its tag, a custom indicator view and its fragment class, with no
            // arguments bundle.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, tabFragments[i], null);
            tabHost.getTabWidget().setDividerDrawable(null);
        }
        // The listener does nothing; switching tabs is left to the host itself.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
    }


    /**
     * Inflated without a parent; the layout must contain views with the support library's icon and
     * title ids for the casts below to find them.
     */
    private View createTabIndicator(int index) {
        View view = inflater.inflate(R.layout.home_tab_indicator, null);
        ((ImageView) view.findViewById(android.support.v4.R.id.icon)).setImageResource(tabIconIds[index]);
        ((TextView) view.findViewById(android.support.v4.R.id.title)).setText(tabTitleIds[index]);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * These static accessors read and write the shared tab indices without needing an instance;
     * apart from the reset in onDestroy, nothing in this class reads them.
     */
    public static int getPendingTab() {
        return pendingTab;
    }

    public static void setPendingTab(int pendingTab) {
        HomeActivity.pendingTab = pendingTab;
    }

    public static int getPendingOrderTab() {
        return pendingOrderTab;
    }

    public static void setPendingOrderTab(int pendingOrderTab) {
        HomeActivity.pendingOrderTab = pendingOrderTab;
    }

    public static int getCurrentTab() {
        return currentTab;
    }

    public static void setCurrentTab(int currentTab) {
        HomeActivity.currentTab = currentTab;
    }

    /**
     * Valid only after onCreate has run initTabs, since tabHost is null until then.
     */
    public void selectTab(int tab) {
        tabHost.setCurrentTab(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (FlavorManager.hasPrivatePolicy()) {
            // The upload reads the device id, which needs READ_PHONE_STATE. When the permission is
            // missing, the first pass only asks for it, once per screen, so a denial does not bring
            // the prompt back on every resume. The upload runs on a later resume once it is granted.
            int hasReadPhoneStateAuth = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (hasReadPhoneStateAuth != PackageManager.PERMISSION_GRANTED) {
                if (!phoneStateRequested) {
                    phoneStateRequested = true;
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, phoneStateRequestCode);
                }
            } else {
                uploadPpInfo();
            }
        }
        // Runs on every resume, so the check is repeated after the reset screen closes.
        if (FlavorManager.needChangePassword()) {
            checkPasswordChange();
        }
    }


    private void checkPasswordChange() {
        checkPasswordUseCase = new CheckPasswordUseCase();
        checkPasswordUseCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object o) {
                handlePasswordResponse((SetMessageReadResponse) o);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                exceptionHandler.handleException(e);
            }

            public void handlePasswordResponse(SetMessageReadResponse response) {
                // A null response is ignored; a response that reports no success opens the reset
                // screen.
                if (response != null && !response.isSucc()) {
                    openResetPassword();
                }
            }
        });
    }

    /**
     * This activity is not finished, so leaving the reset screen returns here.
     */
    private void openResetPassword() {
        Intent intent = new Intent(this, ResetLoginPasswordActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        currentTab = 0;
        pendingTab = 0;
        ActivityManager.removeActivity(this);
        // Cancels the pending upload and password-check subscriptions.
        if (uploadUserUseCase != null) uploadUserUseCase.unsubscribe();
        if (checkPasswordUseCase != null) checkPasswordUseCase.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // lastBackPressTime starts at 0, so the first press always shows the toast. A press at t
        // stores t; another at t+1500 exits because t+2000 > t+1500, while one at t+2500 shows the
        // toast again and restarts the window.
        if (lastBackPressTime + BACK_PRESS_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            ToastUtil.getInstance().show("再次点击返回键退出");
            lastBackPressTime = System.currentTimeMillis();
        }
    }


    private void uploadPpInfo() {
        // The flag is written only in onCompleted, so after an error or missing user info the
        // upload is tried again on a later resume.
        if (!PrefsHelper.getBoolean(this, "have_upload_ppinfo", false)) {
            // Reads the "userInfo" cache entry filled by the history screen; if it is absent or
            // has no content, nothing is sent.
            UserInfoResponse userInfoResponse = (UserInfoResponse) CacheManager.getInstance(this).get("userInfo");
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            if (userInfoResponse != null && userInfoResponse.getContent() != null) {
                uploadUserUseCase.setUserInfo(userInfoResponse.getContent().getCompanyId(),
                        userInfoResponse.getContent().getOpenId(),
                        deviceId,
                        userInfoResponse.getContent().getUserName(),
                        PrefsHelper.getString(HomeActivity.this, "private_policy_version", ""));
                uploadUserUseCase.execute(new DefaultSubscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                        PrefsHelper.put(HomeActivity.this, "have_upload_ppinfo", true);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
            }

        }

    }

    @Override
    public Resources getResources() {
        //设置字体大小不随系统字体大小的改变而改变
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // Applied on every getResources call, each of which also rewrites the shared
        // configuration, so tab text ignores the system font size.
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
