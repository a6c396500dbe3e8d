/*
 * Holds one expert review row: its id, points, vintage id and the expertId that refers to an
 * ExpertReviewer. It resolves that reviewer lazily through a DaoSession and caches it against the
 * key it was loaded for. The delete, update and refresh methods delegate to the session's
 * ExpertReviewDao, so __setDaoSession must run first; ExpertReviewDao.attachEntity does this. The
 * session, the DAO and the resolved key are transient, so after deserialization they are empty and
 * the entity counts as detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

public class ExpertReview implements Serializable {
    private static final long serialVersionUID = 1526472456722776147L;
    private long id;
    private int points;
    private long vintageId;
    private long expertId;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ExpertReviewDao myDao;

    private ExpertReviewer expertReviewer;
    /**
     * Records the expertId that the cached expertReviewer was loaded for. When expertId changes,
     * the mismatch forces a reload.
     */
    private transient Long expertReviewer__resolvedKey;

    public ExpertReview() {
    }

    /**
     * A null argument fails on unboxing into the primitive field.
     */
    public ExpertReview(Long id) {
        this.id = id;
    }

    public ExpertReview(long id,int points, long vintageId, long expertId) {
        this.id = id;
        this.points = points;
        this.vintageId = vintageId;
        this.expertId = expertId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getPoints() {
        return points;
    }

    public void setPoints(Integer points) {
        this.points = points;
    }

    public long getVintageId() {
        return vintageId;
    }

    public void setVintageId(long vintageId) {
        this.vintageId = vintageId;
    }

    public long getExpertId() {
        return expertId;
    }

    public void setExpertId(long expertId) {
        this.expertId = expertId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ExpertReviewer getExpertReviewer() {
        // For example, with expertId 7 and cached key 7 the cached reviewer is returned. After
        // setExpertId(9) the keys differ and reviewer 9 is loaded. If no such row exists, load
        // returns null, and that null is cached and returned.
        long __key = expertId;
        if (expertReviewer__resolvedKey == null || !expertReviewer__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock. Only the assignment of the reviewer and its key is
            // synchronized, so the pair is updated together.
            ExpertReviewer expertReviewerNew = daoSession.getExpertReviewerDao().load(__key);
            synchronized (this) {
                expertReviewer = expertReviewerNew;
            	expertReviewer__resolvedKey = __key;
            }
        }
        return expertReviewer;
    }

    public void setExpertReviewer(ExpertReviewer expertReviewer) {
        if (expertReviewer == null) {
            // Null is rejected because expertId is a not-null primitive column and cannot
            // represent "no reviewer".
            throw new DaoException("To-one property 'expertId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.expertReviewer = expertReviewer;
            // getId returns a Long, so a reviewer without an id fails here on unboxing.
            expertId = expertReviewer.getId();
            expertReviewer__resolvedKey = expertId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * These primitive overloads sit beside the boxed setters; ExpertReviewDao.readEntity passes
     * primitives and so calls these.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which makes delete, update and refresh throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getExpertReviewDao() : null;
    }
}
