/*
 * A greenDAO entity for one feed activity row, with its created time, object type, verb, and
 * object and subject ids. Its statistics and user context are to-one links, loaded on first use
 * through the DaoSession that ActivityDao.attachEntity installs. Without that session, the link
 * getters and delete, update and refresh all throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Feed activity, keyed by the server's activity id. Its statistics and user context
 * share that id.
 */
public class Activity {

    private Long id;
    private Date created_at;
    private ActivityObjectType object_type;
    private ActivityVerb verb;
    private Long object_id;
    private Long subject_id;

    /**
     * These fields are transient and absent from ActivityDao.Properties, so neither is stored.
     * Both stay null until __setDaoSession runs.
     */
    private transient DaoSession daoSession;
    private transient ActivityDao myDao;

    private ActivityStatistics activityStatistics;
    /**
     * Holds the id the cached activityStatistics was loaded for. Null means nothing has been
     * loaded yet.
     */
    private transient Long activityStatistics__resolvedKey;

    private UserContext userContext;
    private transient Long userContext__resolvedKey;

    public Activity() {
    }

    public Activity(Long id) {
        this.id = id;
    }

    public Activity(Long id, Date created_at, ActivityObjectType object_type, ActivityVerb verb, Long object_id, Long subject_id) {
        this.id = id;
        this.created_at = created_at;
        this.object_type = object_type;
        this.verb = verb;
        this.object_id = object_id;
        this.subject_id = subject_id;
    }

    /**
     * A null session also clears myDao, which detaches the entity again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getActivityDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public ActivityObjectType getObject_type() {
        return object_type;
    }

    public void setObject_type(ActivityObjectType object_type) {
        this.object_type = object_type;
    }

    public ActivityVerb getVerb() {
        return verb;
    }

    public void setVerb(ActivityVerb verb) {
        this.verb = verb;
    }

    public Long getObject_id() {
        return object_id;
    }

    public void setObject_id(Long object_id) {
        this.object_id = object_id;
    }

    public Long getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(Long subject_id) {
        this.subject_id = subject_id;
    }

    public ActivityStatistics getActivityStatistics() {
        Long __key = this.id;
        // Reloads whenever the cached key differs from the current id. Example: a first call with
        // id 5 loads statistics 5, and after setId(7) the next call loads statistics 7. The load
        // runs outside the lock, and only the store of the result is synchronized.
        if (activityStatistics__resolvedKey == null || !activityStatistics__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityStatisticsDao targetDao = daoSession.getActivityStatisticsDao();
            ActivityStatistics activityStatisticsNew = targetDao.load(__key);
            synchronized (this) {
                activityStatistics = activityStatisticsNew;
                activityStatistics__resolvedKey = __key;
            }
        }
        return activityStatistics;
    }

    public void setActivityStatistics(ActivityStatistics activityStatistics) {
        synchronized (this) {
            this.activityStatistics = activityStatistics;
            // Setting the link rewrites this activity's own id to the statistics' id, and a null
            // argument clears it. This changes the primary key that update and delete use.
            id = activityStatistics == null ? null : activityStatistics.getId();
            activityStatistics__resolvedKey = id;
        }
    }

    public UserContext getUserContext() {
        Long __key = this.id;
        if (userContext__resolvedKey == null || !userContext__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserContextDao targetDao = daoSession.getUserContextDao();
            UserContext userContextNew = targetDao.load(__key);
            synchronized (this) {
                userContext = userContextNew;
                userContext__resolvedKey = __key;
            }
        }
        return userContext;
    }

    public void setUserContext(UserContext userContext) {
        synchronized (this) {
            this.userContext = userContext;
            // As in setActivityStatistics, the user context's id replaces this activity's id. If
            // both links are set with different ids, the id of whichever was set last remains.
            id = userContext == null ? null : userContext.getId();
            userContext__resolvedKey = id;
        }
    }

    /**
     * Requires an attached entity, since only __setDaoSession sets myDao.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
