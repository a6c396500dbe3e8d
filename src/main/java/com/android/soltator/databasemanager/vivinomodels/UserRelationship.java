/*
 * Holds one relationship row: an id plus two flags. As primitives, the flags start false and can
 * never be null. The class is Serializable, but its session links are transient and are left out
 * of a serialized copy. Such a copy, or an object made with new, has no DAO, so delete, update and
 * refresh throw DaoException until UserRelationshipDao attaches it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_RELATIONSHIP".
 */
public class UserRelationship implements Serializable {

    private Long id;
    /**
     * Primitive flags match the NOT NULL columns in UserRelationshipDao.createTable.
     */
    private boolean is_followed_by_me;
    private boolean is_following_me;

    private transient DaoSession daoSession;
    private transient UserRelationshipDao myDao;

    public UserRelationship() {
    }

    public UserRelationship(Long id, boolean is_followed_by_me, boolean is_following_me) {
        this.id = id;
        this.is_followed_by_me = is_followed_by_me;
        this.is_following_me = is_following_me;
    }

    /**
     * Passing null detaches the object again by clearing myDao.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserRelationshipDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIs_followed_by_me() {
        return is_followed_by_me;
    }

    public void setIs_followed_by_me(boolean is_followed_by_me) {
        this.is_followed_by_me = is_followed_by_me;
    }

    public boolean getIs_following_me() {
        return is_following_me;
    }

    public void setIs_following_me(boolean is_following_me) {
        this.is_following_me = is_following_me;
    }

    /**
     * Each of these three methods needs an attached DAO and acts on the row keyed by this object's
     * id.
     */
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
