/*
 * Holds one row of USER_CONTEXT, an id and a like_id. Once UserContextDao attaches it, delete,
 * update and refresh forward to that DAO through the session it was given. The session and DAO
 * fields are transient, so an instance that was deserialized or never attached has a null DAO, and
 * those three methods throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_CONTEXT".
 */
public class UserContext implements Serializable {

    private Long id;
    private Long like_id;

    private transient DaoSession daoSession;
    private transient UserContextDao myDao;

    public UserContext() {
    }

    public UserContext(Long id, Long like_id) {
        this.id = id;
        this.like_id = like_id;
    }

    /**
     * Called by UserContextDao.attachEntity; a null session also clears the DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserContextDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLike_id() {
        return like_id;
    }

    public void setLike_id(Long like_id) {
        this.like_id = like_id;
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
