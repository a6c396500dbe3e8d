/*
 * Holds one row of the USER_CELLAR table: a cellar reference, a history type, a count, an optional
 * comment and a creation time. UserCellarDao builds it from a cursor. That DAO's attachEntity then
 * hands it a DaoSession, after which delete, update and refresh forward to the session's
 * UserCellarDao. Before that happens, or after the object is deserialized, the DAO reference is
 * null and those three methods throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.CellarHistoryType;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_CELLAR".
 */
public class UserCellar implements Serializable {

    private Long id;
    private Long local_cellar_id;
    private CellarHistoryType type;
    private int count;
    private String comment;
    private Date created_at;

    /**
     * Marked transient so serialization skips the session and the DAO. A deserialized copy comes
     * back with both null and must be attached again before delete, update or refresh will work.
     */
    private transient DaoSession daoSession;
    private transient UserCellarDao myDao;

    public UserCellar() {
    }

    public UserCellar(Long id, Long local_cellar_id, CellarHistoryType type, int count, String comment, Date created_at) {
        this.id = id;
        this.local_cellar_id = local_cellar_id;
        this.type = type;
        this.count = count;
        this.comment = comment;
        this.created_at = created_at;
    }

    /**
     * Called from UserCellarDao.attachEntity. Passing null detaches the entity by also clearing
     * the cached DAO.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserCellarDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLocal_cellar_id() {
        return local_cellar_id;
    }

    public void setLocal_cellar_id(Long local_cellar_id) {
        this.local_cellar_id = local_cellar_id;
    }

    public CellarHistoryType getType() {
        return type;
    }

    public void setType(CellarHistoryType type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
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
