/*
 * Runs news use cases through DataManager against one StandInServer that is started and signed
 * into once for the whole class. Posting a comment, liking a comment and collecting an article all
 * change that server's data. Each test then reads its change back through the same DataManager.
 * Because the server is shared and test order is not fixed, each test touches its own content id:
 * 1002 for posting, comment 3 for liking and article 1001 for collecting.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.http.request.DoCollectRequest;
import com.http.request.HasCollectedRequest;
import com.http.request.NewsComAgreeRequest;
import com.http.request.NewsCommentListRequest;
import com.http.request.NewsCommentsRequest;
import com.http.request.NewsListRequest;
import com.http.response.NewsCommentListResponse;
import com.http.response.StickNewsListResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * News use cases through DataManager against the stand-in server: column pages, comments, likes, collecting.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFamilyTest {

    private static StandInServer server;

    @BeforeClass
    public static void signIn() throws Exception {
        server = StandIn.start();
        // This runs before Robolectric has an application, so StandIn.signIn skips caching
        // userInfo and only installs the token.
        StandIn.signIn();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static DataManager data() {
        return DataManager.getInstance();
    }

    @Test
    public void columnNewsIsPagedByPageNumber() {
        StickNewsListResponse.ItemClass first = columnPage(1);
        StickNewsListResponse.ItemClass second = columnPage(2);

        // Page 1 holds 5 items and page 2 holds 1, out of 2 pages in total. That means six items
        // split five to a page.
        assertEquals("", first.getName());
        assertEquals(2, first.getTotalPage());
        assertEquals(5, first.getList().size());
        assertEquals(1, second.getList().size());
        // This checks that the single item on page 2 appears nowhere on page 1, so the pages do
        // not overlap.
        for (StickNewsListResponse.NewsInfo news : first.getList()) {
            assertNotEquals(second.getList().get(0).getContentId(), news.getContentId());
        }
    }

    @Test
    public void postedCommentIsListedFirstByTime() {
        NewsCommentsRequest post = new NewsCommentsRequest();
        post.setIp("127.0.0.1");
        post.setContentId("1002");
        post.setText("学习先进，争做表率。");
        post.setUserId("u1001");
        post.setCompanyId("c001");

        // Only success is checked here; whether the post took effect is checked by reading the
        // list back.
        assertTrue(data().getNewsComments(post).toBlocking().first().isSucc());

        NewsCommentListResponse.BodyBean comments = comments(1002, 0);
        // With orderDesc 0 the newest comment comes first, so the one just posted is at index 0. A
        // total of 2 means content 1002 had one comment before.
        assertEquals(2, comments.getTotalCount());
        assertEquals("学习先进，争做表率。", comments.getList().get(0).getText());
        // The request sends only userId u1001 and no name, so the commenter name comes from the
        // server's user record.
        assertEquals("张三", comments.getList().get(0).getCommenterUserName());
    }

    @Test
    public void likingACommentCountsOneMoreUp() {
        NewsComAgreeRequest like = new NewsComAgreeRequest();
        like.setId("3");

        assertTrue(data().getNewsComAgree(like).toBlocking().first().isSucc());

        // With orderDesc 1 the list is ordered by ups. Comment 3 sits at index 2, and its count of
        // 2 reflects the one like just sent.
        NewsCommentListResponse.BodyBean byUps = comments(1001, 1);
        assertEquals(3, byUps.getList().get(2).getId());
        assertEquals(2, byUps.getList().get(2).getUps());
    }

    @Test
    public void collectingAnArticleTogglesItsCollectedState() {
        // This relies on article 1001 starting uncollected for u1001 on a freshly started server.
        assertFalse(collected());

        assertTrue(data().doArticleCollection(collect(1)).toBlocking().first().isSucc());
        assertTrue(collected());

        // The answer to the uncollect call is not asserted; only the state afterwards is.
        data().doArticleCollection(collect(0)).toBlocking().first();
        assertFalse(collected());
    }

    private static StickNewsListResponse.ItemClass columnPage(int page) {
        NewsListRequest request = new NewsListRequest();
        request.setNewsListUri("qinghai/djyw", page);
        StickNewsListResponse response = data().getStickNewsList(request).toBlocking().first();
        // Each column request wraps its page in a one-element list of ItemClass.
        assertEquals(1, response.getList().size());
        return response.getList().get(0);
    }

    private static NewsCommentListResponse.BodyBean comments(int contentId, int orderDesc) {
        NewsCommentListRequest request = new NewsCommentListRequest();
        request.setContentId(contentId);
        request.setOrderDesc(orderDesc);
        request.setPageNo(1);
        request.setPageSize(10);
        request.setCompanyId("c001");
        return data().getNewsCommentList(request).toBlocking().first().getBody();
    }

    /**
     * operate 1 collects and 0 removes. openId and cId match collected(), so both address the same
     * record.
     */
    private static DoCollectRequest collect(int operate) {
        DoCollectRequest request = new DoCollectRequest();
        request.setOperate(operate);
        request.setOpenId("u1001");
        request.setcId("1001");
        return request;
    }

    private static boolean collected() {
        HasCollectedRequest request = new HasCollectedRequest();
        request.setcId("1001");
        request.setOpenId("u1001");
        // isBody carries the collected flag.
        return data().hasArticleCollected(request).toBlocking().first().isBody();
    }
}
