/*
 * Offers insert, update, delete and query helpers for NewsCommentsBean rows on top of a greenDAO
 * DaoSession. Batch insert, update and delete catch exceptions and return false, while the single
 * insert and refresh let them propagate. The static session is replaced with DbManager's session
 * whenever an instance is built, so all instances use the latest one.
 */
package com.chinamobile.qt.db;

import android.content.Context;
import android.util.Log;

import com.chinamobile.qt.entity.NewsCommentsBean;
import com.chinamobile.qt.gen.DaoSession;
import com.chinamobile.qt.gen.NewsCommentsBeanDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class NewsCommentsDBUtil {

    private String TAG = "flag";
    /**
     * Static, so constructing any NewsCommentsDBUtil changes the session used by every existing
     * instance.
     */
    private static DaoSession daoSession;

    public NewsCommentsDBUtil(Context context) {
        daoSession = DbManager.getDaoSession(context);
    }

    /**
     * 插入一条记录
     *
     * @param newsComment 新闻评论的信息表
     * @return
     */
    public boolean insertNewsComment(NewsCommentsBean newsComment) {
        boolean flag;
        // Errors such as a duplicate primary key throw straight to the caller because nothing
        // catches them; a returned row id of -1 maps to false.
        long result = daoSession.getNewsCommentsBeanDao().insert(newsComment);

        flag = result != -1;
        Log.i(TAG, "-------插入一条的结果为" + flag);
        return flag;
    }

    /**
     * 插入多条新闻评论的信息表数据
     * 批量插入时，要使用事务保证异常回退
     *
     * @param mList
     * @return
     */
    public boolean insertListNewsComment(final List<NewsCommentsBean> mList) {
        boolean flag = false;
        try {
            // Inserting inside runInTx makes the list all-or-nothing: one failing comment rolls
            // back the rest and yields false. An empty list still commits and returns true.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (NewsCommentsBean newsComment : mList) {
                        // insertOrReplace(newsComment),其中的newsComment对象中指定主键
                        // 如果数据库已经存在该条记录，则更新这条记录
                        // 不存在则插入记录
                        daoSession.insertOrReplace(newsComment);
                    }
                }

            });
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean reFreshNewsComment(NewsCommentsBean newsComment) {
        // Reloads the comment from its stored row; exceptions propagate, and the shown code
        // returns false in every case.
        daoSession.refresh(newsComment);
        return false;
    }

    /**
     * 更新数据库中的一条记录，主键必须存在
     *
     * @param newsComment 新闻评论的信息表
     * @return
     */
    public boolean updateNewsComment(NewsCommentsBean newsComment) {
        boolean flag = false;
        try {
            daoSession.update(newsComment);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除数据库中的一条记录，主键必须存在，否则抛出异常
     *
     * @param newsComment
     * @return
     */
    public boolean deleteNewsComment(NewsCommentsBean newsComment) {
        boolean flag = false;
        try {
            //按照id删除
            daoSession.delete(newsComment);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除表中的所有数据
     * @return
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            // Empties the NewsCommentsBean table; true only says no exception occurred, including
            // for an empty table.
            daoSession.deleteAll(NewsCommentsBean.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询新闻评论的信息表中的所有数据
     *
     * @return
     */
    public List<NewsCommentsBean> queryAllNewsComment() {
        return daoSession.loadAll(NewsCommentsBean.class);
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public NewsCommentsBean queryNewsCommentById(long key) {
        // A key with no stored comment gives null.
        return daoSession.load(NewsCommentsBean.class, key);
    }

    /**
     * 使用native sql进行查询操作
     *
     * @param sql
     * @param selectionArg
     * @return
     */
    public List<NewsCommentsBean> queryNewsCommentBySql(String sql, String[] selectionArg) {
        // greenDAO treats the sql string as the clause following its own SELECT of all columns and
        // binds selectionArg to its ? placeholders.
        return daoSession.queryRaw(NewsCommentsBean.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @param contentId
     * @return
     */
    public List<NewsCommentsBean> queryNewsCommentByContentId(String contentId) {
        QueryBuilder<NewsCommentsBean> queryBuilder = daoSession.queryBuilder(NewsCommentsBean.class);
        // Matches ContentId by string equality; comments for an unknown id give an empty list.
        return queryBuilder.where(NewsCommentsBeanDao.Properties.ContentId.eq(contentId)).list();
    }


}
