/*
 * Holds text fields for vintage year, wine, winery, region and country, plus a wine type, keyed by
 * userVintageId. The to-one UserVintage and to-many Grape relations load lazily through the
 * DaoSession given to __setDaoSession, which also fetches the CorrectionsDao used by delete,
 * update and refresh. Until a session is set, any relation read that needs a query, and each of
 * those three operations, throws DaoException. The session, DAO and resolved-key fields are
 * transient, so a deserialized object is detached until a session is set again.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Corrections implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable as long as this value is unchanged.
     */
    private static final long serialVersionUID = 3526472456722776147L;
    /**
     * Serves as this entity's key, as the key for loading the UserVintage, and as the value the
     * grape list is queried by.
     */
    private Long userVintageId;
    private String vintage_year;
    private String wine_name;
    private String winery_name;
    private String region_name;
    private String country;
    private com.android.soltator.databasemanager.othermodels.WineType wine_type_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CorrectionsDao myDao;

    /**
     * Cached UserVintage, valid only while userVintage__resolvedKey equals userVintageId.
     */
    private UserVintage userVintage;
    /**
     * Key the cached userVintage was loaded for. It is transient, so after deserialization it is
     * null and the next getUserVintage reloads.
     */
    private transient Long userVintage__resolvedKey;

    /**
     * Null means not yet loaded; getGrapeList fills it and resetGrapeList clears it.
     */
    private List<Grape> grapeList;

    public Corrections() {
    }

    public Corrections(Long userVintageId) {
        this.userVintageId = userVintageId;
    }

    public Corrections(Long userVintageId, String vintage_year, String wine_name, String winery_name, String region_name, String country, com.android.soltator.databasemanager.othermodels.WineType wine_type_id) {
        this.userVintageId = userVintageId;
        this.vintage_year = vintage_year;
        this.wine_name = wine_name;
        this.winery_name = winery_name;
        this.region_name = region_name;
        this.country = country;
        this.wine_type_id = wine_type_id;
    }

    public Long getUserVintageId() {
        return userVintageId;
    }

    public void setUserVintageId(Long userVintageId) {
        this.userVintageId = userVintageId;
    }

    public String getVintage_year() {
        return vintage_year;
    }

    public void setVintage_year(String vintage_year) {
        this.vintage_year = vintage_year;
    }

    public String getWine_name() {
        return wine_name;
    }

    public void setWine_name(String wine_name) {
        this.wine_name = wine_name;
    }

    public String getWinery_name() {
        return winery_name;
    }

    public void setWinery_name(String winery_name) {
        this.winery_name = winery_name;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public com.android.soltator.databasemanager.othermodels.WineType getWine_type_id() {
        return wine_type_id;
    }

    public void setWine_type_id(com.android.soltator.databasemanager.othermodels.WineType wine_type_id) {
        this.wine_type_id = wine_type_id;
    }

    /** To-one relationship, resolved on first access. */
    public UserVintage getUserVintage() {
        Long __key = this.userVintageId;
        // Reloads when nothing is cached or userVintageId has changed: after a load for key 3,
        // setUserVintageId(5) makes the next call load key 5. A null userVintageId also leaves the
        // resolved key null, so every such call queries again.
        if (userVintage__resolvedKey == null || !userVintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            UserVintage userVintageNew = targetDao.load(__key);
            // The load runs outside the lock, and only the two field writes are synchronized so
            // the value and its key change together.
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
            // Keeps the foreign key in step with the object: it becomes the target's local_id, or
            // null when cleared. The cache is marked resolved for that key, so no load follows.
            userVintageId = userVintage == null ? null : userVintage.getLocal_id();
            userVintage__resolvedKey = userVintageId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Grape> getGrapeList() {
        // Loads once, and later calls return the same list until resetGrapeList, so Grape changes
        // made afterwards are not seen here.
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            // Grapes are selected by this entity's userVintageId.
            List<Grape> grapeListNew = targetDao._queryCorrections_GrapeList(userVintageId);
            synchronized (this) {
                // Rechecked under the lock so that when two threads load at once, the first stored
                // list wins and both return it.
                if(grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGrapeList() {
        grapeList = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession with a non-null session.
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

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both references become null, and delete, update,
        // refresh and any relation query then throw DaoException.
        myDao = daoSession != null ? daoSession.getCorrectionsDao() : null;
    }
}
