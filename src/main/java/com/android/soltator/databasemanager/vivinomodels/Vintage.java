package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.RatingsDistribution;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Persisted vintage row with lazily loaded relations. Each cached to-one sits beside a transient
 * resolved key, and each to-many list stays null until first read. Relation getters throw DaoException
 * unless a session has been attached through __setDaoSession.
 */
public class Vintage implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1113472456722776147L;

    private long id;
    private String seo_name;
    private String year;
    private String name;
    private String description;
    private String image_id;
    private long wine_id;
    /**
     * Boxed so the row can have no drinking window. A null here is passed to the DAO load as the
     * key.
     */
    private Long drinking_window_id;
    private Long verified_price_id;
    private String winemaker;
    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient VintageDao myDao;

    private VintageStatistics local_statistics;
    /**
     * The resolved-key fields are transient, so after deserialization they are all null. The next
     * getter call then reloads, and it throws DaoException when no session has been reattached, even if the
     * cached related object came through serialization.
     */
    private transient Long local_statistics__resolvedKey;

    private Wine local_wine;
    private transient Long local_wine__resolvedKey;

    private List<UserVintage> userVintageList;

    private List<VintageTopListRanking> vintageTopListRankingList;

    private VintageRanking vintageRanking;
    private transient Long vintageRanking__resolvedKey;

    private RatingsDistribution ratings_distribution;

    private Price local_verified_price;
    private transient Long local_verified_price__resolvedKey;

    private PriceAvailability priceAvailability;
    private transient Long priceAvailability__resolvedKey;

    private DrinkingWindow drinkingWindow;
    private transient Long drinkingWindow__resolvedKey;

    private WineImage wineImage;
    private transient String wineImage__resolvedKey;

    private CellarHistory cellarHistory;
    private transient Long cellarHistory__resolvedKey;

    private WineFacts wineFacts;
    private transient Long wineFacts__resolvedKey;

    private List<Grape> grapeList;
    private List<Review> wineryReviews;
    private List<Review> reviewList;
    private List<ExpertReview> expertReviewList;
    private List<Award> awardList;
    private List<WineCriticReview> wineCriticReviewList;

    /**
     * Sets only the column values. Relations and the session stay unset, so relation getters throw
     * DaoException until __setDaoSession is called with a non-null session.
     */
    public Vintage(long id, String seo_name, String year, String name, String description, String image_id, long wine_id, Long drinking_window_id, Long verified_price_id, RatingsDistribution ratings_distribution, String winemaker) {
        this.id = id;
        this.seo_name = seo_name;
        this.year = year;
        this.name = name;
        this.description = description;
        this.image_id = image_id;
        this.wine_id = wine_id;
        this.drinking_window_id = drinking_window_id;
        this.verified_price_id = verified_price_id;
        this.ratings_distribution = ratings_distribution;
        this.winemaker = winemaker;
    }

    public Vintage() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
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

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public long getWine_id() {
        return wine_id;
    }

    public void setWine_id(long wine_id) {
        this.wine_id = wine_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Long getVerified_price_id() {
        return verified_price_id;
    }

    public void setVerified_price_id(Long verified_price_id) {
        this.verified_price_id = verified_price_id;
    }

    public RatingsDistribution getRatings_distribution() {
        return ratings_distribution;
    }

    public void setRatings_distribution(RatingsDistribution ratings_distribution) {
        this.ratings_distribution = ratings_distribution;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public PriceAvailability getPriceAvailability() {
        long __key = this.id;
        // Reloads only when the key differs from the one last loaded, or nothing has been loaded
        // yet. For example, after loading for id 42 and then setting id to 7, the next call loads
        // for 7.
        if (priceAvailability__resolvedKey == null || !priceAvailability__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceAvailabilityDao targetDao = daoSession.getPriceAvailabilityDao();
            // The load runs outside the lock. The object and its key are then stored together
            // under the lock, so a reader holding the lock never sees one without the other.
            PriceAvailability priceAvailabilityNew = targetDao.load(__key);
            synchronized (this) {
                priceAvailability = priceAvailabilityNew;
                priceAvailability__resolvedKey = __key;
            }
        }
        return priceAvailability;
    }

    public void setPriceAvailability(PriceAvailability priceAvailability) {
        // The null check comes before the lock, so a rejected call leaves id and the cache
        // untouched.
        if (priceAvailability == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.priceAvailability = priceAvailability;
            // Assigning this relation overwrites this vintage's own id. Every other id-keyed
            // to-one therefore reloads on its next get. The to-many lists keep the rows queried
            // under the old id until they are reset.
            id = priceAvailability.getVintageId();
            priceAvailability__resolvedKey = id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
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

    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            // Passing null clears image_id and the resolved key. The next getWineImage then asks
            // the DAO again.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Price getLocal_verified_price() {
        Long __key = this.verified_price_id;
        // When verified_price_id is null, the resolved key is stored as null too. Every call with
        // a null key therefore goes back to the DAO instead of using the cache.
        if (local_verified_price__resolvedKey == null || !local_verified_price__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price local_verified_priceNew = targetDao.load(__key);
            synchronized (this) {
                local_verified_price = local_verified_priceNew;
                local_verified_price__resolvedKey = __key;
            }
        }
        return local_verified_price;
    }

    public void setLocal_verified_price(Price local_verified_price) {
        synchronized (this) {
            this.local_verified_price = local_verified_price;
            // The stored id is taken from the Price passed in, so the foreign key always matches
            // the object just cached.
            verified_price_id = local_verified_price == null ? null : local_verified_price.getId();
            local_verified_price__resolvedKey = verified_price_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public DrinkingWindow getDrinkingWindow() {
        Long __key = this.drinking_window_id;
        if (drinkingWindow__resolvedKey == null || !drinkingWindow__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DrinkingWindowDao targetDao = daoSession.getDrinkingWindowDao();
            DrinkingWindow drinkingWindowNew = targetDao.load(__key);
            synchronized (this) {
                drinkingWindow = drinkingWindowNew;
                drinkingWindow__resolvedKey = __key;
            }
        }
        return drinkingWindow;
    }

    public void setDrinkingWindow(DrinkingWindow drinkingWindow) {
        synchronized (this) {
            this.drinkingWindow = drinkingWindow;
            // Null clears drinking_window_id, leaving the vintage with no drinking window.
            drinking_window_id = drinkingWindow == null ? null : drinkingWindow.getId();
            drinkingWindow__resolvedKey = drinking_window_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VintageStatistics getLocal_statistics() {
        long __key = this.id;
        if (local_statistics__resolvedKey == null || !local_statistics__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageStatisticsDao targetDao = daoSession.getVintageStatisticsDao();
            VintageStatistics local_statisticsNew = targetDao.load(__key);
            synchronized (this) {
                local_statistics = local_statisticsNew;
                local_statistics__resolvedKey = __key;
            }
        }
        return local_statistics;
    }

    public void setLocal_statistics(VintageStatistics local_statistics) {
        if (local_statistics == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.local_statistics = local_statistics;
            // Takes the statistics' own id as this vintage's id. The two rows share one key, which
            // is why the getter loads by this.id.
            id = local_statistics.getId();
            local_statistics__resolvedKey = id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VintageRanking getVintageRanking() {
        long __key = this.id;
        if (vintageRanking__resolvedKey == null || !vintageRanking__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageRankingDao targetDao = daoSession.getVintageRankingDao();
            VintageRanking vintageRankingNew = targetDao.load(__key);
            synchronized (this) {
                vintageRanking = vintageRankingNew;
                vintageRanking__resolvedKey = __key;
            }
        }
        return vintageRanking;
    }

    public void setVintageRanking(VintageRanking vintageRanking) {
        if (vintageRanking == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.vintageRanking = vintageRanking;
            // Same as the statistics relation: the ranking's id becomes this vintage's id.
            id = vintageRanking.getId();
            vintageRanking__resolvedKey = id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Wine getLocal_wine() {
        // Keyed by wine_id, not id, so changing the vintage's id does not force a reload here.
        long __key = this.wine_id;
        if (local_wine__resolvedKey == null || !local_wine__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineDao targetDao = daoSession.getWineDao();
            Wine local_wineNew = targetDao.load(__key);
            synchronized (this) {
                local_wine = local_wineNew;
                local_wine__resolvedKey = __key;
            }
        }
        return local_wine;
    }

    public void setLocal_wine(Wine local_wine) {
        if (local_wine == null) {
            // wine_id is a primitive long, so there is no null value to store. A null wine is
            // rejected instead of cleared.
            throw new DaoException("To-one property 'wine_id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.local_wine = local_wine;
            wine_id = local_wine.getId();
            local_wine__resolvedKey = wine_id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<UserVintage> getUserVintageList() {
        // A null list means not yet loaded, or reset. An empty result from the query is cached as
        // an empty list and is not queried again.
        if (userVintageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            // Queries by the id current at this moment. A later id change does not refresh this
            // list.
            List<UserVintage> userVintageListNew = targetDao._queryVintage_UserVintageList(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // stored list wins and the second result is dropped. Callers then share one list
                // instance.
                if (userVintageList == null) {
                    userVintageList = userVintageListNew;
                }
            }
        }
        return userVintageList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetUserVintageList() {
        // This is the only way to make the getter query again, for example after id changes or
        // related rows are written.
        userVintageList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<VintageTopListRanking> getVintageTopListRankingList() {
        if (vintageTopListRankingList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageTopListRankingDao targetDao = daoSession.getVintageTopListRankingDao();
            // Same load-once pattern as the user vintage list, keyed by the current id.
            List<VintageTopListRanking> vintageTopListRankingListNew = targetDao._queryVintage_VintageTopListRankingList(id);
            synchronized (this) {
                if (vintageTopListRankingList == null) {
                    vintageTopListRankingList = vintageTopListRankingListNew;
                }
            }
        }
        return vintageTopListRankingList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVintageTopListRankingList() {
        vintageTopListRankingList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Review> getWineryReviews() {
        if (wineryReviews == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            // Uses the same ReviewDao as getReviewList but a separate query and a separate cache,
            // so each list must be reset on its own.
            List<Review> wineryReviewsNew = targetDao._queryVintage_WineryReviews(id);
            synchronized (this) {
                if (wineryReviews == null) {
                    wineryReviews = wineryReviewsNew;
                }
            }
        }
        return wineryReviews;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWineryReviews() {
        wineryReviews = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Review> getReviewList() {
        if (reviewList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            List<Review> reviewListNew = targetDao._queryVintage_ReviewList(id);
            synchronized (this) {
                if (reviewList == null) {
                    reviewList = reviewListNew;
                }
            }
        }
        return reviewList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetReviewList() {
        reviewList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ExpertReview> getExpertReviewList() {
        if (expertReviewList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExpertReviewDao targetDao = daoSession.getExpertReviewDao();
            List<ExpertReview> expertReviewListNew = targetDao._queryVintage_ExpertReviewList(id);
            synchronized (this) {
                if (expertReviewList == null) {
                    expertReviewList = expertReviewListNew;
                }
            }
        }
        return expertReviewList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetExpertReviewList() {
        expertReviewList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<WineCriticReview> getWineCriticReviewList() {
        if (wineCriticReviewList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineCriticReviewDao targetDao = daoSession.getWineCriticReviewDao();
            List<WineCriticReview> wineCriticReviewListNew = targetDao._queryVintage_WineCriticReviewList(id);
            synchronized (this) {
                if (wineCriticReviewList == null) {
                    wineCriticReviewList = wineCriticReviewListNew;
                }
            }
        }
        return wineCriticReviewList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWineCriticReviewList() {
        wineCriticReviewList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Award> getAwardList() {
        if (awardList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AwardDao targetDao = daoSession.getAwardDao();
            List<Award> awardListNew = targetDao._queryVintage_AwardList(id);
            synchronized (this) {
                if (awardList == null) {
                    awardList = awardListNew;
                }
            }
        }
        return awardList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAwardList() {
        awardList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void delete() {
        // Checks myDao, not daoSession. Both are set together in __setDaoSession, so either one
        // being null means the entity is detached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Refresh runs through the DAO with this instance. Relation caches are not cleared here,
        // so call the reset methods when fresh lists are needed.
        myDao.refresh(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO session.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WineFacts getWineFacts() {
        // Keyed by this vintage's id. Setting WineFacts below writes its vintage id back into id.
        long __key = this.id;
        if (wineFacts__resolvedKey == null || !wineFacts__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineFactsDao targetDao = daoSession.getWineFactsDao();
            WineFacts wineFactsNew = targetDao.load(__key);
            synchronized (this) {
                wineFacts = wineFactsNew;
                wineFacts__resolvedKey = __key;
            }
        }
        return wineFacts;
    }

    public void setWineFacts(WineFacts wineFacts) {
        if (wineFacts == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.wineFacts = wineFacts;
            // Uses getVintage_id, not the facts' own id, so the vintage id follows whichever facts
            // row is assigned.
            id = wineFacts.getVintage_id();
            wineFacts__resolvedKey = id;
        }
    }

    public String getWinemaker() {
        return winemaker;
    }

    public void setWinemaker(String winemaker) {
        this.winemaker = winemaker;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public CellarHistory getCellarHistory() {
        long __key = this.id;
        if (cellarHistory__resolvedKey == null || !cellarHistory__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CellarHistoryDao targetDao = daoSession.getCellarHistoryDao();
            CellarHistory cellarHistoryNew = targetDao.load(__key);
            synchronized (this) {
                cellarHistory = cellarHistoryNew;
                cellarHistory__resolvedKey = __key;
            }
        }
        return cellarHistory;
    }

    public void setCellarHistory(CellarHistory cellarHistory) {
        if (cellarHistory == null) {
            throw new DaoException("To-one property 'id' has not-null constraint; cannot set to-one to null");
        }

        synchronized (this) {
            this.cellarHistory = cellarHistory;
            // The cellar history's vintage id replaces this vintage's id, which affects every
            // id-keyed relation and later to-many queries.
            id = cellarHistory.getVintage_id();
            cellarHistory__resolvedKey = id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Grape> getGrapeList() {
        if (grapeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GrapeDao targetDao = daoSession.getGrapeDao();
            List<Grape> grapeListNew = targetDao._queryVintage_GrapeList(id);
            synchronized (this) {
                if (grapeList == null) {
                    grapeList = grapeListNew;
                }
            }
        }
        return grapeList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetGrapeList() {
        grapeList = null;
    }

    /**
     * Attaches this entity to a DAO session, or detaches it when null.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. Relation getters and delete, refresh and update then
        // throw DaoException. The fields already cached are kept.
        this.daoSession = daoSession;
        // myDao is derived from the session so that both are always attached or detached together.
        myDao = daoSession != null ? daoSession.getVintageDao() : null;
    }

}
