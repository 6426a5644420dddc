/*
 * Starts screens that no other screen opens. Each fragment is added to a bare FragmentActivity by
 * host(), and each activity is built by open() from the intent the previous screen sent. A
 * StandInServer serves the content, and the accessPath cache entry is set to "qinghai", the
 * segment that appears in the expected news address. text() joins every visible text with "|", so
 * the assertions check neighbouring texts in order, and their messages print the whole screen text
 * on failure. The host controllers collected by host() are destroyed in stopServer before the
 * server stops.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.chinamobile.qt.standard.view.activity.FriendDetailActivity;
import com.chinamobile.qt.standard.view.activity.NewsDetailActivity;
import com.chinamobile.qt.standard.view.activity.PartyRulesActivity;
import com.chinamobile.qt.standard.view.activity.PartyRulesContentActivity;
import com.chinamobile.qt.standard.view.activity.QueSurActivity;
import com.chinamobile.qt.standard.view.activity.SpecialColumnActivity;
import com.chinamobile.qt.standard.view.activity.SpecialColumnContentActivity;
import com.chinamobile.qt.standard.view.fragment.CurrentAffairsTabFragment;
import com.chinamobile.qt.standard.view.fragment.CurrentNewAffairsFragment;
import com.chinamobile.qt.standard.view.fragment.HomeFragment;
import com.chinamobile.qt.standard.view.fragment.InteractFragment;
import com.chinamobile.qt.standard.view.fragment.StudyFragment;
import com.http.DataManager;
import com.http.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;

/**
 * Screens nothing in the app opens yet, each started as its code would start it: fragments in a plain host
 * activity, the activities they open with the intents they send.
 */
@RunWith(RobolectricTestRunner.class)
public class OrphanScreensTest {

    /**
     * Assigned anew in every setup; a test builds expected addresses from server.base().
     */
    private StandInServer server;
    /** Hosts end with the test, so their fragments hear no events posted by later tests. */
    private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer();
        StandIn.signIn();
        // The home news address in the first test is built with this value:
        // hecms/qinghai/appsyxw/2001.jhtml.
        CacheManager.getInstance(app).put("accessPath", "qinghai");
    }

    @After
    public void stopServer() {
        // Hosts are destroyed before the server stops, so their fragments are torn down while the
        // server still answers.
        for (ActivityController<FragmentActivity> host : hosts) {
            host.destroy();
        }
        server.stop();
    }

    private FragmentActivity host(Fragment fragment) throws Exception {
        // The controller is kept in hosts so stopServer can destroy it; setup() leaves the host
        // resumed.
        hosts.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        FragmentActivity host = hosts.get(hosts.size() - 1).get();
        // android.R.id.content is the activity's own content frame; commitNow adds the fragment
        // synchronously, so its views exist before settling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        AppHost.settle(host);
        return host;
    }

    /** The screen the intent names, started with it. */
    private static Activity open(Intent intent) throws Exception {
        // The class is loaded from the name the intent's component holds; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        AppHost.settle(next);
        return next;
    }

    private static String text(Activity activity) {
        // Because of the "|" separators, a check on "|a|b|" passes only if a and b are separate
        // texts standing next to each other.
        return String.join("|", AppHost.texts(activity));
    }

    @Test
    public void theOlderHomeShowsBannerTickerGridAndNewsAndItsFifthIconOpensTheSurveys() throws Exception {
        FragmentActivity home = host(new HomeFragment());

        AppHost.until(home, () -> {
            assertEquals(3, ((ViewGroup) home.findViewById(R.id.cycle_indicator_layout)).getChildCount());
            // The grid labels are listed in order, so index 4 in the grid is 问卷调查, counting from
            // 组织架构 as 0.
            assertTrue(text(home), text(home).contains("新课程上线：党章学习|组织架构|会议|党建门户|通讯录|问卷调查|在线测试|缴纳党费|更多|"));
            assertTrue(text(home), text(home).contains("|公司召开庆祝中国共产党成立103周年暨“两优一先”表彰大会|2024-06-30|更多|"
                    + "青海移动党建云平台上线运行|2024-06-29|更多|各党支部扎实开展党纪学习教育|2024-06-21"));
        });
        // The article's address is built from the server base, the accessPath value and the
        // article id.
        AppHost.act(home, "item:home_news_recycler:1");
        Intent article = AppHost.settle(home);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.base() + "hecms/qinghai/appsyxw/2001.jhtml", article.getStringExtra("news_url"));

        // Grid item 4 is 问卷调查 in the order checked above, so it must open the survey screen.
        AppHost.act(home, "item:home_menu_grid:4");
        assertEquals(QueSurActivity.class.getName(), AppHost.settle(home).getComponent().getClassName());
    }

    @Test
    public void studyOpensThePartyRulesAndARuleShowsUnderItsTitle() throws Exception {
        FragmentActivity study = host(new StudyFragment());
        AppHost.until(study, () -> assertTrue(text(study), text(study).contains("党内法规|在线学习|学习心得|专题专栏")));

        // Item 0 of the study grid is 党内法规, the first label checked above.
        AppHost.act(study, "item:gv_study:0");
        Activity rules = open(AppHost.settle(study));
        assertEquals(PartyRulesActivity.class, rules.getClass());
        AppHost.until(rules, () -> assertTrue(text(rules), text(rules).contains("|中国共产党章程|中国共产党纪律处分条例|中国共产党廉洁自律准则|")));

        // Row 1 is 中国共产党纪律处分条例; its title must head the content screen, followed by the text of
        // party_rules_content.
        AppHost.act(rules, "item:lv_party_rules:1");
        Activity rule = open(AppHost.settle(rules));
        assertEquals(PartyRulesContentActivity.class, rule.getClass());
        AppHost.until(rule, () -> assertTrue(text(rule), text(rule).startsWith("中国共产党纪律处分条例|" + app.getString(R.string.party_rules_content))));
    }

    @Test
    public void studyOpensTheSpecialColumnsAndAColumnItsContentScreen() throws Exception {
        FragmentActivity study = host(new StudyFragment());

        // Item 3 of the study grid is 专题专栏, the fourth of the labels listed when the study page
        // loads.
        AppHost.act(study, "item:gv_study:3");
        Activity columns = open(AppHost.settle(study));
        assertEquals(SpecialColumnActivity.class, columns.getClass());
        AppHost.until(columns, () -> assertTrue(text(columns), text(columns).contains("|党章党规|系列讲话|党史学习|理论学习|先锋模范|廉政建设|时政热点|基层动态")));

        // Item 2 is 党史学习; its content screen is expected to hold only the title and an empty
        // message.
        AppHost.act(columns, "item:gv_special_column:2");
        Activity column = open(AppHost.settle(columns));
        assertEquals(SpecialColumnContentActivity.class, column.getClass());
        AppHost.until(column, () -> assertEquals("专栏内容|暂无专栏内容", text(column)));
    }

    @Test
    public void interactOpensTheFriendsScreen() throws Exception {
        FragmentActivity interact = host(new InteractFragment());

        AppHost.act(interact, "tap:friend_ic");
        Activity friends = open(AppHost.settle(interact));
        assertEquals(FriendDetailActivity.class, friends.getClass());
        // Exact equality means the screen shows nothing more than its title and the empty message.
        AppHost.until(friends, () -> assertEquals("好友|暂无好友信息", text(friends)));
    }

    /** A channel list given its channel's address, as a news pager hands it over; its second article opens. */
    private void channelListsItsArticles(Fragment list, String column, String texts, String second) throws Exception {
        Bundle args = new Bundle();
        // The channel's index address goes in as the "content" argument; the list must fetch and
        // list that channel.
        args.putString("content", server.base() + "hecms/wugongdjy/" + column + "/index.jhtml");
        list.setArguments(args);
        FragmentActivity host = host(list);
        // The list must hold exactly the channel's two articles, followed by the "没有更多了" footer.
        AppHost.until(host, () -> assertEquals(texts + "|没有更多了", text(host)));

        AppHost.act(host, "item:id_easy_recycler_view:1");
        Intent article = AppHost.settle(host);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The article's id must come through as news_content_id, and its address is the channel
        // path with index replaced by that id.
        assertEquals(second, article.getStringExtra("news_content_id"));
        assertEquals(server.base() + "hecms/wugongdjy/" + column + "/" + second + ".jhtml", article.getStringExtra("news_url"));
    }

    @Test
    public void currentAffairsTabListsItsChannel() throws Exception {
        channelListsItsArticles(new CurrentAffairsTabFragment(), "wgdt",
                "武功县召开党建工作领导小组会议|2024-06-26|武功县开展“三会一课”规范化建设观摩活动|2024-06-18", "3002");
    }

    @Test
    public void currentNewAffairsListsItsChannel() throws Exception {
        channelListsItsArticles(new CurrentNewAffairsFragment(), "szyw",
                "时政要闻：全国组织工作会议精神解读|2024-06-23|时政要闻：深入推进党纪学习教育|2024-06-11", "3102");
    }
}
