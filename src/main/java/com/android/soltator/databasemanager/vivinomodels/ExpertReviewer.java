/*
 * Holds an expert reviewer's name and initials under a nullable id. Delete, update and refresh go
 * to the reviewer DAO taken from the session set through __setDaoSession. Each of those three
 * calls throws DaoException while no session is attached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EXPERT_REVIEWER".
 */
public class ExpertReviewer {

    private Long id;
    private String name;
    private String initials;

    private transient DaoSession daoSession;
    private transient ExpertReviewerDao myDao;

    public ExpertReviewer() {
    }

    /**
     * Neither name nor initials is checked here, so either one can be null and is stored as given.
     */
    public ExpertReviewer(Long id, String name, String initials) {
        this.id = id;
        this.name = name;
        this.initials = initials;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao and detaches the entity again.
        myDao = daoSession != null ? daoSession.getExpertReviewerDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * update writes every current field back to the row that matches this object's id.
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
