/*
 * Links a review id to a wine id under its own nullable id. Through the DAO of an attached
 * session, it can delete, update or reload itself. The two referenced ids are primitive longs, so
 * they cannot be null and read 0 when never set.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "FOLLOWING_REVIEW".
 */
public class FollowingReview {

    /**
     * The row's own key is a nullable Long, separate from the two link ids below.
     */
    private Long id;
    private long reviewId;
    private long wineId;

    private transient DaoSession daoSession;
    private transient FollowingReviewDao myDao;

    public FollowingReview() {
    }

    public FollowingReview(Long id, long reviewId, long wineId) {
        this.id = id;
        this.reviewId = reviewId;
        this.wineId = wineId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With a null session myDao is null, so delete, update and refresh throw DaoException
        // until a session is set again.
        myDao = daoSession != null ? daoSession.getFollowingReviewDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getReviewId() {
        return reviewId;
    }

    public void setReviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    public long getWineId() {
        return wineId;
    }

    public void setWineId(long wineId) {
        this.wineId = wineId;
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
