package com.android.soltator.databasemanager.vivinomodels;

import java.util.List;

import com.android.soltator.databasemanager.othermodels.WineType;

import org.greenrobot.greendao.DaoException;

/**
 * Nullable Long id. It has two to-one relations cached per foreign key and four to-many lists
 * loaded on first access.
 */
public class WineStyle {

    private Long id;
    private String seo_name;
    private String regional_name;
    private String varietal_name;
    private String name;
    private String blurb;
    private String description;
    private Integer body;
    private String body_description;
    private Integer acidity;
    private String acidity_description;
    private String country;
    private WineType wine_type_id;
    private Long region_id;

    private String background_image_id;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient WineStyleDao myDao;

    private WineImage backgroundImage;
    /**
     * The background_image_id that the cached backgroundImage was loaded for. Each get compares it
     * with the current id to decide whether to reload.
     */
    private transient String backgroundImage__resolvedKey;

    private Region local_region;
    /**
     * The region_id that the cached local_region was loaded for. A mismatch on get triggers a
     * reload.
     */
    private transient Long local_region__resolvedKey;

    private List<WineStyle> wineStyleList;
    private List<GrapeToWineStyle> grapeToWineStyleList;
    private List<WineStyleFacts> wineStyleFactsList;
    private List<Food> foodList;

    public WineStyle() {
    }

    public WineStyle(Long id) {
        this.id = id;
    }

    /**
     * background_image_id comes before wine_type_id here, unlike the field order. Callers must
     * follow this parameter order.
     */
    public WineStyle(Long id, String seo_name, String regional_name, String varietal_name, String name, String blurb, String description, Integer body, String body_description, Integer acidity, String acidity_description, String country, String background_image_id, WineType wine_type_id, Long region_id) {
        this.id = id;
        this.seo_name = seo_name;
        this.regional_name = regional_name;
        this.varietal_name = varietal_name;
        this.name = name;
        this.blurb = blurb;
        this.description = description;
        this.body = body;
        this.body_description = body_description;
        this.acidity = acidity;
        this.acidity_description = acidity_description;
        this.country = country;
        this.background_image_id = background_image_id;
        this.wine_type_id = wine_type_id;
        this.region_id = region_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public String getRegional_name() {
        return regional_name;
    }

    public void setRegional_name(String regional_name) {
        this.regional_name = regional_name;
    }

    public String getVarietal_name() {
        return varietal_name;
    }

    public void setVarietal_name(String varietal_name) {
        this.varietal_name = varietal_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBlurb() {
        return blurb;
    }

    public void setBlurb(String blurb) {
        this.blurb = blurb;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getBody() {
        return body;
    }

    public void setBody(Integer body) {
        this.body = body;
    }

    public String getBody_description() {
        return body_description;
    }

    public void setBody_description(String body_description) {
        this.body_description = body_description;
    }

    public Integer getAcidity() {
        return acidity;
    }

    public void setAcidity(Integer acidity) {
        this.acidity = acidity;
    }

    public String getAcidity_description() {
        return acidity_description;
    }

    public void setAcidity_description(String acidity_description) {
        this.acidity_description = acidity_description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public WineType getWine_type_id() {
        return wine_type_id;
    }

    public void setWine_type_id(WineType wine_type_id) {
        this.wine_type_id = wine_type_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    /** To-one relationship, resolved on first access. */
    public Region getLocal_region() {
        // The key is read once, so the check, the load and the stored resolved key all use the
        // same value.
        Long __key = this.region_id;
        // Reloads when nothing is resolved or region_id has changed since. While region_id is null
        // the resolved key stays null, so the lookup repeats on every call.
        if (local_region__resolvedKey == null || !local_region__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RegionDao targetDao = daoSession.getRegionDao();
            // The load runs outside the lock. Only the paired writes of result and key are
            // synchronized, so they never disagree.
            Region localRegionNew = targetDao.load(__key);
            synchronized (this) {
                local_region = localRegionNew;
            	local_region__resolvedKey = __key;
            }
        }
        return local_region;
    }

    public void setLocal_region(Region local_region) {
        synchronized (this) {
            this.local_region = local_region;
            // Setting the object also rewrites the foreign key and marks it resolved, so the next
            // get returns this object without a query. Passing null clears both.
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WineStyle> getWineStyleList() {
        // Queried once by this entity's id and kept until reset. The query itself runs outside the
        // lock.
        if (wineStyleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleDao targetDao = daoSession.getWineStyleDao();
            List<WineStyle> somewinestyles = targetDao._queryWineStyle_WineStyleList(id);
            synchronized (this) {
                // Checked again under the lock. If another thread stored a list meanwhile, that
                // list is kept and this result is discarded.
                if(wineStyleList == null) {
                    wineStyleList = somewinestyles;
                }
            }
        }
        return wineStyleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWineStyleList() {
        // Synchronized to match the locked assignment in the getter. The next get then queries
        // again.
        wineStyleList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<GrapeToWineStyle> getGrapeToWineStyleList() {
        // Same lazy, double-checked loading as getWineStyleList.
        if (grapeToWineStyleList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeToWineStyleDao targetDao = daoSession.getGrapeToWineStyleDao();
            List<GrapeToWineStyle> somegrapetowinestyles = targetDao._queryWineStyle_GrapeToWineStyleList(id);
            synchronized (this) {
                if(grapeToWineStyleList == null) {
                    grapeToWineStyleList = somegrapetowinestyles;
                }
            }
        }
        return grapeToWineStyleList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetGrapeToWineStyleList() {
        grapeToWineStyleList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<WineStyleFacts> getWineStyleFactsList() {
        // Same lazy, double-checked loading as getWineStyleList.
        if (wineStyleFactsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleFactsDao targetDao = daoSession.getWineStyleFactsDao();
            List<WineStyleFacts> somewinestylefacts = targetDao._queryWineStyle_WineStyleFactsList(id);
            synchronized (this) {
                if(wineStyleFactsList == null) {
                    wineStyleFactsList = somewinestylefacts;
                }
            }
        }
        return wineStyleFactsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWineStyleFactsList() {
        wineStyleFactsList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Food> getFoodList() {
        // Same lazy, double-checked loading as getWineStyleList.
        if (foodList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FoodDao targetDao = daoSession.getFoodDao();
            List<Food> somefoods = targetDao._queryWineStyle_FoodList(id);
            synchronized (this) {
                if(foodList == null) {
                    foodList = somefoods;
                }
            }
        }
        return foodList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFoodList() {
        foodList = null;
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is set only by __setDaoSession. Without it, nothing is sent to the database.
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

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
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
            // The image's location serves as the key. background_image_id holds the WineImage
            // location, and getBackgroundImage loads by that value.
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. Relation getters that must query, plus delete, update
        // and refresh, then throw.
        myDao = daoSession != null ? daoSession.getWineStyleDao() : null;
    }

}
