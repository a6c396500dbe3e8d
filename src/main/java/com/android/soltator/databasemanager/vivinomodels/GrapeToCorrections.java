package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE_TO_CORRECTIONS".
 */
public class GrapeToCorrections  {

    /**
     * Null until inserted; the DAO then fills it with the rowid.
     */
    private Long id;
    /** Not-null value. */
    private long grapeId;
    /** Not-null value. */
    private long correctionsId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeToCorrectionsDao myDao;


    /**
     * grapeId and correctionsId are primitives, so these two constructors leave them at 0.
     */
    public GrapeToCorrections() {
    }

    public GrapeToCorrections(Long id) {
        this.id = id;
    }

    public GrapeToCorrections(Long id, long grapeId, long correctionsId) {
        this.id = id;
        this.grapeId = grapeId;
        this.correctionsId = correctionsId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGrapeToCorrectionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Not-null value. */
    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    /** Not-null value. */
    public long getCorrectionsId() {
        return correctionsId;
    }

    public void setCorrectionsId(long correctionsId) {
        this.correctionsId = correctionsId;
    }

    /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
    public void delete() {
        // An entity made with new has no DAO until the DAO attaches it, so this throws.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
