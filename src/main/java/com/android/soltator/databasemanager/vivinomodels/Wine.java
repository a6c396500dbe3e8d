/*
 * Holds a wine row with keys to its image, price, winery, style and region, and resolves those
 * links and three lists on demand through the session the DAO sets. Each to-one getter caches the
 * loaded object with the key it was loaded for and reloads when the key field has changed since
 * then. Each setter writes the object, the key field and the cached key together under the
 * object's lock. Statistics and light winery are keyed by the wine's own id, so setting either one
 * rewrites that id. Each list is loaded by wine id once and kept until its reset method clears it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE". A wine with its type, style, region, winery, image and
 * average price.
 */
public class Wine {

    /**
     * Also the key for the statistics and light-winery links, so changing it makes both reload on
     * their next get.
     */
    private long id;
    private String name;
    private String description;
    private WineType type_id;
    private Long style_id;
    /**
     * String key of the linked WineImage; setWineImage fills it from the image's location.
     */
    private String image_id;
    private Long region_id;
    private Long winery_id;
    private Long price_average_id;

    private transient DaoSession daoSession;
    private transient WineDao myDao;

    private WineImage wineImage;
    /**
     * Each __resolvedKey field records the key its object was loaded for; null means the next
     * getter call must load.
     */
    private transient String wineImage__resolvedKey;

    private Price price;
    private transient Long price__resolvedKey;

    private WineStatistics local_statistics;
    private transient Long local_statistics__resolvedKey;

    private Winery local_winery;
    private transient Long local_winery__resolvedKey;

    private WineStyle wineStyle;
    private transient Long wineStyle__resolvedKey;

    private LightWinery lightWinery;
    private transient Long lightWinery__resolvedKey;

    private Region local_region;
    private transient Long local_region__resolvedKey;

    /**
     * These stay null until first requested, and become null again after the matching reset call.
     */
    private List<Review> followingReviews;
    private List<Grape> grapeList;
    private List<Food> foodList;

    public Wine() {
    }

    public Wine(long id, String name, String description, WineType type_id, Long style_id, String image_id, Long region_id, Long winery_id, Long price_average_id) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.type_id = type_id;
        this.style_id = style_id;
        this.image_id = image_id;
        this.region_id = region_id;
        this.winery_id = winery_id;
        this.price_average_id = price_average_id;
    }

    /**
     * A null session leaves the entity detached, so lazy loads and delete, update and refresh
     * throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public WineType getType_id() {
        return type_id;
    }

    public void setType_id(WineType type_id) {
        this.type_id = type_id;
    }

    public Long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(Long style_id) {
        this.style_id = style_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Long getRegion_id() {
        return region_id;
    }

    public void setRegion_id(Long region_id) {
        this.region_id = region_id;
    }

    public Long getWinery_id() {
        return winery_id;
    }

    public void setWinery_id(Long winery_id) {
        this.winery_id = winery_id;
    }

    public Long getPrice_average_id() {
        return price_average_id;
    }

    public void setPrice_average_id(Long price_average_id) {
        this.price_average_id = price_average_id;
    }

    /**
     * Example: after a load for image_id "a", setImage_id("b") makes this call see a different
     * cached key and load "b". With image_id null the cached key stays null, so each call reaches
     * the DAO. Only the two assignments run under the lock.
     */
    public WineImage getWineImage() {
        String __key = this.image_id;
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage wineImageNew = targetDao.load(__key);
            synchronized (this) {
                wineImage = wineImageNew;
                wineImage__resolvedKey = __key;
            }
        }
        return wineImage;
    }

    /**
     * Copies the image's location into image_id, which getWineImage later passes to load; null
     * clears both.
     */
    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /**
     * Loads by price_average_id and reloads once that id differs from the cached key.
     */
    public Price getPrice() {
        Long __key = this.price_average_id;
        if (price__resolvedKey == null || !price__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price priceNew = targetDao.load(__key);
            synchronized (this) {
                price = priceNew;
                price__resolvedKey = __key;
            }
        }
        return price;
    }

    /**
     * Null clears price_average_id, so the wine no longer refers to any price.
     */
    public void setPrice(Price price) {
        synchronized (this) {
            this.price = price;
            price_average_id = price == null ? null : price.getId();
            price__resolvedKey = price_average_id;
        }
    }

    /**
     * Loads the WineStatistics row whose key equals the wine's own id. Example: id 10 gives
     * load(10); after setId(11) the cached 10 no longer matches, and the next call loads 11. The
     * primitive key is boxed for the equals check.
     */
    public WineStatistics getLocal_statistics() {
        long __key = this.id;
        if (local_statistics__resolvedKey == null || !local_statistics__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStatisticsDao targetDao = daoSession.getWineStatisticsDao();
            WineStatistics local_statisticsNew = targetDao.load(__key);
            synchronized (this) {
                local_statistics = local_statisticsNew;
                local_statistics__resolvedKey = __key;
            }
        }
        return local_statistics;
    }

    /**
     * Null is refused because the link uses the primitive id. Otherwise the wine's id becomes the
     * statistics' id, which changes the row that update and delete act on.
     */
    public void setLocal_statistics(WineStatistics local_statistics) {
        if (local_statistics == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.local_statistics = local_statistics;
            id = local_statistics.getId();
            local_statistics__resolvedKey = id;
        }
    }

    /**
     * Loads by winery_id; a null winery_id is never cached, so each call with it reaches the DAO.
     */
    public Winery getLocal_winery() {
        Long __key = this.winery_id;
        if (local_winery__resolvedKey == null || !local_winery__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineryDao targetDao = daoSession.getWineryDao();
            Winery local_wineryNew = targetDao.load(__key);
            synchronized (this) {
                local_winery = local_wineryNew;
                local_winery__resolvedKey = __key;
            }
        }
        return local_winery;
    }

    public void setLocal_winery(Winery local_winery) {
        synchronized (this) {
            this.local_winery = local_winery;
            winery_id = local_winery == null ? null : local_winery.getId();
            local_winery__resolvedKey = winery_id;
        }
    }

    /**
     * Loads the style by style_id and reloads whenever style_id has changed since the last load.
     */
    public WineStyle getWineStyle() {
        Long __key = this.style_id;
        if (wineStyle__resolvedKey == null || !wineStyle__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleDao targetDao = daoSession.getWineStyleDao();
            WineStyle wineStyleNew = targetDao.load(__key);
            synchronized (this) {
                wineStyle = wineStyleNew;
                wineStyle__resolvedKey = __key;
            }
        }
        return wineStyle;
    }

    public void setWineStyle(WineStyle wineStyle) {
        synchronized (this) {
            this.wineStyle = wineStyle;
            style_id = wineStyle == null ? null : wineStyle.getId();
            wineStyle__resolvedKey = style_id;
        }
    }

    /**
     * Shares the wine's id as key with getLocal_statistics but reads through the LightWinery DAO;
     * the two links cache separately.
     */
    public LightWinery getLightWinery() {
        long __key = this.id;
        if (lightWinery__resolvedKey == null || !lightWinery__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LightWineryDao targetDao = daoSession.getLightWineryDao();
            LightWinery lightWineryNew = targetDao.load(__key);
            synchronized (this) {
                lightWinery = lightWineryNew;
                lightWinery__resolvedKey = __key;
            }
        }
        return lightWinery;
    }

    /**
     * Like setLocal_statistics, this rejects null and rewrites id. When the ids differ,
     * getLocal_statistics reloads on its next call.
     */
    public void setLightWinery(LightWinery lightWinery) {
        if (lightWinery == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.lightWinery = lightWinery;
            id = lightWinery.getId();
            lightWinery__resolvedKey = id;
        }
    }

    /**
     * Loads the region by region_id, using the same cache check.
     */
    public Region getLocal_region() {
        Long __key = this.region_id;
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
            region_id = local_region == null ? null : local_region.getId();
            local_region__resolvedKey = region_id;
        }
    }

    /**
     * Queries the reviews linked to this wine's id on the first call. The query runs outside the
     * lock, and inside it the list is stored only if the field is still null. When two threads
     * race, the first list stored is kept and both return it. Changes to id or to review rows are
     * seen only after resetFollowingReviews.
     */
    public List<Review> getFollowingReviews() {
        if (followingReviews == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            List<Review> followingReviewsNew = targetDao._queryWine_FollowingReviews(id);
            synchronized (this) {
                if (followingReviews == null) {
                    followingReviews = followingReviewsNew;
                }
            }
        }
        return followingReviews;
    }

    /**
     * Drops the cached list so the next getFollowingReviews queries again.
     */
    public synchronized void resetFollowingReviews() {
        followingReviews = null;
    }

    /**
     * Follows the same lazy, first-stored-wins pattern, loading the grapes linked to this wine's
     * id.
     */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            List<Grape> grapeListNew = targetDao._queryWine_GrapeList(id);
            synchronized (this) {
                if (grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    public synchronized void resetGrapeList() {
        grapeList = null;
    }

    /**
     * Loads the foods linked to this wine's id once and keeps them until resetFoodList.
     */
    public List<Food> getFoodList() {
        if (foodList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FoodDao targetDao = daoSession.getFoodDao();
            List<Food> foodListNew = targetDao._queryWine_FoodList(id);
            synchronized (this) {
                if (foodList == null) {
                    foodList = foodListNew;
                }
            }
        }
        return foodList;
    }

    public synchronized void resetFoodList() {
        foodList = null;
    }

    /**
     * Deletes the row for this entity's key and throws DaoException when detached.
     */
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
