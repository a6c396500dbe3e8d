/*
 * Holds a vintage's rating summary, an average and a count, under a primitive id that the caller
 * supplies. Either rating may be null, which is stored as SQL NULL. The class is Serializable, but
 * the session and DAO fields are transient, so a deserialized copy has no DAO. Its delete, update
 * and refresh then throw DaoException until __setDaoSession is called again.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VINTAGE_STATISTICS".
 */
public class VintageStatistics implements Serializable {

    /**
     * A primitive long has no unset state, so whatever value it holds is written as the row's key.
     */
    private long id;
    private Float ratings_average;
    private Integer ratings_count;

    private transient DaoSession daoSession;
    private transient VintageStatisticsDao myDao;

    public VintageStatistics() {
    }

    public VintageStatistics(long id, Float ratings_average, Integer ratings_count) {
        this.id = id;
        this.ratings_average = ratings_average;
        this.ratings_count = ratings_count;
    }

    /**
     * Passing null detaches the entity; a non-null session also supplies the DAO used by delete,
     * update and refresh.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVintageStatisticsDao() : null;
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
