/*
 * Row linking one grape id to one vintage id, with an optional percentage share. Its delete,
 * update and refresh calls each need the DAO cached by __setDaoSession and throw DaoException
 * while that DAO is null.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_VINTAGE".
 */
public class GrapeToVintage {

    private Long id;
    private long grapeId;
    private long vintageId;
    /**
     * Boxed so a missing share stays null instead of reading as 0; grapeId and vintageId are
     * primitive longs and always hold a value, 0 when never set.
     */
    private Integer percentage;

    private transient DaoSession daoSession;
    private transient GrapeToVintageDao myDao;

    public GrapeToVintage() {
    }

    public GrapeToVintage(Long id, long grapeId, long vintageId, Integer percentage) {
        this.id = id;
        this.grapeId = grapeId;
        this.vintageId = vintageId;
        this.percentage = percentage;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null leaves myDao null, so later persistence calls throw.
        myDao = daoSession != null ? daoSession.getGrapeToVintageDao() : null;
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

    public long getVintageId() {
        return vintageId;
    }

    public void setVintageId(long vintageId) {
        this.vintageId = vintageId;
    }

    public Integer getPercentage() {
        return percentage;
    }

    public void setPercentage(Integer percentage) {
        this.percentage = percentage;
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
        // Reloads this row's stored values through the DAO into the instance, so it needs the same
        // attached state as update and delete.
        myDao.refresh(this);
    }
}
