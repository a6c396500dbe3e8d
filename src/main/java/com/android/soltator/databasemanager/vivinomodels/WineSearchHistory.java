/*
 * Holds one search history row, made of a text, a type string and a nullable Long id. Once a DAO
 * session is attached through __setDaoSession, the entity can delete, update or refresh its own
 * row through the search history DAO; without a session those calls throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_SEARCH_HISTORY". A search text entered by the user.
 */
public class WineSearchHistory {

    private Long id;
    private String text;
    private String type;

    private transient DaoSession daoSession;
    private transient WineSearchHistoryDao myDao;

    public WineSearchHistory() {
    }

    public WineSearchHistory(Long id, String text, String type) {
        this.id = id;
        this.text = text;
        this.type = type;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getWineSearchHistoryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void delete() {
        // The DAO is checked first, so a detached entity fails with a DaoException that names the
        // cause instead of a NullPointerException.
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
