/*
 * Holds one notification row in memory: an id, a category, an activity type, a message and a
 * creation time, each of which may be null. UserNotificationDao fills it from cursors. When the
 * DAO attaches the object it passes a session through __setDaoSession. From then on delete, update
 * and refresh route back to that DAO, and calling them before attachment throws DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.NotificationActivityType;
import com.android.soltator.databasemanager.othermodels.NotificationCategory;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "USER_NOTIFICATION": one of the user's notifications, with its text.
 */
public class UserNotification {

    private Long id;
    private NotificationCategory category;
    private NotificationActivityType activity_type;
    private String message;
    private Date created_at;

    /**
     * Both fields are transient and only __setDaoSession sets them; myDao is what delete, update
     * and refresh check, and it stays null on an object built with new until a DAO attaches it.
     */
    private transient DaoSession daoSession;
    private transient UserNotificationDao myDao;

    public UserNotification() {
    }

    public UserNotification(Long id) {
        this.id = id;
    }

    public UserNotification(Long id, NotificationCategory category, NotificationActivityType activity_type, String message, Date created_at) {
        this.id = id;
        this.category = category;
        this.activity_type = activity_type;
        this.message = message;
        this.created_at = created_at;
    }

    /**
     * Passing a null session clears myDao too, so the object goes back to throwing on delete,
     * update and refresh.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserNotificationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public NotificationActivityType getActivity_type() {
        return activity_type;
    }

    public void setActivity_type(NotificationActivityType activity_type) {
        this.activity_type = activity_type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    /**
     * Removes the row keyed by this object's id through the attached DAO; the null check turns a
     * missing session into a DaoException with a clear message instead of a NullPointerException.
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

    /**
     * Reloads every field of this same object from its stored row through the DAO, replacing any
     * unsaved in-memory changes.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
