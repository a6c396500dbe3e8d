/*
 * Counter row identified by a String key, with no numeric id. The instance's delete, update and
 * refresh calls go to the DAO cached by __setDaoSession and throw DaoException when none is
 * cached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "ITEM_COUNT". Holds a count stored under a string key.
 */
public class ItemCount {

    private String key;
    /**
     * Primitive int, so a new instance starts at 0 and a count is never null.
     */
    private int count;

    private transient DaoSession daoSession;
    private transient ItemCountDao myDao;

    public ItemCount() {
    }

    public ItemCount(String key, int count) {
        this.key = key;
        this.count = count;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears the DAO, so persistence calls made afterwards throw.
        myDao = daoSession != null ? daoSession.getItemCountDao() : null;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Writes the current field values back through the DAO, so the instance must have been given a
     * session first.
     */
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
