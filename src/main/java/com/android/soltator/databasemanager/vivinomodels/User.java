/*
 * Holds one user record plus five to-one links, lazily loaded: a profile image, a background
 * image, a last activity, a relationship record and a premium subscription. Each link getter
 * compares the current key with the key it last resolved and, on a mismatch, loads the target
 * through the DaoSession and caches both; each link setter stores the object, copies its key into
 * the matching field and marks that key resolved. daoSession and myDao are set only through
 * __setDaoSession, so unresolved links and delete, update and refresh throw DaoException until the
 * entity is attached. Session, DAO and resolved-key fields are transient, so after deserialization
 * every link counts as unresolved and the entity is detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.UserRanking;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table USER.
 */
public class User implements Serializable {

	/**
	 * Fixed so serialized users stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1116472456722776147L;
	private Long id;
    private String seo_name;
    private String alias;
    private Boolean is_featured;
    private String image_id;
    private String bio;
    private String website;
    private Address address;
    /**
     * followers_count and following_count are primitives, so they default to 0 and can never be
     * null, unlike the other counters.
     */
    private int followers_count;
    private int following_count;
    private Integer ratings_count;
    private Integer scans_count;
    private Integer badges_count;
    private Integer wishlist_count;
    private Integer purchase_order_count;
    private UserVisibility visibility;
    private UserRanking ranking;
    private String background_image_id;
    private Long lastActivityId;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    private WineImage wineImage;
    /**
     * The image_id the cached wineImage was loaded for; null means not resolved.
     */
    private transient String wineImage__resolvedKey;

    private WineImage backgroundImage;
    private transient String backgroundImage__resolvedKey;

    private LastActivity lastActivity;
    private transient Long lastActivity__resolvedKey;

    /**
     * Set only through __setDaoSession; each relation getter needs it before it can load.
     */
    private transient DaoSession daoSession;

	/**
	 * userRelationship and premiumSubscription are both keyed by this user's own id, not by a
	 * separate foreign-key field.
	 */
	private UserRelationship userRelationship;
	private transient Long userRelationship__resolvedKey;

	private PremiumSubscription premiumSubscription;
	private transient Long premiumSubscription__resolvedKey;

	public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Sets every stored field but leaves all relation caches unresolved, so the first getter call
     * on each link loads it.
     */
    public User(Long id, String seo_name, String alias, Boolean is_featured, String image_id, String bio, String website, Address address, int followers_count, int following_count, Integer ratings_count, Integer scans_count, Integer badges_count, Integer wishlist_count, Integer purchase_order_count, UserVisibility visibility, UserRanking ranking, String background_image_id, Long lastActivityId) {
        this.id = id;
        this.seo_name = seo_name;
        this.alias = alias;
        this.is_featured = is_featured;
        this.image_id = image_id;
        this.bio = bio;
        this.website = website;
        this.address = address;
        this.followers_count = followers_count;
        this.following_count = following_count;
        this.ratings_count = ratings_count;
        this.scans_count = scans_count;
        this.badges_count = badges_count;
        this.wishlist_count = wishlist_count;
        this.purchase_order_count = purchase_order_count;
        this.visibility = visibility;
        this.ranking = ranking;
        this.background_image_id = background_image_id;
        this.lastActivityId = lastActivityId;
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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Boolean getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(Boolean is_featured) {
        this.is_featured = is_featured;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getFollowers_count() {
        return followers_count;
    }

    /**
     * Unboxes into the primitive field, so a null argument throws NullPointerException; the int
     * overload is further down.
     */
    public void setFollowers_count(Integer followers_count) {
        this.followers_count = followers_count;
    }

    public int getFollowing_count() {
        return following_count;
    }

    public void setFollowing_count(Integer following_count) {
        this.following_count = following_count;
    }

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public Integer getScans_count() {
        return scans_count;
    }

    public void setScans_count(Integer scans_count) {
        this.scans_count = scans_count;
    }

    public Integer getBadges_count() {
        return badges_count;
    }

    public void setBadges_count(Integer badges_count) {
        this.badges_count = badges_count;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public UserRanking getRanking() {
        return ranking;
    }

    public void setRanking(UserRanking ranking) {
        this.ranking = ranking;
    }

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    public Long getLastActivityId() {
        return lastActivityId;
    }

    public void setLastActivityId(Long lastActivityId) {
        this.lastActivityId = lastActivityId;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.image_id;
        // Reloads when nothing is resolved yet or image_id changed since the last load, e.g. after
        // image_id moves from a to b the next call loads b. A null image_id is stored as a null
        // resolved key, so it is looked up again on every call.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            // The load runs outside the lock and only the swap is synchronized, so two threads may
            // both load, but the object and its key are always stored together.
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
            // Keeps image_id in line with the object, clearing it for null; recording the key as
            // resolved stops the next getter call from reloading.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
        String __key = this.background_image_id;
        // Same caching as getWineImage, keyed by background_image_id; both image links load
        // through WineImageDao by location.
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
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LastActivity getLastActivity() {
        Long __key = this.lastActivityId;
        // Same pattern with a Long key taken from lastActivityId.
        if (lastActivity__resolvedKey == null || !lastActivity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LastActivityDao targetDao = daoSession.getLastActivityDao();
            LastActivity lastActivityNew = targetDao.load(__key);
            synchronized (this) {
                lastActivity = lastActivityNew;
            	lastActivity__resolvedKey = __key;
            }
        }
        return lastActivity;
    }

    public void setLastActivity(LastActivity lastActivity) {
        synchronized (this) {
            this.lastActivity = lastActivity;
            lastActivityId = lastActivity == null ? null : lastActivity.getId();
            lastActivity__resolvedKey = lastActivityId;
        }
    }
    
    /** To-one relationship, resolved on first access. */
    public UserRelationship getUserRelationship() {
        // Keyed by this user's own id, so the relationship shares the user's primary-key value.
        Long __key = this.id;
        if (userRelationship__resolvedKey == null || !userRelationship__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserRelationshipDao targetDao = daoSession.getUserRelationshipDao();
            UserRelationship userRelationshipNew = targetDao.load(__key);
            synchronized (this) {
                userRelationship = userRelationshipNew;
                userRelationship__resolvedKey = __key;
            }
        }
        return userRelationship;
    }

    public void setUserRelationship(UserRelationship userRelationship) {
        synchronized (this) {
            this.userRelationship = userRelationship;
            // Overwrites this user's id with the relationship's id, or null for a null argument,
            // which changes the row this entity maps to.
            id = userRelationship == null ? null : userRelationship.getId();
            userRelationship__resolvedKey = id;
        }
    }
    
    /** To-one relationship, resolved on first access. */
    public PremiumSubscription getPremiumSubscription() {
        // Also keyed by the user's own id, like getUserRelationship.
        Long __key = this.id;
        if (premiumSubscription__resolvedKey == null || !premiumSubscription__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PremiumSubscriptionDao targetDao = daoSession.getPremiumSubscriptionDao();
            PremiumSubscription premiumSubscriptionNew = targetDao.load(__key);
            synchronized (this) {
                premiumSubscription = premiumSubscriptionNew;
                premiumSubscription__resolvedKey = __key;
            }
        }
        return premiumSubscription;
    }

    public void setPremiumSubscription(PremiumSubscription premiumSubscription) {
        synchronized (this) {
            this.premiumSubscription = premiumSubscription;
            // Overwrites id the same way setUserRelationship does, so the last of the two setters
            // called decides the id.
            id = premiumSubscription == null ? null : premiumSubscription.getId();
            premiumSubscription__resolvedKey = id;
        }
    }
    
    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession received a non-null session.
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

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's stored fields from the database through the DAO.
        myDao.refresh(this);
    }

    /**
     * int overloads beside the Integer setters; Java picks this one for primitive arguments and
     * the Integer one for boxed values.
     */
    public void setFollowers_count(int followers_count) {
        this.followers_count = followers_count;
    }

    public void setFollowing_count(int following_count) {
        this.following_count = following_count;
    }

	public Integer getPurchase_order_count() {
		return purchase_order_count;
	}

	public void setPurchase_order_count(Integer purchase_order_count) {
		this.purchase_order_count = purchase_order_count;
	}

	public Integer getWishlist_count() {
		return wishlist_count;
	}

	public void setWishlist_count(Integer wishlist_count) {
		this.wishlist_count = wishlist_count;
	}

	/** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Resolves myDao from the same session; null detaches both, so active-entity methods and
        // unresolved links then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }
}
