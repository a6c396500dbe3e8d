/*
 * Describes a named event with three boolean flags, keyed by a primitive long id. Once attached to
 * a session, it saves changes, deletes itself or reloads through its DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EVENT".
 */
public class Event {

    /**
     * The key is a primitive long, so unlike the Long keys of the other entities it cannot be null
     * and is 0 after the no-argument constructor.
     */
    private long id;
    private String name;
    /**
     * Each flag is a primitive boolean that stays false unless the full constructor or its setter
     * gives it a value.
     */
    private boolean mixpanel;
    private boolean mat;
    private boolean googleAnalytics;

    private transient DaoSession daoSession;
    private transient EventDao myDao;

    public Event() {
    }

    public Event(long id, String name, boolean mixpanel, boolean mat, boolean googleAnalytics) {
        this.id = id;
        this.name = name;
        this.mixpanel = mixpanel;
        this.mat = mat;
        this.googleAnalytics = googleAnalytics;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so the persistence methods below throw until a real session
        // is set.
        myDao = daoSession != null ? daoSession.getEventDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getMixpanel() {
        return mixpanel;
    }

    public void setMixpanel(boolean mixpanel) {
        this.mixpanel = mixpanel;
    }

    public boolean getMat() {
        return mat;
    }

    public void setMat(boolean mat) {
        this.mat = mat;
    }

    public boolean getGoogleAnalytics() {
        return googleAnalytics;
    }

    public void setGoogleAnalytics(boolean googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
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

    /**
     * refresh overwrites this object's fields with the stored row for its id. Like delete and
     * update, it needs an attached session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
