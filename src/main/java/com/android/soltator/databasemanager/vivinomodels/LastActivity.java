package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.ActivityVerb;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Serializable, but daoSession and myDao are transient. A deserialized instance comes back
 * detached, so delete, update and refresh throw until the DAO attaches it again.
 */
public class LastActivity implements Serializable {
    private Long id;

    private ActivityVerb verb;

    private Date occurredAt;

    /**
     * Fixed so serialized instances still deserialize after compatible changes. Changing it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1326472456722776147L;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LastActivityDao myDao;

    public LastActivity(Long id) {
        this.id = id;
    }

    public LastActivity(Long id, ActivityVerb verb, Date occurredAt) {
        this.id = id;
        this.verb = verb;
        this.occurredAt = occurredAt;
    }

    public LastActivity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public ActivityVerb getVerb() {
        return this.verb;
    }

    public void setVerb(ActivityVerb verb) {
        this.verb = verb;
    }

    public Date getOccurredAt() {
        return this.occurredAt;
    }

    public void setOccurredAt(Date occurredAt) {
        this.occurredAt = occurredAt;
    }

    /**
     * Convenient call for the DAO's delete. Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for the DAO's update. Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for the DAO's refresh. Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLastActivityDao() : null;
    }
}
