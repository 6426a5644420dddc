/*
 * Drives the app's first screens under Robolectric and checks which activity follows which, and
 * what each one leaves in preferences, the cache and the server store. A StandInServer is started
 * before every test and stopped after it. The server field is read by the consent test to count
 * uploads, so startServer must run before any test body. Most tests seed preferences through
 * PrefsHelper or sign in with StandIn, build one activity, and then pass their checks to
 * AppHost.until as lambdas, because the server's answers come after setup returns.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.chinamobile.qt.myapplication.MyApplication;
import com.chinamobile.qt.standard.Constants;
import com.chinamobile.qt.standard.view.activity.HistoryGalleryActivity;
import com.chinamobile.qt.standard.view.activity.HistoryOfTodayActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.MySettingActivity;
import com.chinamobile.qt.standard.view.activity.PrivatePolicyActivity;
import com.chinamobile.qt.standard.view.activity.WelcomeActivity;
import com.http.ApiService;
import com.http.DataManager;
import com.http.DefaultSubscriber;
import com.http.StandIn;
import com.http.request.GetHistoryPointRequest;
import com.http.useCase.UserInfoUseCase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;
import unnamed.PrefsHelper;

/**
 * The first jobs from the launcher: the privacy policy, logging in, the join anniversary with its login points.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Assigned anew in startServer for each test;
     * homeReportsThePrivacyConsentOnceAndASecondBackExits reads its store to count the consent
     * records.
     */
    private StandInServer server;
    /**
     * The Context used for every PrefsHelper and CacheManager call in this class and for the
     * Intents built below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Seeds a returning user who agreed to the policy of the given version. The tests compare 1.1,
     * where login follows the welcome screen, with 1.0, where the policy screen comes back.
     */
    private void returningUserWithPolicy(String version) {
        PrefsHelper.putBoolean(app, "is_first_use", false);
        PrefsHelper.putString(app, "private_policy_version", version);
    }

    @Test
    public void aReturningUserWithTheSamePolicyVersionGoesStraightToLogin() throws Exception {
        returningUserWithPolicy("1.1");

        // The returned list is read as the welcome screen at index 0 and the screen it leads to at
        // index 1.
        List<AppHost.Screen> screens = AppHost.run(2);

        assertEquals(WelcomeActivity.class, screens.get(0).activity.getClass());
        assertEquals(LoginActivity.class, screens.get(1).activity.getClass());
    }

    @Test
    public void aChangedPolicyVersionShowsThePolicyAgain() throws Exception {
        returningUserWithPolicy("1.0");

        List<AppHost.Screen> screens = AppHost.run(2);

        Activity policy = screens.get(1).activity;
        assertEquals(PrivatePolicyActivity.class, policy.getClass());
        // The revised policy text is checked as well as the activity class, so a policy screen
        // that opens without its text still fails. texts is evaluated a second time only to put
        // what was on screen into the failure message.
        AppHost.until(policy, () -> assertTrue(AppHost.texts(policy).toString(), AppHost.texts(policy).toString().contains("隐私政策（2024年修订）")));
    }

    @Test
    public void agreeingNeedsTheTickAndDisagreeingQuits() throws Exception {
        // No preferences are seeded, so this is a first use. The agree button is tapped without
        // the tick, and the third screen must still be the policy screen with a dialog shown.
        List<AppHost.Screen> screens = AppHost.run(3, "tap:policy_agree_btn");
        Activity policy = screens.get(2).activity;
        assertEquals(PrivatePolicyActivity.class, policy.getClass());
        assertNotNull(ShadowDialog.getLatestDialog());
        // The default passed is true, so this also passes when is_first_use was never written.
        // What it rules out is agreeing without the tick having stored false.
        assertTrue(PrefsHelper.getBoolean(app, "is_first_use", true));

        // Disagreeing on that same screen must finish it.
        policy.findViewById(R.id.policy_disagree_btn).performClick();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void aSignedInUserSkipsTheLoginPage() {
        PrefsHelper.putBoolean(app, "isLogin", true);

        // setup runs onCreate through onResume, so any redirect the login screen makes on opening
        // is already recorded on its shadow.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HistoryOfTodayActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so this fails both when the extra is true and when it is
        // missing. A signed-in user must not be treated as a first login.
        assertFalse(next.getBooleanExtra("isFirstLogin", true));
    }

    @Test
    public void aUseCaseExecutedAgainAfterItsScreenUnsubscribedDeliversItsAnswer() throws Exception {
        StandIn.signIn();
        UserInfoUseCase useCase = new UserInfoUseCase();
        // unsubscribe is called before execute, as a screen would do on leaving. The test shows
        // that the use case can still run afterwards and still reach its subscriber's onNext.
        useCase.unsubscribe();
        List<Object> answers = new ArrayList<>();

        useCase.execute(new DefaultSubscriber() {
            @Override
            public void onNext(Object answer) {
                answers.add(answer);
            }
        });

        // null is passed because no activity is involved. Exactly one answer is expected, not zero
        // and not two.
        AppHost.until(null, () -> assertEquals(1, answers.size()));
    }

    @Test
    public void aReturningLoginEarnsTheDailyLoginPoint() throws Exception {
        StandIn.signIn();
        GetHistoryPointRequest request = new GetHistoryPointRequest();
        request.setOpenId("u1001");
        request.setPageNum(1);
        request.setPageSize(10);
        // The total is read before the screen opens, so the test checks a rise of one rather than
        // a fixed number.
        int before = totalPoint(request);

        // isFirstLogin false marks a returning login, which is the case that earns the daily
        // point.
        Intent intent = new Intent(app, HistoryOfTodayActivity.class).putExtra("isFirstLogin", false);
        Activity today = Robolectric.buildActivity(HistoryOfTodayActivity.class, intent).setup().get();
        AppHost.settle(today);

        // totalPoint calls the server again each time the lambda is evaluated.
        AppHost.until(today, () -> assertEquals(before + 1, totalPoint(request)));
    }

    /**
     * Blocks for the first emission and parses the total, which the response carries as a String.
     * A non-numeric value throws NumberFormatException.
     */
    private static int totalPoint(GetHistoryPointRequest request) {
        return Integer.parseInt(DataManager.getInstance().getHistoryPointList(request).toBlocking().first().getContent().getTotalPoint());
    }

    @Test
    public void aReloginAfterATokenExpiredReturnsToTheScreenBefore() throws Exception {
        // KEY_RELOGIN marks a login opened after a token expired. Such a login is expected to
        // finish itself once signed in, so the earlier screen comes back.
        Intent intent = new Intent(app, LoginActivity.class).putExtra(Constants.KEY_RELOGIN, true);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        AppHost.settle(login);

        // The user name and password are passed to AppHost.act as lisi/123456.
        AppHost.act(login, "login:lisi/123456");

        // Both conditions are checked in one lambda, so they must hold together: the screen is
        // finishing and userInfo is cached.
        AppHost.until(login, () -> {
            assertTrue(login.isFinishing());
            assertNotNull(CacheManager.getInstance(app).getObject("userInfo"));
        });
        // Once the relogin screen has finished, settle must return null.
        assertEquals(null, AppHost.settle(login));
    }

    @Test
    public void loggingOutFromSettingsClearsTheSessionAndOpensLogin() throws Exception {
        StandIn.signIn();
        // The server sign-in and the isLogin flag are both set, so the logout has a session on
        // both sides to clear.
        PrefsHelper.putBoolean(app, "isLogin", true);
        Activity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();

        AppHost.act(settings, "tap:bn_logout");
        Intent next = AppHost.started(settings);

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default passed is true, so the flag must have been written as false. Merely removing
        // it would fail this check.
        assertFalse(PrefsHelper.getBoolean(app, "isLogin", true));
        // The in-memory access token must be cleared as well as the preference.
        assertEquals(null, MyApplication.getAccessToken());
    }

    @Test
    public void homeReportsThePrivacyConsentOnceAndASecondBackExits() throws Exception {
        StandIn.signIn();
        // The permission is granted before HomeActivity is built, unlike the next test, where the
        // screen has to request it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.until(home, () -> {
            assertEquals(1, server.store.list("privacyConsents").size());
            // The default is false, so have_upload_ppinfo must have been written true once the
            // single consent was sent.
            assertTrue(PrefsHelper.getBoolean(app, "have_upload_ppinfo", false));
        });
        // A second HomeActivity is built with the flag now set. It must not upload again, so the
        // count checked next stays at 1.
        AppHost.settle(Robolectric.buildActivity(HomeActivity.class).setup().get());

        assertEquals(1, server.store.list("privacyConsents").size());
        // The first back press must leave the screen open; only the second finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeAsksForThePhoneStateOnceAndADenialDoesNotAskAgainOnEachResume() throws Exception {
        StandIn.signIn();
        // No permission is granted here, so the shadow records the request made during setup.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ShadowActivity.PermissionsRequest asked = shadowOf(home.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);

        // If the screen asked on every resume, this pause and resume would record a new request.
        // assertSame requires the very same request object, which proves no new one was made.
        home.pause().resume();

        assertSame(asked, shadowOf(home.get()).getLastRequestedPermission());
    }

    @Test
    public void withoutANetworkOrOnALoadErrorLoginShowsTheRetryLayoutAndRetryShowsThePage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is saved so it can be restored later in the test.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline to the login screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View retry = login.findViewById(R.id.ll_retry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A retry while still offline must keep the retry layout on screen.
        assertEquals(View.VISIBLE, retry.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, a retry must load the page. The account text appearing proves
        // the page loaded, and the retry layout is then gone.
        retry.performClick();
        AppHost.until(login, () -> assertTrue(AppHost.texts(login).toString(), AppHost.texts(login).toString().contains("账号")));
        assertEquals(View.GONE, retry.getVisibility());

        WebView web = login.findViewById(R.id.web_view);
        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, reported for the base URL. A load
        // error alone, with the network present, must bring the retry layout back.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_CONNECTION_RESET", ApiService.Base_URL);
        AppHost.until(login, () -> assertEquals(View.VISIBLE, retry.getVisibility()));
    }

    @Test
    public void aLoginCodeThatGetsNoTokenLeavesTheUserSignedOut() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        WebView web = login.findViewById(R.id.web_view);

        // The login page's redirect to the cmccsi scheme carries the code. Here the code is one
        // the server is not expected to accept.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "cmccsi://login?code=stale");

        // The check waits for a log under the tag getToken response:, so isLogin is read only
        // after the token call has been answered.
        AppHost.until(login, () -> assertFalse(ShadowLog.getLogsForTag("getToken response:").isEmpty()));
        // The default is false, so an unwritten flag passes too. The user must simply not be
        // marked as signed in.
        assertFalse(PrefsHelper.getBoolean(app, "isLogin", false));
    }

    @Test
    public void theAnniversaryScreenCachesTheSiteAndOrgForTheOtherScreens() throws Exception {
        StandIn.signIn();
        // isFirstLogin true, unlike the daily-point test above.
        Intent intent = new Intent(app, HistoryOfTodayActivity.class).putExtra("isFirstLogin", true);

        Activity today = Robolectric.buildActivity(HistoryOfTodayActivity.class, intent).setup().get();
        // The started intent is taken straight after setup. It is compared only after the cache
        // checks have passed.
        Intent next = AppHost.started(today);

        AppHost.until(today, () -> {
            assertEquals("qinghai", CacheManager.getInstance(app).getString("accessPath"));
            // The default is -1, so siteId must have been written, and written as 3.
            assertEquals(3, PrefsHelper.getInt(app, "siteId", -1));
            assertNotNull(CacheManager.getInstance(app).getString("orgCode"));
            assertNotNull(CacheManager.getInstance(app).getString("org_name"));
        });
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void todayInHistoryShowsTodaysEntries() throws Exception {
        Activity gallery = Robolectric.buildActivity(HistoryGalleryActivity.class).setup().get();
        // No sign-in is made before this screen opens.
        AppHost.until(gallery, () -> assertEquals("今日党史：重温入党誓词", ((TextView) gallery.findViewById(R.id.tv_history_title)).getText().toString()));
    }

    @Test
    public void homeOpensEachOfItsFourTabs() throws Exception {
        StandIn.signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FragmentTabHost tabs = home.findViewById(android.R.id.tabhost);

        // Four tabs are walked. A tab with no fragment under its tag fails with a
        // NullPointerException rather than an assertion error.
        for (int tab = 0; tab < 4; tab++) {
            tabs.setCurrentTab(tab);
            AppHost.settle(home);
            assertNotNull(home.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).getView());
        }
    }
}
