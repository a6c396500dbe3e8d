/*
 * Holds one row of a link table that pairs a review id with a vintage id, keyed by a surrogate id
 * that the database can assign. After the DAO attaches a session, delete, update and refresh act
 * on the matching row through that session's DAO. A detached instance throws DaoException from
 * those three calls.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VINTAGE_REVIEW".
 */
public class VintageReview {

    /**
     * Null until the row is inserted; the DAO then writes the SQLite row id back here.
     */
    private Long id;
    private long reviewId;
    private long vintageId;

    private transient DaoSession daoSession;
    private transient VintageReviewDao myDao;

    public VintageReview() {
    }

    public VintageReview(Long id, long reviewId, long vintageId) {
        this.id = id;
        this.reviewId = reviewId;
        this.vintageId = vintageId;
    }

    /**
     * The DAO calls this when it attaches the entity. Passing null detaches it, so delete, update
     * and refresh throw afterwards.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVintageReviewDao() : null;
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

    public long getVintageId() {
        return vintageId;
    }

    public void setVintageId(long vintageId) {
        this.vintageId = vintageId;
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
