/*
 * Holds one badge row with a nullable Long id, a name, description, image and award date. It
 * forwards delete, update and refresh to BadgesDao once __setDaoSession has supplied a session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "BADGES".
 */
public class Badges {

    /**
     * The id is a Long, so it can stay null on a badge that has not been given one.
     */
    private Long id;
    private String name;
    private String description;
    private String image;
    private Date awarded_at;

    /**
     * Both session fields are transient and are set only through __setDaoSession.
     */
    private transient DaoSession daoSession;
    private transient BadgesDao myDao;

    public Badges() {
    }

    public Badges(Long id, String name, String description, String image, Date awarded_at) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.image = image;
        this.awarded_at = awarded_at;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes the three DAO methods below throw.
        myDao = daoSession != null ? daoSession.getBadgesDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Date getAwarded_at() {
        return awarded_at;
    }

    public void setAwarded_at(Date awarded_at) {
        this.awarded_at = awarded_at;
    }

    public void delete() {
        // Without an attached DAO the call fails with DaoException instead of touching the
        // database.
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
     * refresh reloads this instance's fields from its stored row through the DAO.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
