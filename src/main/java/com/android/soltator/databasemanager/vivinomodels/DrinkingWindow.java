/*
 * Stores a drinking window as a start year and an end year with a nullable id, and can delete,
 * update or reload itself once a DAO session has been set. The two years are plain ints. Either
 * one stays 0 when the no-argument or id-only constructor is used and no setter runs afterwards.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DRINKING_WINDOW".
 */
public class DrinkingWindow {

    private int start_year;
    private int end_year;
    private Long id;

    private transient DaoSession daoSession;
    private transient DrinkingWindowDao myDao;

    public DrinkingWindow() {
    }

    public DrinkingWindow(Long id) {
        this.id = id;
    }

    public DrinkingWindow(int start_year, int end_year, Long id) {
        this.start_year = start_year;
        this.end_year = end_year;
        this.id = id;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is taken from the session once here, and delete, update and refresh reuse it. A
        // null session leaves those three methods throwing DaoException.
        myDao = daoSession != null ? daoSession.getDrinkingWindowDao() : null;
    }

    public int getStart_year() {
        return start_year;
    }

    public void setStart_year(int start_year) {
        this.start_year = start_year;
    }

    public int getEnd_year() {
        return end_year;
    }

    public void setEnd_year(int end_year) {
        this.end_year = end_year;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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
