/*
 * Holds one row of the WINERY_STATISTICS table, which is a wine count under a nullable row id. A
 * loaded row can delete, update or refresh itself through the WineryStatisticsDao taken from the
 * session given to __setDaoSession. Without a session, each of those calls throws DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINERY_STATISTICS".
 */
public class WineryStatistics implements Serializable {

    private Long id;
    private int wines_count;

    /**
     * Transient, so a serialized copy comes back detached and must get a session again before
     * delete, update or refresh.
     */
    private transient DaoSession daoSession;
    private transient WineryStatisticsDao myDao;

    public WineryStatistics() {
    }

    public WineryStatistics(Long id, int wines_count) {
        this.id = id;
        this.wines_count = wines_count;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineryStatisticsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getWines_count() {
        return wines_count;
    }

    public void setWines_count(int wines_count) {
        this.wines_count = wines_count;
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
