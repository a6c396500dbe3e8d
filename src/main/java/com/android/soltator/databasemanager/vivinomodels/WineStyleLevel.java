/*
 * Holds one WINE_STYLE_LEVEL row: a level name and a ratings-count threshold. All fields are
 * nullable wrappers, so NULL columns stay null. After its DAO attaches a session, delete, update
 * and refresh forward to that DAO; before that they throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_LEVEL". A wine style level and the ratings needed to
 * reach it.
 */
public class WineStyleLevel {

    private Long id;
    private String name;
    /**
     * Integer rather than int, so an unknown threshold can stay null instead of reading as 0.
     */
    private Integer thresholds_ratings_count;

    /**
     * Transient, so they are skipped by Java serialization; __setDaoSession is their only setter.
     */
    private transient DaoSession daoSession;
    private transient WineStyleLevelDao myDao;

    public WineStyleLevel() {
    }

    public WineStyleLevel(Long id, String name, Integer thresholds_ratings_count) {
        this.id = id;
        this.name = name;
        this.thresholds_ratings_count = thresholds_ratings_count;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, leaving the entity detached.
        myDao = daoSession != null ? daoSession.getWineStyleLevelDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getThresholds_ratings_count() {
        return thresholds_ratings_count;
    }

    public void setThresholds_ratings_count(Integer thresholds_ratings_count) {
        this.thresholds_ratings_count = thresholds_ratings_count;
    }

    public void delete() {
        // Checked on every call, so an entity created with new and never attached fails here with
        // a clear DaoException.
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
