/*
 * Holds one row of the GRAPE_TO_WINE_STYLE link table: a grape id, a wine style id and an optional
 * typically value. GrapeToWineStyleDao fills these fields from cursors and, when it attaches the
 * object, calls __setDaoSession. That call enables getGrape, delete, update and refresh; without a
 * session those calls throw DaoException. The related Grape is loaded lazily and cached against
 * the grapeId it was loaded for.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * ToMany: wineStyle -> GrapeToWineStyle
 */
public class GrapeToWineStyle {

    private Long id;
    /**
     * Nullable, because the TYPICALLY column has no NOT NULL constraint.
     */
    private Integer typically;
    private long grapeId;
    private long wineStyleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient GrapeToWineStyleDao myDao;

    private Grape grape;
    /**
     * Holds the grapeId for which grape was last loaded or set; null means nothing has been
     * resolved yet.
     */
    private transient Long grape__resolvedKey;


    public GrapeToWineStyle() {
    }

    public GrapeToWineStyle(Long id) {
        this.id = id;
    }

    public GrapeToWineStyle(Long id, Integer typically, long grapeId, long wineStyleId) {
        this.id = id;
        this.typically = typically;
        this.grapeId = grapeId;
        this.wineStyleId = wineStyleId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTypically() {
        return typically;
    }

    public void setTypically(Integer typically) {
        this.typically = typically;
    }

    public long getGrapeId() {
        return grapeId;
    }

    public void setGrapeId(long grapeId) {
        this.grapeId = grapeId;
    }

    public long getWineStyleId() {
        return wineStyleId;
    }

    public void setWineStyleId(long wineStyleId) {
        this.wineStyleId = wineStyleId;
    }

    /** To-one relationship, resolved on first access. */
    public Grape getGrape() {
        long __key = this.grapeId;
        // Reloads whenever grapeId has changed since the last resolve: if the cached key is 5 and
        // setGrapeId(7) is called, the next call loads grape 7. An id with no matching row caches
        // null.
        if (grape__resolvedKey == null || !grape__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            Grape grapeNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired write of grape and its key is
            // synchronized, so the two fields are set together.
            synchronized (this) {
                grape = grapeNew;
            	grape__resolvedKey = __key;
            }
        }
        return grape;
    }

    public void setGrape(Grape grape) {
        // A null grape is refused because grapeId is a primitive backed by a NOT NULL column.
        if (grape == null) {
            throw new DaoException("To-one property 'grapeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.grape = grape;
            grapeId = grape.getId();
            grape__resolvedKey = grapeId;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourselves. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again and clears both references.
        myDao = daoSession != null ? daoSession.getGrapeToWineStyleDao() : null;
    }

}
