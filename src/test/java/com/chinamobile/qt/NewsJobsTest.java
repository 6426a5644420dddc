/*
 * Robolectric tests drive the news screens against a StandInServer that is started and signed in
 * to before each test and stopped after it. Each test builds a home, column or article activity,
 * then uses AppHost.settle or AppHost.until to let queued work run or to retry its assertions
 * until they pass. It then checks both what the user sees (texts, adapter rows, toasts, started
 * intents) and the JSON lists in server.store. The private helpers open an article the way its
 * lists do, drive the comment box, search the store's lists, and fake taps and drawing.
 */
package com.chinamobile.qt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.qt.db.NewsCommentsDBUtil;
import com.chinamobile.qt.djstandardproductshanqin.release.wxapi.WXEntryActivity;
import com.chinamobile.qt.entity.NewsCommentsBean;
import com.chinamobile.qt.standard.base.event.TXNativeEvent;
import com.chinamobile.qt.standard.view.activity.HomeActivity;
import com.chinamobile.qt.standard.view.activity.ItemNewsListActivity;
import com.chinamobile.qt.standard.view.activity.NewsDetailActivity;
import com.chinamobile.qt.standard.widget.LoadMoreScrollView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.http.response.NewsCommentListResponse;
import com.http.ApiService;
import com.http.DataManager;
import com.http.StandIn;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import standin.AppHost;
import standin.StandInServer;
import unnamed.BaseRecyclerAdapter;
import unnamed.CacheManager;

/**
 * News: the News tab by channel and column, reading an article with its comments, likes, favourite and reading
 * points, and sharing its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Created fresh in signIn for every test and stopped in stopServer, so no store changes carry
     * over from one test to the next.
     */
    private StandInServer server;
    /**
     * Robolectric's application context, shared by the intents, the cache and the comment database
     * helper below.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        // The server must be up before signing in, and both must happen before any activity is
        // built, because activities start their requests as soon as they are set up.
        server = AppHost.startServer();
        StandIn.signIn();
        // Puts the site path into the cache before any screen reads it; the article and column
        // URLs in these tests use the same path segment.
        CacheManager.getInstance(app).put("accessPath", "qinghai");
    }

    @After
    public void stopServer() {
        // Runs even when a test fails, so the next test can start its own server.
        server.stop();
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view has no such id.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The article as its lists open it; its page is in (the web engine's callbacks). */
    private NewsDetailActivity openArticle(String contentId, String column) throws Exception {
        // For ("1001", "djyw") the URL is Base_URL + "hecms/qinghai/djyw/1001.jhtml"; the content
        // id is also passed as its own extra.
        Intent intent = new Intent(app, NewsDetailActivity.class)
                .putExtra("news_url", ApiService.Base_URL + "hecms/qinghai/" + column + "/" + contentId + ".jhtml")
                .putExtra("news_content_id", contentId);
        // setup() takes the activity through create, start and resume, and settle lets its first
        // requests finish before the caller asserts.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        AppHost.settle(detail);
        return detail;
    }

    private static BaseRecyclerAdapter<?> comments(Activity detail) {
        // Reads the adapter behind the article's comment list, so rows can be checked without
        // being laid out.
        return AppHost.adapter(detail.findViewById(R.id.comment_list2));
    }

    private static String comment(Activity detail, int row) {
        // Casts the row item to a comment list entry; a row of another type would throw
        // ClassCastException.
        return ((NewsCommentListResponse.BodyBean.ListBean) comments(detail).getItem(row)).getText();
    }

    private void send(Activity detail, String text) throws Exception {
        // Tapping the comment bar first opens the input, and only then are the text and the send
        // tap applied; send settles so the reply and its toast are in place before the caller
        // checks them.
        detail.findViewById(R.id.tv_comment).performClick();
        ((EditText) detail.findViewById(R.id.et_comment_input)).setText(text);
        detail.findViewById(R.id.tv_send).performClick();
        AppHost.settle(detail);
    }

    private static JsonObject store(StandInServer server, String list, String key, String value) {
        // Returns the first entry whose key equals value, or null if none does; every entry in the
        // list must carry the key, or get(key) yields null and getAsString throws.
        for (JsonElement e : server.store.list(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Same match as store, but counts every entry, so duplicates are seen; for example, two
     * favourites of one article give 2.
     */
    private static int count(StandInServer server, String list, String key, String value) {
        int n = 0;
        for (JsonElement e : server.store.list(list)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                n++;
            }
        }
        return n;
    }

    private static void tapTopOf(View view) {
        long time = SystemClock.uptimeMillis();
        // DOWN and UP at the horizontal middle, one pixel from the top, so the tap lands on the
        // first visible row; they are 50 ms apart, well under the long-press timeout, so the pair
        // reads as a click.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, 1, 0));
    }

    private static void draw(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Draws the decor view into an off-screen bitmap so draw-time code runs; createBitmap
        // throws if the window has not been laid out and its width or height is still zero.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void theSkipEventOpensTheNewsTabWithOneTabPerChannelAndRefreshDoesNotDoubleTheList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle(home);

        // The same event the app posts on the default EventBus, which must switch home to its news
        // tab.
        EventBus.getDefault().post(new TXNativeEvent("skip to newsFragment"));
        AppHost.settle(home);

        // Tab index 1 is the news tab in the home tab host.
        assertEquals(1, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
        TabLayout tabs = home.findViewById(R.id.news_tabs);
        // Channel tabs come from a request, so the check is retried until three tabs exist and the
        // second has the expected name.
        AppHost.until(home, () -> {
            assertEquals(3, tabs.getTabCount());
            assertEquals("基层党建", tabs.getTabAt(1).getText().toString());
        });
        EasyRecyclerView list = home.findViewById(R.id.id_easy_recycler_view);
        BaseRecyclerAdapter<?> rows = AppHost.adapter(list);
        // One request fills the first page with five rows.
        AppHost.until(home, () -> assertEquals(5, rows.getDataList().size())); // page 1 of 党建要闻
        // After the refresh ends the list still holds five rows, so the refreshed page replaced
        // the old rows instead of being added to them.
        AppHost.act(home, "refresh:id_easy_recycler_view");
        AppHost.until(home, () -> assertFalse(list.getSwipeToRefresh().isRefreshing()));
        assertEquals(5, rows.getDataList().size());
    }

    @Test
    public void aColumnHeaderOpensTheSubColumnOfTheLatestRefreshAndASubColumnPages() throws Exception {
        Intent intent = new Intent(app, ItemNewsListActivity.class)
                .putExtra("news_list_url", ApiService.Base_URL + "hecms/qinghai/jcdj/index.jhtml").putExtra("news_list_name", "基层党建");
        ItemNewsListActivity column = Robolectric.buildActivity(ItemNewsListActivity.class, intent).setup().get();
        // Waits for a known article title from the column's first load, then draws once so the
        // rows are laid out.
        AppHost.until(column, () -> assertTrue(AppHost.texts(column).contains("机关第一党支部开展“学党纪、明规矩”主题党日活动")));
        draw(column);
        // A new first sub-column comes with the refresh: its header now leads the list.
        server.store.add("newsColumns", JsonParser.parseString("{site:qinghai,path:'jcdj/ztzl',name:'专题专栏',sort:0}").getAsJsonObject());
        server.store.add("newsArticles", JsonParser.parseString("{contentId:'1120',site:qinghai,column:'jcdj/ztzl',title:'专题',releaseDate:'2024-06-30'}").getAsJsonObject());
        ((SwipeRefreshLayout.OnRefreshListener) column).onRefresh();
        AppHost.until(column, () -> assertTrue(AppHost.texts(column).contains("专题")));
        draw(column);

        // After the refresh, the top row is the header of the new sub-column, and tapping it must
        // open that sub-column.
        tapTopOf(((EasyRecyclerView) column.findViewById(R.id.recycler_menu)).getRecyclerView());
        // getNextStartedActivity removes the intent it returns, so the null on the next line
        // proves exactly one activity was started.
        assertEquals("专题专栏", shadowOf(column).getNextStartedActivity().getStringExtra("news_list_name"));
        assertNull(shadowOf(column).getNextStartedActivity());

        Intent subColumn = new Intent(app, ItemNewsListActivity.class).putExtra("news_list_name", "支部建设")
                .putExtra("news_list_url", ApiService.Base_URL + "hecms/qinghai/jcdj/zbjs/index.jhtml");
        ItemNewsListActivity sub = Robolectric.buildActivity(ItemNewsListActivity.class, subColumn).setup().get();
        BaseRecyclerAdapter<?> rows = AppHost.adapter(sub.findViewById(R.id.recycler_menu));
        // Page one of the sub-column has five rows; reaching the end loads a second page that adds
        // one more, for six.
        AppHost.until(sub, () -> assertEquals(5, rows.getDataList().size()));
        AppHost.act(sub, "end:recycler_menu");
        AppHost.until(sub, () -> assertEquals(6, rows.getDataList().size()));
    }

    @Test
    public void aColumnsRowsShowThePicturesARefreshBringsToItemsThatHadNone() throws Exception {
        JsonArray[] pictures = new JsonArray[3];
        // For i = 0..2 the ids are "1001", "1002" and "1003"; the removed picture arrays are kept
        // so they can be put back after the first load.
        for (int i = 0; i < 3; i++) { // left, triple and single image rows of 党建要闻's first page
            pictures[i] = server.store.find("newsArticles", "contentId", "100" + (i + 1)).remove("pictures").getAsJsonArray();
        }
        Intent intent = new Intent(app, ItemNewsListActivity.class)
                .putExtra("news_list_url", ApiService.Base_URL + "hecms/qinghai/djyw/index.jhtml").putExtra("news_list_name", "党建要闻");
        ItemNewsListActivity column = Robolectric.buildActivity(ItemNewsListActivity.class, intent).setup().get();
        RecyclerView list = ((EasyRecyclerView) column.findViewById(R.id.recycler_menu)).getRecyclerView();
        // With no pictures, at least one image view in the rows must be hidden.
        AppHost.until(column, () -> assertTrue(images(list, View.GONE) > 0));
        // Restores the pictures on the server only, so the screen changes only after the refresh
        // below.
        for (int i = 0; i < 3; i++) {
            server.store.find("newsArticles", "contentId", "100" + (i + 1)).add("pictures", pictures[i]);
        }

        ((SwipeRefreshLayout.OnRefreshListener) column).onRefresh();

        AppHost.until(column, () -> {
            // Still five rows, now with images shown, and no image view left hidden from the first
            // load.
            assertEquals(5, AppHost.adapter((EasyRecyclerView) column.findViewById(R.id.recycler_menu)).getCount());
            assertTrue(images(list, View.VISIBLE) > 0);
            assertEquals(0, images(list, View.GONE));
        });
    }

    /** The image views under a view that have this visibility. */
    private static int images(View view, int visibility) {
        // Counts this view, then recurses into every child of a ViewGroup; leaf views end the
        // recursion.
        int n = view instanceof ImageView && view.getVisibility() == visibility ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += images(((ViewGroup) view).getChildAt(i), visibility);
        }
        return n;
    }

    @Test
    public void anArticleListsItsCommentsHotFirstOrNewestFirst() throws Exception {
        NewsDetailActivity detail = openArticle("1001", "djyw");

        AppHost.until(detail, () -> {
            // The article starts with three comments, and the default order puts the most-liked
            // one first.
            assertEquals("评论（3）", text(detail.getWindow().getDecorView(), R.id.tv_comment_count));
            assertEquals("党建引领发展，干劲更足了！", comment(detail, 0));
        });
        detail.findViewById(R.id.sort_button).performClick();
        // The sort menu's PopupWindow is reached by reflection through the actionPopup field, so
        // its time option can be clicked directly.
        PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "actionPopup"), "popupWindow");
        menu.getContentView().findViewById(R.id.tv_option_time).performClick();
        AppHost.until(detail, () -> {
            // After choosing time order, the button label changes and the newest comment leads the
            // list.
            assertEquals("最新", text(detail.getWindow().getDecorView(), R.id.sort_button));
            assertEquals("下半年任务明确，抓好落实。", comment(detail, 0));
        });
    }

    @Test
    public void twentyCommentsShowTheirSecondPageWhenTheReaderScrollsToTheEnd() throws Exception {
        // Adds 17 comments with ids 100 to 116, which with the three already seeded gives article
        // 1001 twenty comments.
        for (int i = 0; i < 17; i++) {
            server.store.add("newsComments", JsonParser.parseString("{id:" + (100 + i) + ",contentId:'1001',openId:u1002,text:'第" + i
                    + "条',ups:0,createTime:'2024-06-01 10:00:00'}").getAsJsonObject());
        }
        NewsDetailActivity detail = openArticle("1001", "djyw");
        // The first page holds ten comments.
        AppHost.until(detail, () -> assertEquals(10, comments(detail).getCount()));

        ((LoadMoreScrollView.OnScrollToBottomListener) ReflectionHelpers.getField(detail.findViewById(R.id.scrollView),
                "scrollToBottomListener")).onScrollToBottom();

        AppHost.until(detail, () -> assertEquals(20, comments(detail).getCount()));
    }

    @Test
    public void anEmptyCommentIsRefusedAndAnArticleTakesOneCommentPer60Seconds() throws Exception {
        NewsDetailActivity detail = openArticle("1002", "djyw");

        // Whitespace-only text is rejected with a toast before any request is sent.
        send(detail, "   ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        send(detail, "老党员是我们学习的榜样。");
        AppHost.until(detail, () -> {
            assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
            // The new comment is at row 1, not row 0, because the seeded comment with 3 ups stays
            // first in hot order.
            assertEquals("老党员是我们学习的榜样。", comment(detail, 1)); // hottest first: the seed comment has 3 ups
        });
        // A second comment within 60 seconds is refused by a toast starting with "请"; the server
        // still holds only the seeded one plus the first, so 2.
        send(detail, "再说一句。");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请"));
        assertEquals(2, count(server, "newsComments", "contentId", "1002"));

        // The time of the last comment per article is kept in a local database; moving it back 61
        // seconds lets the next send through, and the server count becomes 3.
        NewsCommentsDBUtil kept = new NewsCommentsDBUtil(app);
        NewsCommentsBean last = kept.queryNewsCommentByContentId("1002").get(0);
        last.setLastCommentsTime(last.getLastCommentsTime() - 61); // as if posted 61 s ago
        kept.updateNewsComment(last);
        send(detail, "再说一句。");
        AppHost.until(detail, () -> {
            assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
            assertEquals(3, count(server, "newsComments", "contentId", "1002"));
        });
    }

    @Test
    public void aCommentKeepsAtMost100Characters() throws Exception {
        NewsDetailActivity detail = openArticle("1002", "djyw");
        EditText input = detail.findViewById(R.id.et_comment_input);
        // Opens the input before typing so the length check is attached to the box being filled.
        detail.findViewById(R.id.tv_comment).performClick();

        // Appending 101 characters one at a time stops at 100 and shows the too-long toast.
        for (int i = 0; i < 101; i++) {
            input.getText().append("党");
        }

        assertEquals(100, input.getText().length());
        assertEquals("评论内容不能超过100字", ShadowToast.getTextOfLatestToast());

        int toasts = ShadowToast.shownToastCount();
        // A pasted block at the cursor is also cut back to 100 characters, and exactly one more
        // toast is shown.
        input.getText().insert(input.getSelectionStart(), "学习党章党规，学习系列讲话，做合格党员。学习党章党规，学习系列讲话，做合格党员。"); // pasted
        assertEquals(100, input.getText().length());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aCommentIsLikedOnlyOnce() throws Exception {
        NewsDetailActivity detail = openArticle("1001", "djyw");
        RecyclerView list = ((EasyRecyclerView) detail.findViewById(R.id.comment_list2)).getRecyclerView();
        AppHost.until(detail, () -> assertNotNull(list.findViewHolderForAdapterPosition(0)));
        View ups = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_news_comment_ups);

        // Two quick taps on the first row's like count must end at 13 both on screen and on the
        // server.
        ups.performClick();
        ups.performClick();

        AppHost.until(detail, () -> {
            assertEquals("13", ((TextView) ups).getText().toString());
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals(13, store(server, "newsComments", "id", "2").get("ups").getAsInt());
        });
        // After everything queued has run, the server still shows 13, so the second tap sent
        // nothing.
        AppHost.settle(detail);
        assertEquals(13, store(server, "newsComments", "id", "2").get("ups").getAsInt());

        // Newest first, the rows show other comments: each takes its like, the liked one none.
        detail.findViewById(R.id.sort_button).performClick();
        PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "actionPopup"), "popupWindow");
        menu.getContentView().findViewById(R.id.tv_option_time).performClick();
        // Waits until the newest comment leads and the first three rows have view holders, since
        // findViewHolderForAdapterPosition is null for rows that are not laid out.
        AppHost.until(detail, () -> {
            assertEquals("下半年任务明确，抓好落实。", comment(detail, 0));
            for (int row = 0; row < 3; row++) {
                assertNotNull(list.findViewHolderForAdapterPosition(row));
            }
        });
        // Liking all three rows in time order raises comments 1 and 3 by one each (to 6 and 2),
        // while comment 2, already liked, stays at 13.
        for (int row = 0; row < 3; row++) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_item_news_comment_ups).performClick();
        }
        AppHost.until(detail, () -> {
            assertEquals(6, store(server, "newsComments", "id", "1").get("ups").getAsInt());
            assertEquals(2, store(server, "newsComments", "id", "3").get("ups").getAsInt());
        });
        assertEquals(13, store(server, "newsComments", "id", "2").get("ups").getAsInt());
    }

    @Test
    public void theStarCollectsTheArticleAndASecondTapTakesItBack() throws Exception {
        NewsDetailActivity detail = openArticle("1001", "djyw");

        detail.findViewById(R.id.iv_collect).performClick();
        // User u1002 already had this article as a favourite, so one tap makes two entries, hence
        // count minus one equals one.
        AppHost.until(detail, () -> assertEquals(1, count(server, "newsFavourites", "contentId", "1001") - 1)); // u1002 had it already
        detail.findViewById(R.id.iv_collect).performClick();
        // The second tap removes only this user's favourite, leaving u1002's single entry.
        AppHost.until(detail, () -> assertEquals(1, count(server, "newsFavourites", "contentId", "1001")));
    }

    @Test
    public void readingTenSecondsToTheEndEarnsTheReadingPointOnTheWayBack() throws Exception {
        NewsDetailActivity detail = openArticle("1003", "djyw");
        // Fetches the JavaScript interface the page is given under the name "hello" and calls its
        // resize method with 120, as the page's script would.
        Object page = shadowOf(AppHost.findWebView(detail.findViewById(R.id.webview))).getJavascriptInterface("hello");
        ReflectionHelpers.callInstanceMethod(page, "resize", ReflectionHelpers.ClassParameter.from(float.class, 120f));
        // Drawing and settling twice lets the page's layout and the reading checks that follow it
        // run before the user leaves.
        draw(detail);
        AppHost.settle(detail);
        draw(detail);
        AppHost.settle(detail);

        // Leaving through the back button is what sends the reading record.
        detail.findViewById(R.id.tt_back).performClick();

        AppHost.until(detail, () -> assertNotNull(store(server, "newsReadRecords", "id", "1003")));
        JsonObject record = store(server, "newsReadRecords", "id", "1003");
        // The record for article 1003 is stored with tranType "content" and a point value of 1.
        assertEquals("content", record.get("tranType").getAsString());
        assertEquals(1, record.get("point").getAsInt());
    }

    @Test
    public void shareHandsThePageScreenshotToTheShareStandIn() throws Exception {
        NewsDetailActivity detail = openArticle("1001", "djyw");

        // The right title icon opens the share chooser as an AlertDialog once the screenshot step
        // is done.
        detail.findViewById(R.id.icon_right).performClick();
        AppHost.until(detail, () -> assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 微信
        // Idling the main looper runs the work posted by the button, which starts the share
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent wechatBack = shadowOf(detail).getNextStartedActivity();
        // Setting up the callback activity with that intent plays back the share reply, which must
        // end in the success toast.
        Robolectric.buildActivity(WXEntryActivity.class, wechatBack).setup();

        assertEquals("已分享到微信", ShadowToast.getTextOfLatestToast());
    }
}
