/*
 * Links a grape id to a country id under its own nullable key. Unlike the food link rows, it keeps
 * a DAO session so it can delete, update or reload itself. Those three calls throw DaoException
 * until __setDaoSession has supplied a non-null session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_COUNTRY".
 */
public class GrapeToCountry {

    private Long id;
    /**
     * Both link ids are primitive longs, so they are never null and read 0 until set.
     */
    private long grapeId;
    private long countryId;

    private transient DaoSession daoSession;
    private transient GrapeToCountryDao myDao;

    public GrapeToCountry() {
    }

    public GrapeToCountry(Long id, long grapeId, long countryId) {
        this.id = id;
        this.grapeId = grapeId;
        this.countryId = countryId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again by clearing myDao.
        myDao = daoSession != null ? daoSession.getGrapeToCountryDao() : null;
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

    public long getCountryId() {
        return countryId;
    }

    public void setCountryId(long countryId) {
        this.countryId = countryId;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // delete removes the stored row whose key matches this object's id.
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
