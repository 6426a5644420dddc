/*
 * Drives the home screen and the screens it opens under Robolectric, against a local server that
 * AppHost starts before each test and stops after it; tests edit that server's store to set up
 * data or to check what a screen sent. Each test builds activities and sends them named actions
 * through AppHost.act. AppHost.settle hands back the Intent a screen started, and AppHost.until
 * holds the assertions that can only pass once loading has finished. Setup puts into the cache and
 * preferences the access path, org code and site id that the screens read, then signs in for the
 * token that article and course pages pass to their page functions. The EventBus subscriber at the
 * end collects native events for the bridge test.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.activity.HePayDownloadActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.MessageListActivity;
import com.chinamobile.qt.standard.view.activity.MoreActivity;
import com.chinamobile.qt.standard.view.activity.NewsDetailActivity;
import com.chinamobile.qt.standard.view.activity.OrgActivityListActivity;
import com.chinamobile.qt.standard.view.activity.PartyWorkListActivity;
import com.chinamobile.qt.standard.view.activity.StudyNotesActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.standard.widget.OurTencentWebView;
import com.http.ApiService;
import com.http.DataManager;
import com.http.StandIn;
import com.http.response.UserInfoResponse;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.smtt.sdk.WebChromeClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;
import unnamed.PrefsHelper;

/**
 * The home feed and what it opens: banner, message ticker and list, icon grid, channel news, party-work news, the
 * web view's reading records and JS bridge, more, study notes, HePay.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedJobsTest {

    /**
     * Started in each setup and stopped after each test, so each test talks to its own running
     * server.
     */
    private StandInServer server;
    /**
     * Token from the sign-in; the article and course intents embed it in their page-function
     * strings, and the expected vote function string is built from it too.
     */
    private String token;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // The server is up before signIn runs, since the sign-in and every later request in the
        // test go to it.
        server = AppHost.startServer();
        token = StandIn.signIn();
        // QH0101 is also the org code that the course page function carries and that the expected
        // vote function string contains.
        CacheManager.getInstance(app).put("accessPath", "qinghai");
        CacheManager.getInstance(app).put("orgCode", "QH0101");
        PrefsHelper.put(app, "siteId", 3);
    }

    @After
    public void stopServer() {
        // Runs after every test, passed or failed, because JUnit always calls @After methods.
        server.stop();
    }

    /** Home, once its banner and channel news are in. */
    private HomeActivity home() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(home);
        // Home counts as loaded once the indicator row has one dot per seeded banner, three in
        // all, and a seeded channel title is on screen; the banner and row taps in later tests
        // need both in place.
        AppHost.until(home, () -> {
            assertEquals(3, ((ViewGroup) home.findViewById(R.id.cycle_indicator_layout)).getChildCount());
            assertTrue(text(home).contains("各基层党组织党费收缴情况通报"));
        });
        return home;
    }

    /**
     * Joins every text AppHost finds on the screen with "|", so a single contains check can look
     * for a title anywhere on it.
     */
    private static String text(Activity activity) {
        return String.join("|", AppHost.texts(activity));
    }

    @Test
    public void homeShowsTheBannerTheNewestMessageTheGridAndEachChannel() throws Exception {
        HomeActivity home = home();

        AppHost.until(home, () -> {
            assertEquals(8, ((ViewGroup) home.findViewById(R.id.grid_home_api)).getChildCount());
            String texts = text(home);
            assertTrue(texts, texts.contains("新课程上线：党章学习"));
            for (String title : new String[]{"公司党委召开2024年党建工作会议", "青海移动5G网络覆盖全省所有乡镇", "支部书记讲党课：以党建引领高质量发展"}) {
                assertTrue(title, texts.contains(title));
            }
        });
    }

    @Test
    public void aBannerOpensItsLinkUnlessTheLinkIsHash() throws Exception {
        HomeActivity home = home();

        // Banner position 1000 must start nothing, so settle gives null; position 1001 opens the
        // web screen on a link ending in /1001.jhtml.
        AppHost.act(home, "item:cycle_pager:1000");
        assertNull(AppHost.settle(home));
        AppHost.act(home, "item:cycle_pager:1001");
        Intent next = AppHost.settle(home);

        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_view_urls").endsWith("/1001.jhtml"));
    }

    @Test
    public void channelHeadersOpenTheirListsAndItemsOpenByChannelType() throws Exception {
        HomeActivity home = home();

        // Headers are numbered by channel: header 0 opens the list for channel ch01, header 3 only
        // shows the party-work toast, header 2 opens the org activity list, and header 1 switches
        // home to its second tab.
        AppHost.act(home, "header:home_recycle_view:0");
        assertEquals("ch01", AppHost.settle(home).getStringExtra("channelId"));
        AppHost.act(home, "header:home_recycle_view:3");
        AppHost.settle(home);
        assertEquals(app.getString(R.string.party_work_toast), ShadowToast.getTextOfLatestToast());
        AppHost.act(home, "header:home_recycle_view:2");
        assertEquals(OrgActivityListActivity.class.getName(), AppHost.settle(home).getComponent().getClassName());

        // Rows are numbered by adapter position: row 0 is a party-work article opened on the
        // newsdetail page with read type content, row 3 opens the news detail screen, and row 5
        // opens with read type activity.
        AppHost.act(home, "item:home_recycle_view:0");
        Intent partyWork = AppHost.settle(home);
        assertEquals(ApiService.Base_URL + "newsdetail/", partyWork.getStringExtra("web_view_urls"));
        assertEquals("content", partyWork.getStringExtra("read_news_type"));
        AppHost.act(home, "item:home_recycle_view:3");
        assertEquals(NewsDetailActivity.class.getName(), AppHost.settle(home).getComponent().getClassName());
        AppHost.act(home, "item:home_recycle_view:5");
        assertEquals("activity", AppHost.settle(home).getStringExtra("read_news_type"));

        AppHost.act(home, "header:home_recycle_view:1");
        AppHost.settle(home);
        assertEquals(1, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void aRefreshWithFewerBannersShowsTheirDotsAndEnds() throws Exception {
        HomeActivity home = home();
        // Index 2 is removed before index 1 so the second index still points at the right entry,
        // leaving one of the three banners for the refresh to fetch.
        server.store.list("newsBanners").remove(2);
        server.store.list("newsBanners").remove(1);

        // The refresh must refetch the banners; the wait needs the indicator down to one dot and
        // the spinner stopped, so a refresh that never ends fails here.
        AppHost.act(home, "refresh:swipeRefresh");

        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefresh);
        AppHost.until(home, () -> {
            assertEquals(1, ((ViewGroup) home.findViewById(R.id.cycle_indicator_layout)).getChildCount());
            assertFalse(refresh.isRefreshing());
        });
    }

    @Test
    public void afterARefreshARowTappedWhereAHeaderWasOpensItsArticle() throws Exception {
        HomeActivity home = home();
        AppHost.act(home, "header:home_recycle_view:0"); // the user taps a header and comes back
        // Taking the header's intent here means the next settle returns only what the row tap
        // below starts.
        AppHost.settle(home);
        // Raising ch01's indexSize to 4 makes the next fetch show one more party-work article, so
        // the refresh adds exactly one row.
        server.store.find("homeChannels", "channelId", "ch01").addProperty("indexSize", 4);
        EasyRecyclerView news = home.findViewById(R.id.home_recycle_view);
        RecyclerView list = news.getRecyclerView();
        // Row count before the refresh; the wait below expects one more row both in the adapter
        // and among the laid-out children.
        int rows = AppHost.adapter(news).getCount();

        AppHost.act(home, "refresh:swipeRefresh");
        AppHost.until(home, () -> {
            assertEquals(rows + 1, AppHost.adapter(news).getCount());
            // Checking the child count as well makes sure the new rows are laid out before a touch
            // is aimed at them.
            assertEquals(rows + 1, list.getChildCount());
        });

        // The fourth party-work article now sits where the second channel's header was.
        float y = list.findViewHolderForAdapterPosition(3).itemView.getTop() + 1;
        // The touch is a down and an up 50 ms apart at mid-width, one pixel below the top of
        // position 3, so it hits the row by its place on screen, where the old header used to be.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, list.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, list.getWidth() / 2f, y, 0));
        // That place must now open article p104, the fourth party-work article, and not the
        // channel list the header opened.
        assertEquals("p104", AppHost.settle(home).getStringExtra("read_news_id"));
    }

    @Test
    public void aMessageTappedIsMarkedReadAndLeavesTheHomeTickerOnReturn() throws Exception {
        HomeActivity home = home();
        // The message list is its own activity while home stays alive, so home sees the read
        // change only when it comes back.
        Activity messages = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        AppHost.until(messages, () -> assertTrue(text(messages).contains("课程中心已上线《中国共产党章程》学习专题，欢迎学习。")));

        // Tapping row 0 must mark message m002 read on the server; the wait polls the stored read
        // flag.
        AppHost.act(messages, "item:message_list_view:0");
        AppHost.until(messages, () -> assertTrue(server.store.find("messages", "messageRecordId", "m002").get("read").getAsBoolean()));
        // After going back and letting home settle, its ticker must show the next unread message
        // in place of the one just read.
        AppHost.act(messages, "back");
        AppHost.settle(home);

        AppHost.until(home, () -> assertTrue(text(home).contains("关于开展“七一”主题党日活动的通知")));
        // Posting this native event on the default EventBus must switch home to its second tab,
        // checked at once with no wait.
        EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
        assertEquals(1, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void partyWorkNewsListsTheChannelAndOpensAnArticleForPoints() throws Exception {
        Intent intent = new Intent(app, PartyWorkListActivity.class).putExtra("channelId", "ch01").putExtra("template_title", "党建工作");
        Activity list = Robolectric.buildActivity(PartyWorkListActivity.class, intent).setup().get();
        AppHost.until(list, () -> assertTrue(text(list).contains("学习贯彻党的二十大精神专题辅导")));

        // Row 1 must open the web screen with is_to_request_point set, the flag that the point
        // tests below show decides whether a reading record is sent.
        AppHost.act(list, "item:party_work_list_recycler:1");
        Intent article = AppHost.settle(list);

        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBooleanExtra("is_to_request_point", false));
    }

    /**
     * Builds the web screen's intent for article p101: the newsdetail page, a getToken call with
     * the token and id for the page to run, read type content, and whether a point is asked for.
     */
    private Intent article(boolean forPoints) {
        return new Intent(app, WebViewActivity.class)
                .putExtra("web_view_urls", ApiService.Base_URL + "newsdetail/")
                .putExtra("template_title", app.getString(R.string.read_news))
                .putExtra("key_webView_function", "getToken('" + token + "','p101')")
                .putExtra("read_news_id", "p101")
                .putExtra("read_news_type", "content")
                .putExtra("is_to_request_point", forPoints);
    }

    /**
     * Each reading point earned adds one record to this server list.
     */
    private int readRecords() {
        return server.store.list("newsReadRecords").size();
    }

    @Test
    public void anArticleReadToTheEndForTenSecondsEarnsItsReadingPointOnLeaving() throws Exception {
        // The page is settled twice before leaving so its load completes; the on-screen text then
        // shows the loaded address with id p101.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, article(true)).setup().get();
        AppHost.settle(web);
        AppHost.settle(web);
        assertTrue(text(web).contains("newsdetail/?id=p101"));

        // Back must both finish the screen and send the reading record; the wait needs both.
        AppHost.act(web, "back");

        AppHost.until(web, () -> {
            assertTrue(web.isFinishing());
            assertEquals(1, readRecords());
        });
    }

    @Test
    public void anArticleOpenedWithoutAPageFunctionEarnsItsReadingPointToo() throws Exception {
        Intent article = article(true);
        // With no page-function extra the record must still be sent, so the point cannot depend on
        // that function having run.
        article.removeExtra("key_webView_function");
        Activity web = Robolectric.buildActivity(WebViewActivity.class, article).setup().get();
        AppHost.settle(web);
        AppHost.settle(web);

        AppHost.act(web, "back");

        AppHost.until(web, () -> assertEquals(1, readRecords()));
    }

    @Test
    public void anArticleEarnsNoPointWhenItsCallerAsksNoneOrWhenLeftBeforeTenSeconds() throws Exception {
        // First case: no point asked for, page fully loaded. Second case: a point asked for, but
        // the screen is left at once with no settle. Neither may add a record.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, article(false)).setup().get();
        AppHost.settle(web);
        AppHost.settle(web);
        AppHost.act(web, "back");
        AppHost.settle(web);

        Activity hasty = Robolectric.buildActivity(WebViewActivity.class, article(true)).setup().get();
        AppHost.act(hasty, "back");
        AppHost.settle(hasty);

        assertEquals(0, readRecords());
    }

    /**
     * Builds the web screen's intent for content ct02 of course crs01 in task st01; a non-null
     * course tag asks for a point, and a null tag is the course-centre case the test names.
     */
    private Intent course(String courseTag) {
        return new Intent(app, WebViewActivity.class)
                .putExtra("web_view_urls", ApiService.Base_URL + "content/")
                .putExtra("template_title", app.getString(R.string.course_detail_title))
                .putExtra("key_webView_function", "getContent('" + token + "','ct02','u1001','c001','QH0101','1','st01')")
                .putExtra("contentId", "ct02")
                .putExtra("course_tag", courseTag)
                .putExtra("course_id", "crs01")
                .putExtra("studyTaskId", "st01")
                .putExtra("is_to_request_point", courseTag != null);
    }

    @Test
    public void aTaskCourseRecordsATaskReadAndTaskTimeAndACourseCentreContentOnlyItsTime() throws Exception {
        // Baseline count of time records; each pass of the loop must add exactly one.
        int views = server.store.list("studyViews").size();
        // Tag "1" runs first and null second, so the record at index views belongs to the task
        // course and the one at views + 1 to the course-centre content.
        for (String courseTag : new String[]{"1", null}) {
            int before = server.store.list("studyViews").size();
            Activity web = Robolectric.buildActivity(WebViewActivity.class, course(courseTag)).setup().get();
            AppHost.settle(web);
            AppHost.settle(web);
            AppHost.act(web, "back");
            AppHost.until(web, () -> assertEquals(before + 1, server.store.list("studyViews").size()));
        }

        // Only the task pass may add a read record for ct02, and it must have task set to "true";
        // the null pass records time only.
        AppHost.until(null, () -> assertEquals(1, server.store.where("studyReads", "contentId", "ct02").size()));
        assertEquals("true", server.store.where("studyReads", "contentId", "ct02").get(0).getAsJsonObject().get("task").getAsString());
        assertEquals(views + 2, server.store.list("studyViews").size());
        assertEquals("st01", server.store.list("studyViews").get(views).getAsJsonObject().get("studyTaskId").getAsString());
        // The course-centre time record has no studyTaskId field at all, so get returns null.
        assertNull(server.store.list("studyViews").get(views + 1).getAsJsonObject().get("studyTaskId"));
    }

    @Test
    public void aCoursePausedBeforeItsPageFinishedAndResumedRecordsOnlyTheTimeRead() throws Exception {
        // Wall-clock time taken before the screen exists; it bounds the recorded duration from
        // above.
        long opened = System.currentTimeMillis();
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, course(null)).setup();
        int before = server.store.list("studyViews").size();
        // This pause and resume happen before the page has settled, which is the before-finished
        // case in the test name.
        controller.pause().resume();
        Activity web = controller.get();
        AppHost.settle(web);
        // A second pause and resume, this time after the page has settled.
        controller.pause().resume();
        AppHost.settle(web);

        AppHost.act(web, "back");

        AppHost.until(web, () -> assertEquals(before + 1, server.store.list("studyViews").size()));
        long seconds = server.store.list("studyViews").get(before).getAsJsonObject().get("courseDuration").getAsLong();
        // courseDuration is in seconds and must be positive and no larger than the real time since
        // opening; for example, after 3.4 s a value of 3 passes and 4 fails.
        assertTrue(seconds + " s", seconds > 0 && seconds * 1000 <= System.currentTimeMillis() - opened);
    }

    @Test
    public void aVideoLeavingFullScreenGivesThePageBack() throws Exception {
        Activity web = Robolectric.buildActivity(WebViewActivity.class, article(false)).setup().get();
        OurTencentWebView view = web.findViewById(R.id.web_view);
        // The inner web view's chrome client handles full-screen video; the test calls it directly
        // and uses a plain View as the video.
        WebChromeClient chrome = view.getWebView().getWebChromeClient();
        chrome.onShowCustomView(new View(web), () -> { });
        assertNotNull(view.getCustomView());

        // Leaving full screen must drop the custom view and set the orientation back to portrait.
        chrome.onHideCustomView();

        assertNull(view.getCustomView());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
    }

    /**
     * Event types received while this test object is registered on the default EventBus; only the
     * bridge test registers it.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * EventBus calls this for each TXNativeEvent posted on the default bus while this object is
     * registered.
     */
    @Subscribe
    public void onEvent(TXNativeEvent event) {
        events.add(event.eventType);
    }

    @Test
    public void thePagesBridgeClosesATestAndTurnsBackFromTheLastPageToTheVote() throws Exception {
        Activity web = Robolectric.buildActivity(WebViewActivity.class, article(false)).setup().get();
        AppHost.settle(web);
        // The bridge is the object registered on the page's web view under the JavaScript name
        // hello.
        WebView page = AppHost.findWebView(web.getWindow().getDecorView());
        OurTencentWebView.JsBridge bridge = (OurTencentWebView.JsBridge) shadowOf(page).getJavascriptInterface("hello");

        // With the page able to go back, calling lastPage must make back open the vote page
        // instead of going back inside the page.
        shadowOf(page).setCanGoBack(true);
        bridge.lastPage();
        AppHost.act(web, "back");
        assertEquals(ApiService.Base_URL + "vote", AppHost.settle(web).getStringExtra("web_view_urls"));

        // Registered only around the second screen and removed in finally, so other tests' events
        // are never recorded and the bus keeps no stale subscriber.
        EventBus.getDefault().register(this);
        try {
            Activity test = Robolectric.buildActivity(WebViewActivity.class, article(false)).setup().get();
            AppHost.settle(test);
            ((OurTencentWebView.JsBridge) shadowOf(AppHost.findWebView(test.getWindow().getDecorView())).getJavascriptInterface("hello")).showAndroid();
            // showAndroid from the page must finish the screen and post exactly one
            // NavigatorToCompleted event.
            assertTrue(test.isFinishing());
            assertEquals(List.of("NavigatorToCompleted"), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void moreOpensTheVoteWithTheUsersIdsAndTheOrgActivities() throws Exception {
        Activity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

        // Grid item 0 opens the vote with a getToken call carrying the token, u1001, c001 and the
        // org code; item 1 opens the org activity list.
        AppHost.act(more, "item:home_menu_grid:0");
        Intent vote = AppHost.settle(more);
        assertEquals("getToken('" + token + "','u1001','c001','QH0101')", vote.getStringExtra("key_webView_function"));
        AppHost.act(more, "item:home_menu_grid:1");
        assertEquals(OrgActivityListActivity.class.getName(), AppHost.settle(more).getComponent().getClassName());
    }

    @Test
    public void studyNotesOpenOnlyForTheUsersTheCodeKnows() throws Exception {
        // Tab 3 holds the study-notes row.
        HomeActivity home = home();
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        AppHost.settle(home);

        // For the signed-in user the row opens the notes screen, and that screen, built from the
        // same intent, must list the seeded note.
        AppHost.act(home, "tap:mine_rl_study_notes");
        Intent notes = AppHost.settle(home);
        assertEquals(StudyNotesActivity.class.getName(), notes.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(StudyNotesActivity.class, notes).setup().get();
        AppHost.until(page, () -> assertTrue(text(page).contains("学习党章第一章“党员”笔记")));

        // With the cached user's mobile number replaced by one the code does not know, the same
        // tap must start nothing.
        UserInfoResponse user = (UserInfoResponse) CacheManager.getInstance(app).getObject("userInfo");
        user.getContent().setMobileNumber("13800000009");
        CacheManager.getInstance(app).put("userInfo", user);
        AppHost.act(home, "tap:mine_rl_study_notes");
        assertNull(AppHost.settle(home));
    }

    @Test
    public void hePayOpensTheWalletWhenInstalledElseItsDownloadPage() throws Exception {
        HomeActivity home = home();
        // With checkActivities on, starting an activity that nothing resolves fails, so the wallet
        // grid item must fall back to its download page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Grid item 6 is the wallet entry.
        AppHost.act(home, "item:grid_home_api:6");
        assertEquals(HePayDownloadActivity.class.getName(), AppHost.settle(home).getComponent().getClassName());
        // Clearing the started activities keeps the download intent from being returned for the
        // second tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // Registering the wallet's loading activity with a VIEW/DEFAULT filter makes the intent
        // resolve, so the tap now starts the wallet with the user's mobile number in mobileno.
        ComponentName wallet = new ComponentName("com.cmcc.wallet", "com.cmcc.wallet.LoadingActivity");
        IntentFilter walletEntry = new IntentFilter(Intent.ACTION_VIEW);
        walletEntry.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(wallet);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(wallet, walletEntry);
        AppHost.act(home, "item:grid_home_api:6");
        Intent pay = AppHost.settle(home);
        assertEquals(wallet, pay.getComponent());
        assertEquals("13800000001", pay.getStringExtra("mobileno"));
    }
}
