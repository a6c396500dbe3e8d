package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Row of WINE_STATISTICS. The id is a primitive long, so it is never null and reads as 0 until
 * set. A null rating or count is stored as SQL NULL.
 */
public class WineStatistics implements Serializable {

    private static final long serialVersionUID = 1111272456722776147L;
    private long id;
    private Float ratings_average;
    private Integer ratings_count;

    public WineStatistics() {
    }

    public WineStatistics(long id) {
        this.id = id;
    }

    public WineStatistics(long id, Float ratings_average, Integer ratings_count) {
        this.id = id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(Float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    /**
     * Transient, so a deserialized copy has no session or DAO. It stays detached until
     * __setDaoSession is called again.
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient WineStatisticsDao myDao;




    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession. A detached or deserialized instance throws here
        // before anything reaches the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. After that, delete, update and refresh all throw.
        myDao = daoSession != null ? daoSession.getWineStatisticsDao() : null;
    }

}
