/*
 * Holds one region's fields and resolves its related rows on demand through the DaoSession. Three
 * to-one relations, two wineries and one image, are found by the foreign-key fields. Each keeps
 * the key it was last loaded for and reloads only when that key changes. The grape list is queried
 * once by this region's id and cached until resetGrapeList. __setDaoSession must run before any
 * lazy getter or before delete, update or refresh. Otherwise those calls throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Region implements Serializable {
    private static final long serialVersionUID = 1116472456722776147L;

    private Long id;
    private String name;
    private String seo_name;
    private Integer sub_regions_count;
    private Integer wineries_count;
    private String country;
    private Long best_rated_winery_id;
    private Long largest_winery_id;
    private String background_image_id;
    
    /**
     * Null until getGrapeList first runs and again after resetGrapeList; the list is not written
     * back to the database.
     */
    private List<Grape> grapeList;

    /**
     * Each resolved key records which foreign-key value the cached object was loaded for. These
     * keys are transient, so after deserialization they are null and the next getter call reloads.
     * With the session also transient and null, that call throws DaoException until the entity is
     * reattached.
     */
    private transient Long bestRatedWinery__resolvedKey;
    private transient Long largestWinery__resolvedKey;
    private transient String wineImage__resolvedKey;

    /** Used for active entity operations. */
    private transient RegionDao myDao;

    private transient DaoSession daoSession;

    private Winery bestRatedWinery;

    private Winery largestWinery;

    private WineImage wineImage;

    public Region() {
    }

    public Region(Long id) {
        this.id = id;
    }

    public Region(Long id, String name, String seo_name, Integer sub_regions_count, Integer wineries_count, String country, Long best_rated_winery_id, Long largest_winery_id, String background_image_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.sub_regions_count = sub_regions_count;
        this.wineries_count = wineries_count;
        this.country = country;
        this.best_rated_winery_id = best_rated_winery_id;
        this.largest_winery_id = largest_winery_id;
        this.background_image_id = background_image_id;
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
    

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }
    

    public Integer getSub_regions_count() {
        return sub_regions_count;
    }

    public void setSub_regions_count(Integer sub_regions_count) {
        this.sub_regions_count = sub_regions_count;
    }
    

    public Integer getWineries_count() {
        return wineries_count;
    }

    public void setWineries_count(Integer wineries_count) {
        this.wineries_count = wineries_count;
    }
    

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
    

    public Long getBest_rated_winery_id() {
        return best_rated_winery_id;
    }

    public void setBest_rated_winery_id(Long best_rated_winery_id) {
        this.best_rated_winery_id = best_rated_winery_id;
    }
    

    public Long getLargest_winery_id() {
        return largest_winery_id;
    }

    public void setLargest_winery_id(Long largest_winery_id) {
        this.largest_winery_id = largest_winery_id;
    }
    

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public Winery getBestRatedWinery() {
        Long __key = this.best_rated_winery_id;
        // Reloads when nothing has been resolved or the key changed. For example, if
        // best_rated_winery_id changes from 5 to 7 through its plain setter, the resolved key 5 no
        // longer equals 7 and the winery is reloaded.
        if (bestRatedWinery__resolvedKey == null || !bestRatedWinery__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired update of object and resolved key is
            // synchronized, so the two stay consistent.
            Winery bestRatedWineryNew = daoSession.getWineryDao().load(__key);
            synchronized (this) {
                bestRatedWinery = bestRatedWineryNew;
            	bestRatedWinery__resolvedKey = __key;
            }
        }
        return bestRatedWinery;
    }

    public void setBestRatedWinery(Winery bestRatedWinery) {
        synchronized (this) {
            this.bestRatedWinery = bestRatedWinery;
            // Derives the foreign key from the given winery's id and marks it resolved, so the
            // next get returns this object without a query; null clears both.
            best_rated_winery_id = bestRatedWinery == null ? null : bestRatedWinery.getId();
            bestRatedWinery__resolvedKey = best_rated_winery_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Winery getLargestWinery() {
        Long __key = this.largest_winery_id;
        // Same key check as getBestRatedWinery, for largest_winery_id.
        if (largestWinery__resolvedKey == null || !largestWinery__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Winery largestWineryNew = daoSession.getWineryDao().load(__key);
            synchronized (this) {
                largestWinery = largestWineryNew;
            	largestWinery__resolvedKey = __key;
            }
        }
        return largestWinery;
    }

    public void setLargestWinery(Winery largestWinery) {
        synchronized (this) {
            this.largestWinery = largestWinery;
            // Keeps largest_winery_id and the cached winery in step; a null winery clears the key.
            largest_winery_id = largestWinery == null ? null : largestWinery.getId();
            largestWinery__resolvedKey = largest_winery_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.background_image_id;
        // Same lazy pattern keyed by the String background_image_id; equals compares text, not
        // identity.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImage wineImageNew = daoSession.getWineImageDao().load(__key);
            synchronized (this) {
                wineImage = wineImageNew;
            	wineImage__resolvedKey = __key;
            }
        }
        return wineImage;
    }

    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            // The image's location becomes the foreign key, so background_image_id must hold a
            // WineImage location.
            background_image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = background_image_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Grape> getGrapeList() {
        // Checked again inside the lock. Two threads may both query, but only the first list is
        // kept and both get it.
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects grapes belonging to this region's id.
            List<Grape> grapeListNew = daoSession.getGrapeDao()._queryRegion_GrapeList(id);
            synchronized (this) {
                if(grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGrapeList() {
        // Synchronized like the getter's assignment, so the next getGrapeList queries again.
        grapeList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession gives a non-null session.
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

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null as well, and later lazy loads,
        // delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getRegionDao() : null;
    }
}
