/*
 * Holds one quick-compare row that points at a user vintage, a label scan or both through two
 * nullable foreign keys, plus a creation date. The related objects are loaded lazily through the
 * DaoSession given to __setDaoSession. Each is cached together with the key it was loaded for, so
 * changing a key field makes the next getter reload. The delete, update and refresh methods
 * forward to the QuickCompareDao taken from that same session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "QUICK_COMPARE". A label scan or user vintage placed in the quick
 * compare list.
 */
public class QuickCompare {

    private Long id;
    private Long user_vintage_id;
    private Long label_id;
    private Date createdOn;

    /**
     * Both transient fields are set together by __setDaoSession, and while they are null the
     * entity counts as detached.
     */
    private transient DaoSession daoSession;
    private transient QuickCompareDao myDao;

    private UserVintage userVintage;
    /**
     * Records the key that userVintage was last resolved for; the getter compares it with
     * user_vintage_id to decide whether the cached object is stale.
     */
    private transient Long userVintage__resolvedKey;

    private LabelScan labelScan;
    private transient Long labelScan__resolvedKey;

    public QuickCompare() {
    }

    public QuickCompare(Long id) {
        this.id = id;
    }

    public QuickCompare(Long id, Long user_vintage_id, Long label_id, Date createdOn) {
        this.id = id;
        this.user_vintage_id = user_vintage_id;
        this.label_id = label_id;
        this.createdOn = createdOn;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getQuickCompareDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_vintage_id() {
        return user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public Long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public UserVintage getUserVintage() {
        Long __key = this.user_vintage_id;
        // Reloads when nothing has been resolved yet or the key has changed since, e.g. the
        // resolved key is 5 and user_vintage_id is now 7. A null key leaves the resolved key null,
        // so it is looked up again on every call.
        if (userVintage__resolvedKey == null || !userVintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            // The load runs outside the lock; only the cached object and its key are written under
            // it, as one pair.
            UserVintage userVintageNew = targetDao.load(__key);
            synchronized (this) {
                userVintage = userVintageNew;
                userVintage__resolvedKey = __key;
            }
        }
        return userVintage;
    }

    public void setUserVintage(UserVintage userVintage) {
        synchronized (this) {
            this.userVintage = userVintage;
            // The foreign key comes from the vintage's local_id, and the resolved key is set to
            // match, so the next getUserVintage returns this object without a lookup. Only the
            // in-memory fields change until update is called.
            user_vintage_id = userVintage == null ? null : userVintage.getLocal_id();
            userVintage__resolvedKey = user_vintage_id;
        }
    }

    public LabelScan getLabelScan() {
        Long __key = this.label_id;
        if (labelScan__resolvedKey == null || !labelScan__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelScanDao targetDao = daoSession.getLabelScanDao();
            LabelScan labelScanNew = targetDao.load(__key);
            synchronized (this) {
                labelScan = labelScanNew;
                labelScan__resolvedKey = __key;
            }
        }
        return labelScan;
    }

    public void setLabelScan(LabelScan labelScan) {
        synchronized (this) {
            this.labelScan = labelScan;
            // Follows the same pattern as setUserVintage: label_id takes the scan's local_id and
            // is marked resolved.
            label_id = labelScan == null ? null : labelScan.getLocal_id();
            labelScan__resolvedKey = label_id;
        }
    }

    public void delete() {
        // Requires an attached entity and throws DaoException otherwise; update and refresh use
        // the same guard.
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
