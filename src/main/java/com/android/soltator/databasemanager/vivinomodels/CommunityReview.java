/*
 * Holds one community review link, with its own id, the review's id and the wine's id, and
 * resolves the linked Review lazily through the session that the DAO attaches. getReview loads the
 * review for the current reviewId and remembers which key it loaded, so changing reviewId makes
 * the next call load again. setReview goes the other way, copying the review's local id into
 * reviewId. The delete, update and refresh calls need the entity to be attached, and otherwise
 * throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class CommunityReview {

    private Long id;
    private long reviewId;
    private long wineId;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CommunityReviewDao myDao;

    private Review review;
    /**
     * Records which reviewId the cached review was loaded for; null means nothing has been loaded
     * yet.
     */
    private transient Long review__resolvedKey;

    public CommunityReview() {
    }

    public CommunityReview(Long id) {
        this.id = id;
    }

    public CommunityReview(Long id, long reviewId, long wineId) {
        this.id = id;
        this.reviewId = reviewId;
        this.wineId = wineId;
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

    /** To-one relationship, resolved on first access. */
    public Review getReview() {
        long __key = this.reviewId;
        // A reload happens on first access or when reviewId changed: with review 5 cached and
        // reviewId set to 7, 5 differs from 7, so review 7 is loaded.
        if (review__resolvedKey == null || !review__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            // The database load runs outside the lock; only the swap of the cached review and its
            // key is synchronized, so the two always match.
            Review reviewNew = targetDao.load(__key);
            synchronized (this) {
                review = reviewNew;
            	review__resolvedKey = __key;
            }
        }
        return review;
    }

    public void setReview(Review review) {
        // reviewId is a primitive long and can't hold "no review", so null is refused rather than
        // leaving a stale id behind.
        if (review == null) {
            throw new DaoException("To-one property 'reviewId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.review = review;
            // The review's local id becomes the foreign key, and marking it resolved means
            // getReview returns this object without a reload.
            reviewId = review.getLocal_id();
            review__resolvedKey = reviewId;
        }
    }

	/** Convenient call for {@link CommunityReviewDao#delete(Object)}. */
    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.delete(this);
    }

    /** Convenient call for {@link CommunityReviewDao#update(Object)}. */
	public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.update(this);
	}

    /** Convenient call for {@link CommunityReviewDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCommunityReviewDao() : null;
    }

}
