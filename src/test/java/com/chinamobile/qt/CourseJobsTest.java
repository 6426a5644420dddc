/*
 * Exercises the course screens under Robolectric against the test server. Before each test it
 * signs in and puts orgCode in CacheManager, because the web-page calls asserted below end with
 * that code. Screens are compared as text: screen() joins every text under the decor view with '|'
 * and wraps the result in '|', so a contains check matches whole texts in their on-screen order.
 * Reads are recorded by running the read use cases directly. Each test then waits through
 * AppHost.until for the screen or the server's studyReads records to change.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.activity.CourseActivity;
import com.chinamobile.qt.standard.view.activity.CourseTreeLeafActivity;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.MyStudyTaskActivity;
import com.chinamobile.qt.standard.view.activity.MyStudyTaskDetailActivity;
import com.chinamobile.qt.standard.view.activity.StudyLineActivity;
import com.chinamobile.qt.standard.view.activity.WebViewActivity;
import com.chinamobile.qt.standard.view.fragment.CompanyCourseFragment;
import com.chinamobile.qt.standard.view.fragment.DetailCourseListActivity;
import com.chinamobile.qt.standard.view.fragment.PlatformCourseFragment;
import com.http.DataManager;
import com.http.DefaultSubscriber;
import com.http.StandIn;
import com.http.request.CoursesRequest;
import com.http.response.CoursesResponse;
import com.http.useCase.CourseReadSuccUseCase;
import com.http.useCase.CourseTaskReadSuccUseCase;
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

import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.StandInServer;
import unnamed.CacheManager;
import unnamed.CoursePagerAdapter;

/**
 * Courses: the course centre by channel (list and tree pages, tree leaves), study tasks down to a task course's
 * contents, and the study timeline; each content opens the /content/ page with the extras its records depend on.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    private StandInServer server;
    /**
     * The Robolectric application, used for the cache and to build intents without an activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer();
        StandIn.signIn();
        // Must be in the cache before any screen starts, because the expected web function strings
        // end with this org code.
        CacheManager.getInstance(app).put("orgCode", "QH0101");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String texts(View view) {
        // The outer bars let a pattern such as |a|b| match only whole texts: the texts ["已读", "x"]
        // give "|已读|x|", and "|读|" does not match it.
        return "|" + String.join("|", AppHost.texts(view)) + "|";
    }

    private static String screen(Activity activity) {
        // Reads the whole window, so texts from every fragment and tab in the view tree are
        // included.
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void theStudyTabShowsChannelsWithTheirListsAndOpensAContent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(home);
        // Selects the third tab, the study tab, only after the home screen has settled.
        AppHost.act(home, "item:tabhost:2");

        // One contains check covers the channel tabs, the first channel's sub-tabs and its first
        // two rows with their dates and read states; the screen text is the failure message.
        AppHost.until(home, () -> assertTrue(screen(home), screen(home).contains("|平台课程|公司课程|精品课件|党章党规|深入学习贯彻党的二十届三中全会精神|2026-09-01|已读|基层党组织工作条例解读|2026-09-15|未读|")));
        ViewPager channels = home.findViewById(R.id.main_course_content_pager);
        AppHost.until(home, () -> {
            // The second channel is read from its own fragment's view, because it need not be the
            // visible page of the pager.
            String second = texts(((CoursePagerAdapter) channels.getAdapter()).getItem(1).getView());
            assertTrue(second, second.contains("学习资料|数智化转型中的党建引领|2026-10-08|未读|基层党建工作案例选编|2026-10-20|未读|"));
        });

        AppHost.act(home, "item:study_list_recycler:1");
        // settle returns the intent that the tapped row started.
        Intent web = AppHost.settle(home);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // A content opens the server's content/ page; a plain course sets no course_tag, and the
        // page call carries the content id, the user's openId, the company id and the orgCode, in
        // that order.
        assertEquals(server.base() + "content/", web.getStringExtra("web_view_urls"));
        assertEquals("ct10", web.getStringExtra("contentId"));
        assertNull(web.getStringExtra("course_tag"));
        assertTrue(web.getStringExtra("key_webView_function").contains("'ct10','u1001','c001','QH0101')"));
    }

    @Test
    public void aTreeOpensNodesLeavesAndContents() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(home);
        AppHost.act(home, "item:tabhost:2");
        AppHost.until(home, () -> assertTrue(screen(home), screen(home).contains("|第一章 党员|第二章 党的组织制度|")));
        // Tapping node 0 expands it in place. Its two children appear between it and the next
        // top-level node, so the indexes of the nodes below shift by two.
        AppHost.act(home, "item:tree_recycler:0");
        AppHost.settle(home);
        assertTrue(screen(home).contains("|第一章 党员|第一节 党员的条件|第二节 党员的义务|第二章 党的组织制度|"));

        // Index 2 is the second child, which opens a content directly instead of a leaf list.
        AppHost.act(home, "item:tree_recycler:2");
        Intent content = AppHost.settle(home);
        assertEquals("ct12", content.getStringExtra("contentId"));
        // Index 3 is now the second top-level node; expanding it puts its children from index 4
        // on, and the one at 5 has no content, so only a toast appears.
        AppHost.act(home, "item:tree_recycler:3");
        AppHost.settle(home);
        AppHost.act(home, "item:tree_recycler:5");
        AppHost.settle(home);
        assertEquals("暂无详细内容", ShadowToast.getTextOfLatestToast());

        // Index 1, the first child, is a leaf, so it starts CourseTreeLeafActivity with its
        // leafId.
        AppHost.act(home, "item:tree_recycler:1");
        Intent leaf = AppHost.settle(home);
        assertEquals("n11", leaf.getStringExtra("leafId"));
        CourseTreeLeafActivity leaves = Robolectric.buildActivity(CourseTreeLeafActivity.class, leaf).setup().get();
        AppHost.until(leaves, () -> assertTrue(screen(leaves), screen(leaves).contains("|第一节 党员的条件|党员的条件和入党程序|2026-04-01|已读|预备党员的教育考察|2026-04-03|未读|")));
        AppHost.act(leaves, "item:recyclerView:1");
        Intent web = AppHost.settle(leaves);
        assertEquals("ct14", web.getStringExtra("contentId"));
        // A content opened from a leaf list also carries course_origin set to tree.
        assertEquals("tree", web.getStringExtra("course_origin"));
    }

    /**
     * A leaf's list shows a content read once the web page's read record is in and it says so on closing; the user's
     * info need not be cached (the server takes the signed-in user).
     */
    @Test
    public void aLeafShowsAContentReadAfterReading() throws Exception {
        // Removed before the leaf screen starts, so none of its loads can use a cached user.
        CacheManager.getInstance(app).remove("userInfo");
        // The leaf screen is started directly with the two extras a tree node sends.
        Intent leaf = new Intent(app, CourseTreeLeafActivity.class).putExtra("leafId", "n11").putExtra("leafName", "第一节 党员的条件");
        CourseTreeLeafActivity leaves = Robolectric.buildActivity(CourseTreeLeafActivity.class, leaf).setup().get();
        AppHost.until(leaves, () -> assertTrue(screen(leaves), screen(leaves).contains("|预备党员的教育考察|2026-04-03|未读|")));

        // Records a read of the second row's content as the web page would, with the same four ids
        // that the page call carries.
        CourseReadSuccUseCase read = new CourseReadSuccUseCase();
        read.setContentId("ct14");
        read.setOpenId("u1001");
        read.setCompanyId("c001");
        read.setOrgCode("QH0101");
        read.execute(new DefaultSubscriber());
        // Waits until the server holds exactly one read for that content, so the refresh below
        // cannot run before the record exists.
        AppHost.until(leaves, () -> assertEquals(1, server.store.where("studyReads", "contentId", "ct14").size()));
        // The leaf list reloads on this TXNativeEvent text; posting it plays the part of the web
        // page closing.
        EventBus.getDefault().post(new TXNativeEvent("refresh course tree list"));

        AppHost.until(leaves, () -> assertTrue(screen(leaves), screen(leaves).contains("|预备党员的教育考察|2026-04-03|已读|")));
    }

    /** Child channels of no or an unknown type get no page or tab; the others do. */
    @Test
    public void courseActivityAndCompanyCourseFragmentShowChildChannels() throws Exception {
        CourseActivity courses = Robolectric.buildActivity(CourseActivity.class).setup().get();
        AppHost.until(courses, () -> assertTrue(screen(courses), screen(courses).contains("|平台课程|公司课程|精品课件|党章党规|深入学习贯彻党的二十届三中全会精神|")));

        // Fetches the channel tree on this thread through toBlocking().first() and takes the child
        // channels of the second top-level channel.
        CoursesRequest request = new CoursesRequest();
        request.setCompanyId("c001");
        request.setParentId("0");
        request.setDisplay(true);
        List<CoursesResponse.ContentBean> channels = DataManager.getInstance().getCoursesFirstTitle(request)
                .toBlocking().first().getContent().get(1).getChildMenus();
        // Puts two children in front, one with an empty type and one of type 3, named 类型 and 类型3
        // so that their absence can be checked by text.
        for (String type : new String[]{"", "3"}) {
            CoursesResponse.ContentBean odd = new CoursesResponse.ContentBean();
            odd.setChannelName("类型" + type);
            odd.setChannelType(type);
            channels.add(0, odd);
        }
        for (Fragment fragment : new Fragment[]{new CompanyCourseFragment(), new PlatformCourseFragment()}) {
            Bundle bundle = new Bundle();
            // Each fragment gets its own copy of the list through new ArrayList.
            bundle.putSerializable("child", new ArrayList<>(channels));
            fragment.setArguments(bundle);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // commitNow adds the fragment to a bare host at once, so its views exist before the
            // wait.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            AppHost.until(host, () -> assertTrue(screen(host), screen(host).contains("|学习资料|数智化转型中的党建引领|2026-10-08|未读|基层党建工作案例选编|")));
            // If no text contains 类型, neither odd channel got a page or a tab.
            assertFalse(screen(host), screen(host).contains("类型"));
        }
    }

    @Test
    public void aStudyTaskLeadsToItsCoursesContentsAndTaskRecords() throws Exception {
        MyStudyTaskActivity tasks = Robolectric.buildActivity(MyStudyTaskActivity.class).setup().get();
        AppHost.until(tasks, () -> assertTrue(screen(tasks), screen(tasks).contains("|学习党章 争做合格党员|中共中国移动青海公司委员会|时间2026-11-01至2026-12-31|预计时长：02小时00分钟|学习进度25%|党史学习教育专题任务|")));
        // Scrolling to the end loads the next page; the last row of the last page is followed by
        // the no-more footer.
        AppHost.act(tasks, "end:rv_my_study_task");
        AppHost.until(tasks, () -> assertTrue(screen(tasks), screen(tasks).endsWith("|学习进度0%|没有更多了|")));
        // A refresh reloads from the first page; the adapter is taken after it, so the wait can
        // check that rows came back.
        AppHost.act(tasks, "refresh:rv_my_study_task");
        RecyclerArrayAdapter<?> rows = AppHost.adapter(tasks.findViewById(R.id.rv_my_study_task));
        AppHost.until(tasks, () -> {
            assertTrue(rows.getCount() > 0);
            assertTrue(screen(tasks), screen(tasks).contains("|学习进度25%|党史学习教育专题任务|"));
        });

        // The first task's row starts the task detail, which is built from that intent.
        AppHost.act(tasks, "item:rv_my_study_task:0");
        Intent detail = AppHost.settle(tasks);
        MyStudyTaskDetailActivity courses = Robolectric.buildActivity(MyStudyTaskDetailActivity.class, detail).setup().get();
        AppHost.until(courses, () -> assertTrue(screen(courses), screen(courses).contains("|党章学习专题|逐章学习党章，做到学党章、守党章、用党章。|习近平新时代中国特色社会主义思想学习纲要|")));
        // The first course of the task opens its contents list, whose header shows the course
        // name, the lesson count with a date, and the introduction.
        AppHost.act(courses, "item:rv_study_task_detail:0");
        Intent list = AppHost.settle(courses);
        DetailCourseListActivity contents = Robolectric.buildActivity(DetailCourseListActivity.class, list).setup().get();
        AppHost.until(contents, () -> assertTrue(screen(contents), screen(contents).contains("|党章学习专题|共2课时　2026-04-15|课程简介：逐章学习党章，做到学党章、守党章、用党章。|党章总纲导读|2026-04-16|已读|")));

        AppHost.act(contents, "item:course_list_recycler:2");
        Intent web = AppHost.settle(contents);
        // A content opened from a study task carries course_tag 1, the task and course ids and
        // is_to_request_point, and its page call adds the tag and the task id after the usual four
        // ids.
        assertEquals("ct05", web.getStringExtra("contentId"));
        assertEquals("1", web.getStringExtra("course_tag"));
        assertEquals("st01", web.getStringExtra("studyTaskId"));
        assertEquals("crs02", web.getStringExtra("course_id"));
        assertTrue(web.getBooleanExtra("is_to_request_point", false));
        assertTrue(web.getStringExtra("key_webView_function").endsWith("'ct05','u1001','c001','QH0101','1','st01')"));
    }

    /** A task's course row that showed a picture, bound again (recycled) to a course without one, shows none. */
    @Test
    public void aReboundTaskCourseRowWithoutPictureShowsNone() throws Exception {
        Intent detail = new Intent(app, MyStudyTaskDetailActivity.class).putExtra("studyTaskId", "st02");
        MyStudyTaskDetailActivity courses = Robolectric.buildActivity(MyStudyTaskDetailActivity.class, detail).setup().get();
        RecyclerView rows = ((EasyRecyclerView) courses.findViewById(R.id.rv_study_task_detail)).getRecyclerView();
        // A one-element array lets the lambda keep the icon it finds, because lambdas can capture
        // only effectively final locals.
        ImageView[] icon = new ImageView[1];
        AppHost.until(courses, () -> {
            icon[0] = rows.getChildAt(0).findViewById(R.id.iv_item_studytask_detail_icon);
            assertTrue(String.valueOf(icon[0].getDrawable()), icon[0].getDrawable() instanceof TransitionDrawable); // the picture, faded in over the placeholder
        });

        // Binds position 1 into the holder that shows position 0, the way a recycled row view is
        // reused.
        rows.getAdapter().onBindViewHolder(rows.getChildViewHolder(rows.getChildAt(0)), 1);
        // The cleared picture is waited for, because image loading finishes asynchronously.
        AppHost.until(courses, () -> assertNull(icon[0].getDrawable()));
    }

    /** A task course shows task reads only: a plain read leaves its content unread there, a task read marks it. */
    @Test
    public void aTaskCourseShowsTaskReadsOnlyAfterReturning() throws Exception {
        // Opens a task course's contents the way the task detail does, with is_from_study_task
        // set, so the read marks come from task reads.
        Intent list = new Intent(app, DetailCourseListActivity.class).putExtra("course_id", "crs01")
                .putExtra("studyTaskId", "st01").putExtra("is_from_study_task", true);
        ActivityController<DetailCourseListActivity> controller = Robolectric.buildActivity(DetailCourseListActivity.class, list).setup();
        AppHost.until(controller.get(), () -> assertTrue(screen(controller.get()), screen(controller.get()).contains("|第一讲 新时代坚持和发展中国特色社会主义|2026-03-02|未读|")));

        // Records a task read for the first content, which the list shows as unread until the
        // screen reloads.
        CourseTaskReadSuccUseCase read = new CourseTaskReadSuccUseCase();
        read.setContentId("ct01");
        read.setOpenId("u1001");
        read.setCompanyId("c001");
        read.setOrgCode("QH0101");
        read.execute(new DefaultSubscriber());
        AppHost.until(controller.get(), () -> assertEquals(2, server.store.where("studyReads", "contentId", "ct01").size())); // a plain read was there
        // Pausing and then resuming makes the list reload, as returning from the web page would;
        // no event is posted here, unlike in the leaf test.
        controller.pause().resume();

        AppHost.until(controller.get(), () -> assertTrue(screen(controller.get()), screen(controller.get()).contains("|第一讲 新时代坚持和发展中国特色社会主义|2026-03-02|已读|")));
    }

    @Test
    public void theStudyLineShowsTheTimelineAndTotalTime() throws Exception {
        StudyLineActivity line = Robolectric.buildActivity(StudyLineActivity.class).setup().get();

        // Both checks run in one until block, so they are retried together until the loads finish;
        // the row durations appear as the bean holds them, because StudyLineAdapter sets them
        // without formatting.
        AppHost.until(line, () -> {
            assertEquals("1小时30分钟", ((TextView) line.findViewById(R.id.tv_time)).getText().toString());
            assertTrue(screen(line), screen(line).contains("|党章总纲导读|2026-12-05 19:30:00|30分钟|党员的条件和入党程序|2026-12-03 21:05:00|25分钟|"));
        });
    }
}
