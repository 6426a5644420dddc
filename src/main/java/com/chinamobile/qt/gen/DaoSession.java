/*
 * Creates one DAO per entity type for a single unit of work, each built from its own copy of the
 * shared DAO config. The constructor clones the five configs from the map DaoMaster built and
 * gives each clone an identity scope of the requested type. It then constructs the DAOs against
 * those clones and registers each DAO under its entity class. The getters hand out these
 * instances, and clear empties every identity scope so later reads come from the database again.
 */
package com.chinamobile.qt.gen;

import com.chinamobile.qt.entity.ClassInfoBean;
import com.chinamobile.qt.entity.MeetingDepartment;
import com.chinamobile.qt.entity.MeetingUser;
import com.chinamobile.qt.entity.NewsCommentsBean;
import com.chinamobile.qt.entity.SearchHistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the configs; they own the identity scopes that clear()
     * empties.
     */
    private final DaoConfig classInfoBeanDaoConfig;
    private final DaoConfig meetingDepartmentDaoConfig;
    private final DaoConfig meetingUserDaoConfig;
    private final DaoConfig newsCommentsBeanDaoConfig;
    private final DaoConfig searchHistoryBeanDaoConfig;

    private final ClassInfoBeanDao classInfoBeanDao;
    private final MeetingDepartmentDao meetingDepartmentDao;
    private final MeetingUserDao meetingUserDao;
    private final NewsCommentsBeanDao newsCommentsBeanDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session instead of sharing it through
        // the master's map. A missing map entry makes get return null, and the clone call then
        // throws.
        classInfoBeanDaoConfig = daoConfigMap.get(ClassInfoBeanDao.class).clone();
        // The scope type decides caching: with IdentityScopeType.Session, entities are cached by
        // key for the whole life of this session.
        classInfoBeanDaoConfig.initIdentityScope(type);

        meetingDepartmentDaoConfig = daoConfigMap.get(MeetingDepartmentDao.class).clone();
        meetingDepartmentDaoConfig.initIdentityScope(type);

        meetingUserDaoConfig = daoConfigMap.get(MeetingUserDao.class).clone();
        meetingUserDaoConfig.initIdentityScope(type);

        newsCommentsBeanDaoConfig = daoConfigMap.get(NewsCommentsBeanDao.class).clone();
        newsCommentsBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        // The DAO constructor takes the identity scope from its config, so initIdentityScope must
        // run on every config before this point.
        classInfoBeanDao = new ClassInfoBeanDao(classInfoBeanDaoConfig, this);
        meetingDepartmentDao = new MeetingDepartmentDao(meetingDepartmentDaoConfig, this);
        meetingUserDao = new MeetingUserDao(meetingUserDaoConfig, this);
        newsCommentsBeanDao = new NewsCommentsBeanDao(newsCommentsBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic methods, which receive only
        // an entity or its class, can find the right DAO.
        registerDao(ClassInfoBean.class, classInfoBeanDao);
        registerDao(MeetingDepartment.class, meetingDepartmentDao);
        registerDao(MeetingUser.class, meetingUserDao);
        registerDao(NewsCommentsBean.class, newsCommentsBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }
    
    public void clear() {
        // Only in-memory caches are emptied: rows in the database stay untouched, and entities
        // already handed out are not changed.
        classInfoBeanDaoConfig.clearIdentityScope();
        meetingDepartmentDaoConfig.clearIdentityScope();
        meetingUserDaoConfig.clearIdentityScope();
        newsCommentsBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
    }

    public ClassInfoBeanDao getClassInfoBeanDao() {
        return classInfoBeanDao;
    }

    public MeetingDepartmentDao getMeetingDepartmentDao() {
        return meetingDepartmentDao;
    }

    public MeetingUserDao getMeetingUserDao() {
        return meetingUserDao;
    }

    public NewsCommentsBeanDao getNewsCommentsBeanDao() {
        return newsCommentsBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
