/*
 * Wraps a greenDAO DaoSession with insert, update, delete and query helpers for MeetingDepartment
 * rows. Every writer except the single insert catches any exception, prints it and returns false,
 * so callers learn only success or failure. Queries hand back the session's results unchanged. The
 * session is static and is taken from DbManager on each construction.
 */
package com.chinamobile.qt.db;

import android.content.Context;
import android.util.Log;

import com.chinamobile.qt.entity.MeetingDepartment;
import com.chinamobile.qt.gen.DaoSession;
import com.chinamobile.qt.gen.MeetingDepartmentDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MeetingDepartmentDBUtil {

    private String TAG = "flag";
    /**
     * Static and reassigned by every constructor, so all instances share whichever session
     * DbManager returned last.
     */
    private static DaoSession daoSession;

    public MeetingDepartmentDBUtil(Context context) {
        daoSession = DbManager.getDaoSession(context);
    }

    /**
     * 插入一条记录
     *
     * @param meetingDepartment 会议部门的信息表
     * @return
     */
    public boolean insertMeetingDepartment(MeetingDepartment meetingDepartment) {
        boolean flag;
        // This call has no try/catch, so a database exception such as an existing primary key
        // reaches the caller; otherwise the returned row id is compared with -1.
        long result = daoSession.getMeetingDepartmentDao().insert(meetingDepartment);

        flag = result != -1;
        Log.i(TAG, "-------插入一条的结果为" + flag);
        return flag;
    }

    /**
     * 插入多条会议部门的信息表数据
     * 批量插入时，要使用事务保证异常回退
     *
     * @param mList
     * @return
     */
    public boolean insertListMeetingDepartment(final List<MeetingDepartment> mList) {
        boolean flag = false;
        try {
            // All rows share one transaction: if any insertOrReplace throws, runInTx rolls back
            // and rethrows, and the catch turns that into false. An empty list commits nothing and
            // still returns true, while a null list fails inside the transaction and returns
            // false.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MeetingDepartment meetingDepartment : mList) {
                        // insertOrReplace(meetingDepartment),其中的meetingDepartment对象中指定主键
                        // 如果数据库已经存在该条记录，则更新这条记录
                        // 不存在则插入记录
                        daoSession.insertOrReplace(meetingDepartment);
                    }
                }

            });
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean reFreshMeetingDepartment(MeetingDepartment meetingDepartment) {
        // Reloads the entity's fields from its stored row; exceptions are not caught, and the
        // shown code returns false whatever happens.
        daoSession.refresh(meetingDepartment);
        return false;
    }

    /**
     * 更新数据库中的一条记录，主键必须存在
     *
     * @param meetingDepartment 会议部门的信息表
     * @return
     */
    public boolean updateMeetingDepartment(MeetingDepartment meetingDepartment) {
        boolean flag = false;
        try {
            daoSession.update(meetingDepartment);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除数据库中的一条记录，主键必须存在，否则抛出异常
     *
     * @param meetingDepartment
     * @return
     */
    public boolean deleteMeetingDepartment(MeetingDepartment meetingDepartment) {
        boolean flag = false;
        try {
            //按照id删除
            daoSession.delete(meetingDepartment);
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
            // Clears the whole MeetingDepartment table, leaving other tables untouched; true means
            // no exception was raised, including when the table was already empty.
            daoSession.deleteAll(MeetingDepartment.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询会议部门的信息表中的所有数据
     *
     * @return
     */
    public List<MeetingDepartment> queryAllMeetingDepartment() {
        return daoSession.loadAll(MeetingDepartment.class);
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public MeetingDepartment queryMeetingDepartmentById(long key) {
        // load returns null when no row has this key.
        return daoSession.load(MeetingDepartment.class, key);
    }

    /**
     * 使用native sql进行查询操作
     *
     * @param sql
     * @param selectionArg
     * @return
     */
    public List<MeetingDepartment> queryMeetingDepartmentBySql(String sql, String[] selectionArg) {
        // The sql text is the WHERE clause that greenDAO appends to its own SELECT of all columns;
        // each ? in it is bound from selectionArg in order.
        return daoSession.queryRaw(MeetingDepartment.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @param tabid
     * @return
     */
    public List<MeetingDepartment> queryMeetingDepartmentByQueryBuilder(long tabid) {
        QueryBuilder<MeetingDepartment> queryBuilder = daoSession.queryBuilder(MeetingDepartment.class);
        // Filters on the Tabid property by equality; an unmatched value yields an empty list.
        return queryBuilder.where(MeetingDepartmentDao.Properties.Tabid.eq(tabid)).list();
    }


}
