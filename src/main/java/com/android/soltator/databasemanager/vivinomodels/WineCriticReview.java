/*
 * Holds one critic review row: the vintage and critic ids, the score as text and as an int, and
 * the review time, plus a lazily loaded link to the critic. A DAO session must be attached through
 * __setDaoSession before getWineCritic, delete, update or refresh can work; without one those
 * calls throw DaoException. The critic is loaded from the critic DAO by wine_critic_id and cached
 * until that id changes.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_CRITIC_REVIEW". A critic's score for a vintage.
 */
public class WineCriticReview {

    private long id;
    private long vintage_id;
    private long wine_critic_id;
    private String score;
    private int score_normalized;
    private Date reviewed_at;

    /**
     * Transient, so Java serialization skips the session and DAO. Both stay null until
     * __setDaoSession is called, and that call is what attaches the entity.
     */
    private transient DaoSession daoSession;
    private transient WineCriticReviewDao myDao;

    private WineCritic wineCritic;
    /**
     * Key the cached wineCritic was loaded for; null means it was never resolved. Comparing it
     * with wine_critic_id is how getWineCritic notices that setWine_critic_id changed the link.
     */
    private transient Long wineCritic__resolvedKey;

    public WineCriticReview() {
    }

    public WineCriticReview(long id, long vintage_id, long wine_critic_id, String score, int score_normalized, Date reviewed_at) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.wine_critic_id = wine_critic_id;
        this.score = score;
        this.score_normalized = score_normalized;
        this.reviewed_at = reviewed_at;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getWineCriticReviewDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public long getWine_critic_id() {
        return wine_critic_id;
    }

    public void setWine_critic_id(long wine_critic_id) {
        this.wine_critic_id = wine_critic_id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getScore_normalized() {
        return score_normalized;
    }

    public void setScore_normalized(int score_normalized) {
        this.score_normalized = score_normalized;
    }

    public Date getReviewed_at() {
        return reviewed_at;
    }

    public void setReviewed_at(Date reviewed_at) {
        this.reviewed_at = reviewed_at;
    }

    public WineCritic getWineCritic() {
        long __key = this.wine_critic_id;
        // Reloads only when nothing is cached or the id has moved, e.g. a cached key of 5 while
        // wine_critic_id is now 7. A load that finds no row caches null for that key.
        if (wineCritic__resolvedKey == null || !wineCritic__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineCriticDao targetDao = daoSession.getWineCriticDao();
            WineCritic wineCriticNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired write of object and key is
            // synchronized, so the two are always set together.
            synchronized (this) {
                wineCritic = wineCriticNew;
                wineCritic__resolvedKey = __key;
            }
        }
        return wineCritic;
    }

    public void setWineCritic(WineCritic wineCritic) {
        // wine_critic_id is a primitive long with no empty value, so a null critic is rejected
        // instead of clearing the link.
        if (wineCritic == null) {
            throw new DaoException("To-one property 'wine_critic_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.wineCritic = wineCritic;
            // Copies the critic's id and marks it resolved, so the next getWineCritic returns this
            // object without loading from the database.
            wine_critic_id = wineCritic.getId();
            wineCritic__resolvedKey = wine_critic_id;
        }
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
