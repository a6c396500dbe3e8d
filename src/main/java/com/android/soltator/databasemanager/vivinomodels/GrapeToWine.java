/*
 * Row linking one grape id to one wine id under its own nullable Long key. Persistence calls on
 * the instance go to the DAO taken from the session given to __setDaoSession and throw
 * DaoException until that has happened.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_WINE".
 */
public class GrapeToWine {

    private Long id;
    /**
     * Primitive, so an unset link reads as 0 rather than null.
     */
    private long grapeId;
    private long wineId;

    private transient DaoSession daoSession;
    private transient GrapeToWineDao myDao;

    public GrapeToWine() {
    }

    public GrapeToWine(Long id, long grapeId, long wineId) {
        this.id = id;
        this.grapeId = grapeId;
        this.wineId = wineId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Looked up once here so delete, update and refresh need no session lookup of their own.
        myDao = daoSession != null ? daoSession.getGrapeToWineDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    public long getWineId() {
        return wineId;
    }

    public void setWineId(long wineId) {
        this.wineId = wineId;
    }

    public void delete() {
        // Same detached check as update and refresh, run before the DAO is touched.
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
