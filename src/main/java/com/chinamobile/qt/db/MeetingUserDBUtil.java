/*
 * Provides greenDAO-backed create, read, update and delete helpers for MeetingUser rows through
 * one DaoSession. Batch insert, update and delete methods trap exceptions and report them as
 * false, while the single insert lets them propagate. Queries return whatever the session
 * produces. Constructing any instance re-reads the static session from DbManager.
 */
package com.chinamobile.qt.db;

import android.content.Context;
import android.util.Log;

import com.chinamobile.qt.entity.MeetingUser;
import com.chinamobile.qt.gen.DaoSession;
import com.chinamobile.qt.gen.MeetingUserDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class MeetingUserDBUtil {

    private String TAG = "flag";
    /**
     * Shared by all instances because it is static; each new MeetingUserDBUtil overwrites it.
     */
    private static DaoSession daoSession;

    public MeetingUserDBUtil(Context context) {
        daoSession = DbManager.getDaoSession(context);
    }

    /**
     * 插入一条记录
     *
     * @param meetingUser 会议人员信息表
     * @return
     */
    public boolean insertMeetingUser(MeetingUser meetingUser) {
        boolean flag;
        // Exceptions here are not caught, so for example inserting a key that already exists
        // throws to the caller; the row id is then tested against -1.
        long result = daoSession.getMeetingUserDao().insert(meetingUser);

        flag = result != -1;
        Log.i(TAG, "-------插入一条的结果为" + flag);
        return flag;
    }

    /**
     * 插入多条会议人员信息表数据
     * 批量插入时，要使用事务保证异常回退
     *
     * @param mList
     * @return
     */
    public boolean insertListMeetingUser(final List<MeetingUser> mList) {
        boolean flag = false;
        try {
            // One transaction covers the whole list, so a failure on, say, the third of five users
            // rolls back the first two, and the catch returns false. An empty list returns true.
            daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MeetingUser meetingUserBean : mList) {
                        // insertOrReplace(meetingUser),其中的meetingUser对象中指定主键
                        // 如果数据库已经存在该条记录，则更新这条记录
                        // 不存在则插入记录
                        daoSession.insertOrReplace(meetingUserBean);
                    }
                }

            });
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public boolean reFreshMeetingUser(MeetingUser meetingUser) {
        // Overwrites the object's fields with the stored row; any exception propagates, and the
        // shown code always returns false.
        daoSession.refresh(meetingUser);
        return false;
    }

    /**
     * 更新数据库中的一条记录，主键必须存在
     *
     * @param meetingUser 会议人员信息表
     * @return
     */
    public boolean updateMeetingUser(MeetingUser meetingUser) {
        boolean flag = false;
        try {
            daoSession.update(meetingUser);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 删除数据库中的一条记录，主键必须存在，否则抛出异常
     *
     * @param meetingUser
     * @return
     */
    public boolean deleteMeetingUser(MeetingUser meetingUser) {
        boolean flag = false;
        try {
            //按照id删除
            daoSession.delete(meetingUser);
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
            // Removes every MeetingUser row in one call; an already empty table still returns
            // true.
            daoSession.deleteAll(MeetingUser.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 查询会议人员信息表中的所有数据
     *
     * @return
     */
    public List<MeetingUser> queryAllMeetingUser() {
        return daoSession.loadAll(MeetingUser.class);
    }

    /**
     * 根据主键id查询记录
     *
     * @param key
     * @return
     */
    public MeetingUser queryMeetingUserById(long key) {
        // Returns null when the key is not present.
        return daoSession.load(MeetingUser.class, key);
    }

    /**
     * 使用native sql进行查询操作
     *
     * @param sql
     * @param selectionArg
     * @return
     */
    public List<MeetingUser> queryMeetingUserBySql(String sql, String[] selectionArg) {
        // The sql argument is only the clause after greenDAO's generated SELECT, typically a WHERE
        // with ? placeholders filled from selectionArg.
        return daoSession.queryRaw(MeetingUser.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @param department_id
     * @return
     */
    public List<MeetingUser> queryMeetingUserByQueryBuilder(long department_id) {
        QueryBuilder<MeetingUser> queryBuilder = daoSession.queryBuilder(MeetingUser.class);
        // Despite the parameter name, the filter is an equality test on the Tabid property; no
        // match gives an empty list.
        return queryBuilder.where(MeetingUserDao.Properties.Tabid.eq(department_id)).list();
    }


}
