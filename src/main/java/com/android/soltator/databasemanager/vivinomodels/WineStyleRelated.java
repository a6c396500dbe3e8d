package com.android.soltator.databasemanager.vivinomodels;

import java.util.Random;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table WINE_STYLE_RELATED.
 */
public class WineStyleRelated {

    private Long id;
    private Long style_id;
    private Long related_id;

    /**
     * These fields are transient, so they stay out of Java serialization. A deserialized entity
     * stays detached until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineStyleRelatedDao myDao;

    private static final Random random = new Random();

    public WineStyleRelated() {
    }

    public WineStyleRelated(Long id) {
        this.id = id;
    }

    /**
     * The id is left null, so on insert the AUTOINCREMENT column assigns it.
     */
    public WineStyleRelated(Long style_id, Long related_id) {
        this.style_id = style_id;
        this.related_id = related_id;
    }

    public WineStyleRelated(Long id, Long style_id, Long related_id) {
        this.id = id;
        this.style_id = style_id;
        this.related_id = related_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getWineStyleRelatedDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public Long getRelated_id() {
        return related_id;
    }

    public void setRelated_id(Long related_id) {
        this.related_id = related_id;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
