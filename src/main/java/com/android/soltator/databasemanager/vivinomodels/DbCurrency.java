/*
 * Holds one currency row as a numeric id and a java.util.Currency code. A row that has a DAO
 * session can delete, update or reload itself through that session's DAO. __setDaoSession must run
 * with a non-null session before delete, update or refresh, which otherwise throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Currency;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "DB_CURRENCY".
 */
public class DbCurrency {

    private Long id;
    private Currency code;

    private transient DaoSession daoSession;
    private transient DbCurrencyDao myDao;

    public DbCurrency() {
    }

    public DbCurrency(Long id, Currency code) {
        this.id = id;
        this.code = code;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getDbCurrencyDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Currency getCode() {
        return code;
    }

    public void setCode(Currency code) {
        this.code = code;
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
