/*
 * Exercises the online test, questionnaire and ranking screens against a StandInServer. Before
 * every test it signs in as qianyi and caches orgCode QH1201. Each test builds one activity and
 * waits through AppHost.until for its lists to fill. It then reads row texts with the texts
 * helper, taps rows through AppHost.act, or writes to the server store or posts an event, and
 * checks that the screen follows. The server field is needed mid-test by the ranking test that
 * adds users and points, so signIn must run before each test body.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.activity.OnlineTestActivity;
import com.chinamobile.qt.standard.view.activity.OrderActivity;
import com.chinamobile.qt.standard.view.activity.QueSurActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.google.gson.JsonObject;
import com.http.ApiService;
import com.http.DataManager;
import com.http.StandIn;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;

/**
 * As qianyi of company c012 (orgs QH12 > QH1201, QH1202; users qianyi and fenger in QH1201, chusan in QH1202):
 * online tests e93 (open) and e94 (not started yet), questionnaires e91 (open) and e92 (not started yet), rankings.
 */
@RunWith(RobolectricTestRunner.class)
public class TestsRankingsJobsTest {

    /**
     * Assigned in signIn; aRankingRefreshesAndLoadsItsNextPage adds users and point records to its
     * store while the screen is open.
     */
    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        // The server is started first; the sign-in and the cache write follow it.
        server = AppHost.startServer();
        StandIn.signIn("qianyi", "123456");
        CacheManager cache = CacheManager.getInstance(RuntimeEnvironment.getApplication());
        // Puts orgCode into the cache directly. In StartJobsTest the anniversary screen is what
        // caches it, and these screens are opened without passing through that screen.
        cache.put("orgCode", "QH1201");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The texts of the rows' views of that id in a list, when the list is shown. */
    private static List<String> texts(View list, int textId) {
        List<String> texts = new ArrayList<>();
        // The cast throws ClassCastException unless the view passed is an EasyRecyclerView.
        EasyRecyclerView easy = (EasyRecyclerView) list;
        // Only rows the RecyclerView has laid out are read, so rows scrolled off screen are
        // missed. isShown is tested on every pass, so a hidden list yields an empty result.
        for (int i = 0; easy.getRecyclerView().isShown() && i < easy.getRecyclerView().getChildCount(); i++) {
            TextView text = easy.getRecyclerView().getChildAt(i).findViewById(textId);
            // Rows without a view of that id are skipped instead of failing.
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void pendingTestsOpenOnlyOnceStartedInTheirH5Page() throws Exception {
        Activity tests = Robolectric.buildActivity(OnlineTestActivity.class).setup().get();
        AppHost.until(tests, () -> assertEquals(Arrays.asList("党的基本知识测试", "保密知识测试"), texts(tests.findViewById(R.id.online_test_recycler), R.id.tv_online_test_item_classname)));

        // Row 1 is the test that has not started yet. Tapping it must show the not-started toast
        // and start nothing.
        AppHost.act(tests, "item:online_test_recycler:1");
        assertEquals(tests.getString(R.string.online_test_not_started), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tests).getNextStartedActivity());

        // Row 0 is the open test e93. Tapping it opens WebViewActivity at the quiz URL with openId
        // u9201 appended.
        AppHost.act(tests, "item:online_test_recycler:0");
        Intent page = shadowOf(tests).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(ApiService.Base_URL + "api/evaluation-service/quiz/e93?openId=u9201", page.getStringExtra("web_view_urls"));
    }

    @Test
    public void aTestHandedInMovesToDoneWhenThePageSaysSo() throws Exception {
        // The controller is kept so the activity can be paused and resumed around the hand-in.
        ActivityController<OnlineTestActivity> controller = Robolectric.buildActivity(OnlineTestActivity.class).setup();
        Activity tests = controller.get();
        AppHost.settle(tests);
        // Paused while the answers are sent, as it would be with WebViewActivity in front.
        controller.pause();
        // the user answers on the H5 page, which then calls showAndroid: WebViewActivity posts the event
        FormBody answers = new FormBody.Builder().add("openId", "u9201").add("q0", "0").add("q1", "0").build();
        // The answers are posted straight to the quiz endpoint with OkHttp, not through
        // DataManager. The response is closed at once because only the stored answers matter.
        new OkHttpClient().newCall(new Request.Builder().url(ApiService.Base_URL + "api/evaluation-service/quiz/e93").post(answers).build()).execute().close();
        EventBus.getDefault().post(new TXNativeEvent("NavigatorToCompleted"));
        // The event was posted while the screen was paused, so the screen must show its effect
        // after this resume.
        controller.resume();

        AppHost.until(tests, () -> {
            // Child 1 of fragment_container is the done page; child 0 is the pending page checked
            // in the other tests.
            View done = ((ViewGroup) tests.findViewById(R.id.fragment_container)).getChildAt(1);
            assertEquals(View.VISIBLE, done.getVisibility());
            assertEquals(Arrays.asList("党的基本知识测试"), texts(done.findViewById(R.id.online_test_recycler), R.id.tv_online_test_item_classname));
            // Two answers of 0 are expected to score 100, shown through the score string resource.
            assertEquals(tests.getString(R.string.score, "100"), ((TextView) done.findViewById(R.id.tv_online_test_item_score)).getText().toString());
        });
    }

    /** A recreated screen (a turn of the phone, say) keeps its two restored pages and adds none. */
    @Test
    public void aRecreatedTestScreenKeepsItsTwoPages() throws Exception {
        // recreate destroys and rebuilds the activity after setup, as a configuration change does.
        Activity tests = Robolectric.buildActivity(OnlineTestActivity.class).setup().recreate().get();
        ViewGroup pages = tests.findViewById(R.id.fragment_container);
        AppHost.until(tests, () -> assertEquals(Arrays.asList("党的基本知识测试", "保密知识测试"), texts(pages.getChildAt(0).findViewById(R.id.online_test_recycler), R.id.tv_online_test_item_classname)));
        // The page count is checked after the list has loaded, so pages added while loading would
        // be caught as well.
        assertEquals(2, pages.getChildCount());
    }

    /** Without the user's info cached, the test and questionnaire screens open and say their lists failed. */
    @Test
    public void testsAndQuestionnairesOpenWithoutCachedUserInfo() throws Exception {
        // Only userInfo is removed; the sign-in and the cached orgCode stay in place.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("userInfo");
        // Both screens go through the same loop, and each must open and show the failure text.
        for (Class<? extends Activity> screen : Arrays.asList(OnlineTestActivity.class, QueSurActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            AppHost.until(activity, () -> assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("加载失败，请下拉刷新")));
        }
    }

    @Test
    public void questionnairesListAndOpenOnlyOnceStarted() throws Exception {
        // started as HomeFragment does
        Activity surveys = Robolectric.buildActivity(QueSurActivity.class, new Intent()).setup().get();
        // The open questionnaire e91 is listed first, then e92, which has not started yet.
        AppHost.until(surveys, () -> assertEquals(Arrays.asList("海北分公司支部工作问卷", "2027年学习需求调查"), texts(surveys.findViewById(R.id.que_sur_recycler), R.id.tv_title)));

        // Tapping the not-started row only shows a toast and starts nothing.
        AppHost.act(surveys, "item:que_sur_recycler:1");
        assertEquals(surveys.getString(R.string.questionnaire_not_started), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(surveys).getNextStartedActivity());
        AppHost.act(surveys, "item:que_sur_recycler:0");
        Intent page = shadowOf(surveys).getNextStartedActivity();
        // The open questionnaire uses the same quiz URL pattern as the tests, with its own id e91.
        assertEquals(ApiService.Base_URL + "api/evaluation-service/quiz/e91?openId=u9201", page.getStringExtra("web_view_urls"));
    }

    /** The first row's name and value of each ranking page: pages of the outer tab, then pages of its inner tabs. */
    @Test
    public void eachTabAsksForItsRanking() throws Exception {
        Activity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ViewPager outer = order.findViewById(R.id.vp_order);
        // Two outer pages with three inner pages each give six entries. Each entry is the first
        // row's name, the first row's value and, after the slash, the number of rank views laid
        // out.
        AppHost.until(order, () -> {
            List<String> firsts = new ArrayList<>();
            for (int o = 0; o < 2; o++) {
                ViewPager inner = outer.getChildAt(o).findViewById(R.id.order_pager);
                for (int i = 0; i < 3; i++) {
                    View list = inner.getChildAt(i).findViewById(R.id.order_recycler);
                    // get(0) throws on a page with no rows yet, so the lambda fails until all six
                    // pages have loaded.
                    firsts.add(texts(list, R.id.tv_item_news_comment_name).get(0) + " " + texts(list, R.id.tv_item_rank_time).get(0)
                            + " /" + texts(list, R.id.tv_item_rank_rank).size());
                }
            }
            // The first three values, ending in 分, are points. The last three, in 小时…分钟, are
            // durations.
            assertEquals(Arrays.asList(
                    "海北网络党支部 150分 /3", "褚三 150分 /3", "冯二 80分 /2",
                    "海北机关党支部 1小时30分钟 /3", "冯二 1小时0分钟 /3", "冯二 1小时0分钟 /2"), firsts);
        });
    }

    @Test
    public void aRankingRefreshesAndLoadsItsNextPage() throws Exception {
        // Nine more users join company c012. With qianyi, fenger and chusan that makes 12, which
        // is one page of 10 plus a second page of 2.
        for (int n = 1; n <= 9; n++) {
            JsonObject user = new JsonObject();
            user.addProperty("openId", "x" + n);
            user.addProperty("userName", "新人" + n);
            user.addProperty("companyId", "c012");
            server.store.add("users", user);
        }
        Activity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        AppHost.settle(order);
        // points, company persons
        EasyRecyclerView list = ((ViewPager) order.findViewById(R.id.order_pager)).getChildAt(1).findViewById(R.id.order_recycler);
        // This reference is taken once. After the view is rebuilt below, AppHost.adapter is called
        // again, since the rebuilt list need not hold the same adapter.
        RecyclerArrayAdapter<?> adapter = AppHost.adapter(list);
        RecyclerView rows = list.getRecyclerView();
        // The first page holds 10 of the 12 users.
        AppHost.until(order, () -> assertEquals(10, adapter.getCount()));
        // Scrolling to the last row should load the next page: 10 + 2 = 12.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.until(order, () -> assertEquals(12, adapter.getCount()));
        // Scrolls to the new last row so its rank, 12, is among the laid-out rows that texts can
        // read.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppHost.until(order, () -> {
            List<String> ranks = texts(list, R.id.tv_item_rank_rank);
            assertEquals("12", ranks.get(ranks.size() - 1));
        });
        // the page's view is rebuilt (as a pager does for a page it let go): its list starts again at page 1
        for (Fragment outer : ((FragmentActivity) order).getSupportFragmentManager().getFragments()) {
            // The ranking pages are child fragments of the outer fragments. Only the page whose
            // view holds this very list is rebuilt.
            for (Fragment page : outer.getChildFragmentManager().getFragments()) {
                if (page.getView() != null && page.getView().findViewById(R.id.order_recycler) == list) {
                    // commitNow runs each transaction at once, so the detach has destroyed the
                    // page's view before the attach builds a new one.
                    page.getFragmentManager().beginTransaction().detach(page).commitNow();
                    page.getFragmentManager().beginTransaction().attach(page).commitNow();
                }
            }
        }
        // After the rebuild only the first page of 10 is loaded again.
        AppHost.until(order, () -> assertEquals(10, AppHost.adapter(list).getCount()));
        // Scrolled to the top so that rank 1 is among the laid-out rows.
        rows.scrollToPosition(0);
        AppHost.until(order, () -> assertEquals("1", texts(list, R.id.tv_item_rank_rank).get(0)));

        JsonObject point = new JsonObject();
        point.addProperty("openId", "u9201");
        // 500 points for openId u9201 is well above the highest ranking value seen above, 150.
        // After a refresh 钱一 must therefore come first.
        point.addProperty("point", 500);
        server.store.add("pointHistory", point);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list.getSwipeToRefresh(), "mListener")).onRefresh();
        rows.scrollToPosition(0);
        AppHost.until(order, () -> assertEquals("钱一", texts(list, R.id.tv_item_news_comment_name).get(0)));
    }
}
