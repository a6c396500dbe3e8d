/*
 * Holds one country row whose nullable region_id links to a Region. getLargest_region loads that
 * region lazily through the session and caches it with the key it was loaded for.
 * setLargest_region sets object, id and key together. delete, update and refresh forward to
 * CountryDao once a session is attached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Country looked up by its code, with a to-one link to its largest region.
 */
public class Country {

    private Long id;
    private String code;
    private String name;
    private Integer wines_count;
    /**
     * Nullable foreign key behind largest_region; changing it through setRegion_id makes the next
     * getLargest_region call reload.
     */
    private Long region_id;

    private transient DaoSession daoSession;
    private transient CountryDao myDao;

    private Region largest_region;
    private transient Long largest_region__resolvedKey;

    public Country() {
    }

    public Country(Long id, String code, String name, Integer wines_count, Long region_id) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.wines_count = wines_count;
        this.region_id = region_id;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCountryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getWines_count() {
        return wines_count;
    }

    public void setWines_count(Integer wines_count) {
        this.wines_count = wines_count;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public Region getLargest_region() {
        Long __key = this.region_id;
        // A reload happens when the cached key is null or differs from region_id: a resolved key
        // of 3 with region_id now 9 loads region 9. With region_id null, the resolved key stays
        // null after loading, so each call goes back to the DAO.
        if (largest_region__resolvedKey == null || !largest_region__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region largest_regionNew = targetDao.load(__key);
            // Only the cache update is synchronized, so the object and its key change as a pair.
            synchronized (this) {
                largest_region = largest_regionNew;
                largest_region__resolvedKey = __key;
            }
        }
        return largest_region;
    }

    public void setLargest_region(Region largest_region) {
        synchronized (this) {
            this.largest_region = largest_region;
            // Unlike Award, clearing the link is allowed: a null region sets region_id and the
            // resolved key to null.
            region_id = largest_region == null ? null : largest_region.getId();
            largest_region__resolvedKey = region_id;
        }
    }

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

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
