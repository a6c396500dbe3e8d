/*
 * Holds one review row with two identifiers, a rating, a note, a language, a time and four
 * nullable foreign keys. Three of the keys (vintageId, userId and activityId) back lazily loaded
 * Vintage, User and Activity objects. Each object is cached with the key it was resolved for and
 * reloaded once that key changes. user_vintage_id has no such accessor in this class. The session
 * from __setDaoSession serves those loads as well as the delete, update and refresh calls.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "REVIEW". A rating and note, with links to its vintage, user and
 * activity.
 */
public class Review {

    private Long local_id;
    private Long id;
    /**
     * rating is a primitive float, so it is 0 until set and cannot be null.
     */
    private float rating;
    private String note;
    private String language;
    private Date created_at;
    private Long user_vintage_id;
    private Long userId;
    private Long vintageId;
    private Long activityId;

    /**
     * Both fields stay null until __setDaoSession receives a session; until then every lazy getter
     * and persistence method throws DaoException.
     */
    private transient DaoSession daoSession;
    private transient ReviewDao myDao;

    private Vintage review_vintage;
    /**
     * Each __resolvedKey field records the key its cached object was loaded for.
     */
    private transient Long review_vintage__resolvedKey;

    private User review_user;
    private transient Long review_user__resolvedKey;

    private Activity review_activity;
    private transient Long review_activity__resolvedKey;

    public Review() {
    }

    public Review(Long local_id, Long id, float rating, String note, String language, Date created_at, Long user_vintage_id, Long userId, Long vintageId, Long activityId) {
        this.local_id = local_id;
        this.id = id;
        this.rating = rating;
        this.note = note;
        this.language = language;
        this.created_at = created_at;
        this.user_vintage_id = user_vintage_id;
        this.userId = userId;
        this.vintageId = vintageId;
        this.activityId = activityId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getReviewDao() : null;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public Vintage getReview_vintage() {
        Long __key = this.vintageId;
        // Reloads on first use or when vintageId differs from the resolved key, e.g. the resolved
        // key is 3 and setVintageId changed the id to 8. A null vintageId is looked up again on
        // each call because the resolved key stays null.
        if (review_vintage__resolvedKey == null || !review_vintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            Vintage review_vintageNew = targetDao.load(__key);
            // Only the result is written under the lock, so the cached object and its key are
            // replaced as one pair.
            synchronized (this) {
                review_vintage = review_vintageNew;
                review_vintage__resolvedKey = __key;
            }
        }
        return review_vintage;
    }

    public void setReview_vintage(Vintage review_vintage) {
        synchronized (this) {
            this.review_vintage = review_vintage;
            // Unlike QuickCompare, the key comes from the target's getId. Passing null clears both
            // the object and vintageId, and nothing is persisted until update runs.
            vintageId = review_vintage == null ? null : review_vintage.getId();
            review_vintage__resolvedKey = vintageId;
        }
    }

    public User getReview_user() {
        Long __key = this.userId;
        // Uses the same stale-key check as getReview_vintage, keyed on userId.
        if (review_user__resolvedKey == null || !review_user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User review_userNew = targetDao.load(__key);
            synchronized (this) {
                review_user = review_userNew;
                review_user__resolvedKey = __key;
            }
        }
        return review_user;
    }

    public void setReview_user(User review_user) {
        synchronized (this) {
            this.review_user = review_user;
            // userId follows the user's id and is marked resolved, so the next getter returns this
            // object directly.
            userId = review_user == null ? null : review_user.getId();
            review_user__resolvedKey = userId;
        }
    }

    public Activity getReview_activity() {
        Long __key = this.activityId;
        if (review_activity__resolvedKey == null || !review_activity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ActivityDao targetDao = daoSession.getActivityDao();
            Activity review_activityNew = targetDao.load(__key);
            synchronized (this) {
                review_activity = review_activityNew;
                review_activity__resolvedKey = __key;
            }
        }
        return review_activity;
    }

    public void setReview_activity(Activity review_activity) {
        synchronized (this) {
            this.review_activity = review_activity;
            // activityId follows the activity's id, or becomes null when the activity is cleared.
            activityId = review_activity == null ? null : review_activity.getId();
            review_activity__resolvedKey = activityId;
        }
    }

    public void delete() {
        // Requires an attached entity; update and refresh use the same guard.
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
