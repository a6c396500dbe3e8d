/*
 * Holds one WINE_STYLE_LEVEL_UP row linking a style id to a level id, with an animated flag. Once
 * a session is attached, delete, update and refresh forward to its DAO; before that they throw
 * DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_STYLE_LEVEL_UP". A level reached in a wine style.
 */
public class WineStyleLevelUp {

    /**
     * Primitive fields cannot be null. The no-argument constructor leaves every id at 0 and
     * animated false, so an unset value reads as 0 or false rather than null.
     */
    private long id;
    private long style_id;
    private long level_id;
    private boolean animated;

    private transient DaoSession daoSession;
    private transient WineStyleLevelUpDao myDao;

    public WineStyleLevelUp() {
    }

    public WineStyleLevelUp(long id, long style_id, long level_id, boolean animated) {
        this.id = id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.animated = animated;
    }

    /**
     * Both session fields are transient and are set only here; passing null detaches the entity
     * again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineStyleLevelUpDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(long style_id) {
        this.style_id = style_id;
    }

    public long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(long level_id) {
        this.level_id = level_id;
    }

    public boolean getAnimated() {
        return animated;
    }

    public void setAnimated(boolean animated) {
        this.animated = animated;
    }

    public void delete() {
        // Checked on each call, so an entity built with new and never attached fails here rather
        // than inside the DAO.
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
