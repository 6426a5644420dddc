/*
 * Checks that NewsCommentsDBUtil stores each bean's last comment time under its content id, and
 * that a query by one id returns only that id's row. Robolectric's application context is used for
 * the database.
 */
package com.chinamobile.qt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.chinamobile.qt.entity.NewsCommentsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsCommentsDBUtilTest {

    @Test
    public void aCommentTimeIsStoredAndFoundByArticle() {
        NewsCommentsDBUtil dbUtil = new NewsCommentsDBUtil(RuntimeEnvironment.getApplication());
        NewsCommentsBean bean = new NewsCommentsBean();
        bean.setContentId("article-1");
        bean.setLastCommentsTime(1234L);
        // A second row under another id proves the query filters by content id rather than
        // returning every row.
        NewsCommentsBean other = new NewsCommentsBean();
        other.setContentId("article-2");
        other.setLastCommentsTime(99L);

        assertTrue(dbUtil.insertNewsComment(bean));
        assertTrue(dbUtil.insertNewsComment(other));

        List<NewsCommentsBean> found = dbUtil.queryNewsCommentByContentId("article-1");
        assertEquals(1, found.size());
        assertEquals(1234L, found.get(0).getLastCommentsTime());
    }
}
