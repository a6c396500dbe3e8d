/*
 * Holds one link between a wine id and a review id. It loads the matching Wine and Review lazily
 * through the DaoSession given by __setDaoSession, and caches each one against the id it was
 * loaded for. The same session supplies the HelpfulReviewDao that delete, update and refresh call.
 * So every relation getter and every active operation throws DaoException until a non-null session
 * has been attached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "HELPFUL_REVIEW".
 */
public class HelpfulReview {

    /**
     * Boxed, so this id can be null.
     */
    private Long local_id;
    private long wineId;
    private long reviewId;
    private Wine wine;
    /**
     * The wineId that the cached wine was loaded for; null means the wine was never resolved, and
     * transient keeps it out of Java serialization.
     */
    private transient Long wine__resolvedKey;
    private Review review;
    private transient Long review__resolvedKey;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient HelpfulReviewDao myDao;

    public HelpfulReview() {
    }

    public HelpfulReview(Long local_id) {
        this.local_id = local_id;
    }

    public HelpfulReview(Long local_id, long wineId, long reviewId) {
        this.local_id = local_id;
        this.wineId = wineId;
        this.reviewId = reviewId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so the three active operations throw afterwards.
        myDao = daoSession != null ? daoSession.getHelpfulReviewDao() : null;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public long getWineId() {
        return wineId;
    }

    public void setWineId(long wineId) {
        this.wineId = wineId;
    }

    public long getReviewId() {
        return reviewId;
    }

    public void setReviewId(long reviewId) {
        this.reviewId = reviewId;
    }

    /** To-one relationship, resolved on first access. */
    public Review getReview() {
        long __key = this.reviewId;
        // Reloads when the review was never resolved or when reviewId changed since the last load;
        // for example, resolved for 5, then setReviewId(7), so the next call loads review 7.
        if (review__resolvedKey == null || !review__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            // Only the assignment below is synchronized, not this load; if load gives null, that
            // null is cached with the key, so it is not reloaded until reviewId changes.
            Review reviewNew = targetDao.load(__key);
            synchronized (this) {
                review = reviewNew;
            	review__resolvedKey = __key;
            }
        }
        return review;
    }
    
    public void setReview(Review review) {
        // reviewId is a primitive long, so a null target cannot be stored and is rejected.
        if (review == null) {
            throw new DaoException("To-one property 'reviewId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.review = review;
            // The id and the resolved key are updated together, so a later getReview returns this
            // object without querying.
            reviewId = review.getLocal_id();
            review__resolvedKey = reviewId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Wine getWine() {
        long __key = this.wineId;
        // Same cache check as getReview, keyed on wineId.
        if (wine__resolvedKey == null || !wine__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineDao targetDao = daoSession.getWineDao();
            Wine wineNew = targetDao.load(__key);
            synchronized (this) {
                wine = wineNew;
            	wine__resolvedKey = __key;
            }
        }
        return wine;
    }
    
    public void setWine(Wine wine) {
        if (wine == null) {
            throw new DaoException("To-one property 'wineId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.wine = wine;
            // The wine's id comes from getId, while a review's comes from getLocal_id.
            wineId = wine.getId();
            wine__resolvedKey = wineId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Only an entity whose session has been attached has a DAO to delegate to.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
