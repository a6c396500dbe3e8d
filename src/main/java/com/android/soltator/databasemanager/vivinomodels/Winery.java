/*
 * Holds one winery record for a greenDAO-backed database: plain columns with getters and setters,
 * plus four to-one relations (main image, background image, statistics, region) that are loaded
 * lazily through a DaoSession. Each relation getter compares the current foreign key with the key
 * its cached object was loaded for, and reloads through the target DAO when they differ. Each
 * relation setter stores the object, writes its key back into the matching column and marks the
 * cache as resolved. `__setDaoSession` must attach the entity first; until then, relation loads
 * and `delete`, `update` and `refresh` throw `DaoException`.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.net.Uri;

import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;

import org.greenrobot.greendao.DaoException;

public class Winery {

    /**
     * Transient session used to look up the target DAOs for relation loads; it is null until
     * `__setDaoSession` is called with a session.
     */
    private transient DaoSession daoSession;

    private Long id;

    private String name;
    private String seo_name;
    private String winemaker;
    private String email;
    private Uri website;
    private String twitter;
    private String facebook;
    private String description;
    private boolean is_claimed;
    private WineryReviewStatus review_status;
    /**
     * Foreign key for `wineImage`. `setWineImage` writes it from `WineImage.getLocation()`, and
     * `getWineImage` loads by it.
     */
    private String image_id;
    private String background_image_id;
    private Address address;
    private Double latitude;
    private Double longitude;

    /**
     * Foreign key for `local_region`. `setLocal_region` writes it from `Region.getId()`.
     */
    private Long region_id;
    private WineImage wineImage;
    /**
     * Key that the cached `wineImage` was loaded or set for. Null means nothing is resolved yet,
     * so the next `getWineImage` goes to the DAO.
     */
    private transient String wineImage__resolvedKey;
    private WineImage backgroundImage;
    private transient String backgroundImage__resolvedKey;
    private WineryStatistics wineryStatistics;
    /**
     * Statistics are keyed on this winery's own `id`, not on a separate column, so the winery and
     * its statistics share one key value.
     */
    private transient Long wineryStatistics__resolvedKey;

    private Region local_region;
    private transient Long local_region__resolvedKey;

    /**
     * Set together with `daoSession` and cleared with it, so it is non-null only while the entity
     * is attached.
     */
    private transient WineryDao myDao;

    public Winery() {
    }

    public Winery(Long id) {
        this.id = id;
    }

    /**
     * Relation objects and resolved keys are left unset, so the first call to each relation getter
     * loads from the database.
     */
    public Winery(Long id, String name, String seo_name, String winemaker, String email, Uri website, String twitter, String facebook, String description, boolean is_claimed, WineryReviewStatus review_status, String image_id, Address address, Double latitude, Double longitude, Long region_id, String background_image_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.winemaker = winemaker;
        this.email = email;
        this.website = website;
        this.twitter = twitter;
        this.facebook = facebook;
        this.description = description;
        this.is_claimed = is_claimed;
        this.review_status = review_status;
        this.image_id = image_id;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.region_id = region_id;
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

    public String getWinemaker() {
        return winemaker;
    }

    public void setWinemaker(String winemaker) {
        this.winemaker = winemaker;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Uri getWebsite() {
        return website;
    }

    public void setWebsite(Uri website) {
        this.website = website;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getIs_claimed() {
        return is_claimed;
    }

    public void setIs_claimed(boolean is_claimed) {
        this.is_claimed = is_claimed;
    }

    public WineryReviewStatus getReview_status() {
        return review_status;
    }

    public void setReview_status(WineryReviewStatus review_status) {
        this.review_status = review_status;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.image_id;
        // Reloads when nothing is cached or `image_id` changed after the load. For example, if a
        // load used "a" and `setImage_id("b")` is called later, "a" does not equal "b" and the
        // image is fetched again. A null key leaves the resolved key null, so that case reaches
        // the DAO on every call.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            // The load runs outside the lock. Only the pair of cached object and resolved key is
            // written under `synchronized (this)`, so other synchronized code never sees one
            // updated without the other.
            WineImage wineImageNew = targetDao.load(__key);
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
            // Null clears the foreign key as well as the cached object.
            image_id = wineImage == null ? null : wineImage.getLocation();
            // Making the resolved key equal to the new key lets the next `getWineImage` return
            // this object without a load, even on a detached entity, as long as the key is
            // non-null.
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
		// Same lookup as `getWineImage`, but keyed on `background_image_id` and cached in its own
		// pair of fields, so the two images resolve independently.
		String __key = this.background_image_id;
        if (backgroundImage__resolvedKey == null || !backgroundImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage backgroundImageNew = targetDao.load(__key);
            synchronized (this) {
            	backgroundImage = backgroundImageNew;
            	backgroundImage__resolvedKey = __key;
            }
        }
        return backgroundImage;

    }

    public void setBackgroundImage(WineImage backgroundImage) {
        synchronized (this) {
            this.backgroundImage = backgroundImage;
            // Writes the background image's location into `background_image_id`, or null, which
            // keeps column and cached object in step.
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineryStatistics getWineryStatistics() {
        // Uses the winery's own id as the key, so changing `id` through `setId` makes the next
        // call reload the statistics.
        Long __key = this.id;
        if (wineryStatistics__resolvedKey == null || !wineryStatistics__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineryStatisticsDao targetDao = daoSession.getWineryStatisticsDao();
            WineryStatistics wineryStatisticsNew = targetDao.load(__key);
            synchronized (this) {
                wineryStatistics = wineryStatisticsNew;
            	wineryStatistics__resolvedKey = __key;
            }
        }
        return wineryStatistics;
    }

    public void setWineryStatistics(WineryStatistics wineryStatistics) {
        synchronized (this) {
            this.wineryStatistics = wineryStatistics;
            // Overwrites this winery's `id` with the statistics' id, because both share one key.
            // Passing null clears the winery's id.
            id = wineryStatistics == null ? null : wineryStatistics.getId();
            wineryStatistics__resolvedKey = id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        Long __key = this.region_id;
        // Reloads when no region is cached or `region_id` no longer matches the key of the cached
        // region.
        if (local_region__resolvedKey == null || !local_region__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            Region local_regionNew = targetDao.load(__key);
            synchronized (this) {
                local_region = local_regionNew;
            	local_region__resolvedKey = __key;
            }
        }
        return local_region;
    }

    public void setLocal_region(Region local_region) {
        synchronized (this) {
            this.local_region = local_region;
            // Takes `region_id` from the region's id. Null clears both the object and the key, so
            // the next `getLocal_region` goes back to the DAO.
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** Convenient call for {@link WineryDao#delete(Object)}. */
    public void delete() {
        // `delete`, `update` and `refresh` all route through `myDao`, so each one needs the entity
        // to be attached first.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link WineryDao#update(Object)}. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link WineryDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. `myDao` is cleared too, after which uncached relation
        // loads and `delete`, `update` and `refresh` all throw `DaoException`.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineryDao() : null;
    }
}
