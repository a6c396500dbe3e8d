/*
 * Holds one VOLUME row as nullable fields that VolumeDao reads and writes by column position. Once
 * the DAO has attached a session, the entity can delete, update or reload itself through the
 * VolumeDao that the session provides.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/** 
 * Entity mapped to table "VOLUME".
 */
public class Volume {

    /**
     * Null until the entity is stored; VolumeDao writes the new rowid back into it after an
     * insert.
     */
    private Long id;
    private String name;
    private String short_name_plural;
    private String short_name;
    private Integer volume_ml;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VolumeDao myDao;


    public Volume() {
    }

    public Volume(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the column order that VolumeDao.readEntity reads from the cursor.
     */
    public Volume(Long id, String name, String short_name_plural, String short_name, Integer volume_ml) {
        this.id = id;
        this.name = name;
        this.short_name_plural = short_name_plural;
        this.short_name = short_name;
        this.volume_ml = volume_ml;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getVolumeDao() : null;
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

    public String getShort_name_plural() {
        return short_name_plural;
    }

    public void setShort_name_plural(String short_name_plural) {
        this.short_name_plural = short_name_plural;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public Integer getVolume_ml() {
        return volume_ml;
    }

    public void setVolume_ml(Integer volume_ml) {
        this.volume_ml = volume_ml;
    }

    /** Deletes this entity through its DAO. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity built with new and never
        // attached cannot use these operations.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Overwrites this object's fields with the row currently stored under its id.
        myDao.refresh(this);
    }

}
