/*
 * Row linking one grape id to one region id under its own nullable Long key. The instance's
 * delete, update and refresh calls all go through the DAO cached by __setDaoSession, and each
 * throws DaoException while no DAO is cached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_REGION".
 */
public class GrapeToRegion {

    private Long id;
    private long grapeId;
    private long regionId;

    private transient DaoSession daoSession;
    /**
     * Set only by __setDaoSession; while it is null the entity counts as detached and every
     * persistence call on it fails.
     */
    private transient GrapeToRegionDao myDao;

    public GrapeToRegion() {
    }

    public GrapeToRegion(Long id, long grapeId, long regionId) {
        this.id = id;
        this.grapeId = grapeId;
        this.regionId = regionId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session clears the cached DAO, detaching the entity again.
        myDao = daoSession != null ? daoSession.getGrapeToRegionDao() : null;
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

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    /**
     * The detached check runs before any database work, so a detached entity never reaches the
     * DAO.
     */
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
