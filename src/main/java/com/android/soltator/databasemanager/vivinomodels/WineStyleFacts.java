/*
 * Holds one WINE_STYLE_FACTS row: a text fact tied to a style id. Its DAO fills the fields from a
 * cursor and, on attach, hands it a session. After that, delete, update and refresh forward to
 * that DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_FACTS".
 */
public class WineStyleFacts {

    private Long id;
    private Long style_id;
    private String fact;

    /**
     * Both fields are transient and stay unset until __setDaoSession runs. Until then the entity
     * is detached, and delete, update and refresh throw DaoException.
     */
    private transient DaoSession daoSession;
    private transient WineStyleFactsDao myDao;

    public WineStyleFacts() {
    }

    public WineStyleFacts(Long id, Long style_id, String fact) {
        this.id = id;
        this.style_id = style_id;
        this.fact = fact;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity again.
        myDao = daoSession != null ? daoSession.getWineStyleFactsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public String getFact() {
        return fact;
    }

    public void setFact(String fact) {
        this.fact = fact;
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
