/*
 * A greenDAO entity holding a like count and a comment count under the id of the activity they
 * belong to, and Activity.getActivityStatistics loads it by that shared id. delete, update and
 * refresh go through the DAO set by __setDaoSession, and they throw DaoException while the entity
 * is detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Like and comment counts of an activity, keyed by the activity id.
 */
public class ActivityStatistics implements Serializable {

    private Long id;
    /**
     * These are primitive ints, so a new ActivityStatistics() has both counts at 0 rather than
     * null.
     */
    private int likes_count;
    private int comments_count;

    /**
     * Java serialization skips transient fields, so a deserialized copy has no DAO. Its delete,
     * update and refresh throw until it is attached again.
     */
    private transient DaoSession daoSession;
    private transient ActivityStatisticsDao myDao;

    public ActivityStatistics() {
    }

    public ActivityStatistics(Long id, int likes_count, int comments_count) {
        this.id = id;
        this.likes_count = likes_count;
        this.comments_count = comments_count;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getActivityStatisticsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public int getComments_count() {
        return comments_count;
    }

    public void setComments_count(int comments_count) {
        this.comments_count = comments_count;
    }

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
