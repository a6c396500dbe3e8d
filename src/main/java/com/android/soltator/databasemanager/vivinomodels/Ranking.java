/*
 * Plain persisted ranking record whose delete, update and refresh calls go through the RankingDao
 * obtained from the DaoSession passed to __setDaoSession.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "RANKING". A current and previous rank with a description.
 */
public class Ranking {

    private Long id;
    /**
     * Both ranks are primitive ints, so they can never be null, unlike id. A Ranking built with
     * the no-argument constructor starts with both ranks at 0.
     */
    private int current_rank;
    private int previous_rank;
    private String description;

    private transient DaoSession daoSession;
    private transient RankingDao myDao;

    public Ranking() {
    }

    public Ranking(Long id, int current_rank, int previous_rank, String description) {
        this.id = id;
        this.current_rank = current_rank;
        this.previous_rank = previous_rank;
        this.description = description;
    }

    /**
     * Passing null detaches the entity: myDao becomes null, and the persistence methods below then
     * throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getRankingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCurrent_rank() {
        return current_rank;
    }

    public void setCurrent_rank(int current_rank) {
        this.current_rank = current_rank;
    }

    public int getPrevious_rank() {
        return previous_rank;
    }

    public void setPrevious_rank(int previous_rank) {
        this.previous_rank = previous_rank;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void delete() {
        // Throws DaoException when no session is attached; update and refresh use the same guard.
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

    /**
     * Overwrites this object's fields with the row stored under its id.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
