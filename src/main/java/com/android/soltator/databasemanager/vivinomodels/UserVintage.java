/*
 * Persistent record of a user's vintage, mapped through greenDAO, holding plain columns plus
 * foreign-key fields that point at related entities. Each to-one relation is loaded lazily through
 * an attached DaoSession and cached together with the key it was loaded for, so a getter goes back
 * to the database only when the key field has changed since. Relation setters write the cached
 * object and its foreign key together. __setDaoSession must run before any relation getter needs a
 * load and before delete, update or refresh, or those calls throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class UserVintage implements Serializable  {

    /**
     * Fixed so serialized instances keep deserializing after recompiles; changing it makes older
     * serialized forms fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1113472456722776147L;
	/**
	 * Primary key of this entity; getLocal_corrections also uses it as the lookup key for
	 * Corrections.
	 */
	private Long local_id;
    private Long id;
    private Long label_id;
    private Long vintage_id;
    /**
     * Unlike the other keys this is a String; setWineImage fills it from WineImage.getLocation(),
     * so images are looked up by that value.
     */
    private String image_id;
    private Long price_id;
    private Long scan_location_id;
    private java.util.Date created_at;
    /**
     * Primitive int, so it is 0 after the no-arg constructors and can never be null, unlike the
     * boxed fields.
     */
    private int cellar_count;
    private String personal_note;
    /** Used for to-one relationship, resolved on first access. */
    private Long review_id;
    /** Used for to-one relationship, resolved on first access. */
    private Long drinking_window_id;
    /** Used for to-one relationship, resolved on first access. */
    private Long local_label_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserVintageDao myDao;

    /**
     * Each resolved key holds the foreign-key value its cached object was loaded for. When it is
     * null, the matching getter always performs a lookup, so a relation whose key is null is
     * looked up again on every call rather than cached.
     */
    private transient Long drinking_window__resolvedKey;

    /**
     * String to match image_id, the key it is compared against.
     */
    private transient String wineImage__resolvedKey;

    private transient Long local_review__resolvedKey;

    /**
     * Tracks local_id rather than a separate foreign key, because Corrections is looked up by this
     * entity's own key.
     */
    private transient Long local_corrections__resolvedKey;

    private transient Long local_vintage__resolvedKey;

    private transient Long place__resolvedKey;

    private transient Long labelScan__resolvedKey;

    private transient Long local_price__resolvedKey;

    /**
     * Cached related objects; each is only current while its resolved key equals the present value
     * of its foreign-key field.
     */
    private DrinkingWindow drinkingWindow;
    private WineImage wineImage;
    private LabelScan labelScan;
    private Corrections local_corrections;
    private Price local_price;
    private Vintage local_vintage;
    private Place place;
    private Review local_review;
    /**
     * Plain column with no relation attached; set by the full constructor and its own accessor
     * pair only.
     */
    private Date wishlisted_at;

    public UserVintage() {
    }

    public UserVintage(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Fills columns only; relation caches, resolved keys and the session stay null, so relation
     * getters load on first use once a session is attached. Argument order matters: wishlisted_at
     * comes before review_id, drinking_window_id and local_label_id.
     */
    public UserVintage(Long local_id, Long id, Long label_id, Long vintage_id, String image_id, Long price_id, Long scan_location_id, java.util.Date created_at, int cellar_count, String personal_note, Date wishlisted_at, Long review_id, Long drinking_window_id, Long local_label_id) {
        this.local_id = local_id;
        this.id = id;
        this.label_id = label_id;
        this.vintage_id = vintage_id;
        this.image_id = image_id;
        this.price_id = price_id;
        this.scan_location_id = scan_location_id;
        this.created_at = created_at;
        this.cellar_count = cellar_count;
        this.personal_note = personal_note;
		this.wishlisted_at = wishlisted_at;
        this.review_id = review_id;
        this.drinking_window_id = drinking_window_id;
        this.local_label_id = local_label_id;
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * label_id feeds no relation in this class; the LabelScan relation reads local_label_id
     * instead.
     */
    public Long getLabel_id() {
        return label_id;
    }

    public void setLabel_id(Long label_id) {
        this.label_id = label_id;
    }

    public Long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Long getPrice_id() {
        return price_id;
    }

    public void setPrice_id(Long price_id) {
        this.price_id = price_id;
    }

    public Long getScan_location_id() {
        return scan_location_id;
    }

    public void setScan_location_id(Long scan_location_id) {
        this.scan_location_id = scan_location_id;
    }

    public java.util.Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(java.util.Date created_at) {
        this.created_at = created_at;
    }

    public int getCellar_count() {
        return cellar_count;
    }

    public void setCellar_count(int cellar_count) {
        this.cellar_count = cellar_count;
    }

    public String getPersonal_note() {
        return personal_note;
    }

    public void setPersonal_note(String personal_note) {
        this.personal_note = personal_note;
    }

    public Long getReview_id() {
        return review_id;
    }

    /**
     * Changing a key field without the matching relation setter leaves the old cached object in
     * place, but the next relation getter sees the resolved key differ and reloads.
     */
    public void setReview_id(Long review_id) {
        this.review_id = review_id;
    }

    public Long getDrinking_window_id() {
        return drinking_window_id;
    }

    public void setDrinking_window_id(Long drinking_window_id) {
        this.drinking_window_id = drinking_window_id;
    }

    public Long getLocal_label_id() {
        return local_label_id;
    }

    public void setLocal_label_id(Long local_label_id) {
        this.local_label_id = local_label_id;
    }

    /** To-one relationship, resolved on first access. */
    public DrinkingWindow getDrinkingWindow() {
        // Example: after loading with drinking_window_id 5, a call to setDrinking_window_id(7)
        // makes the resolved key 5 differ from 7, so this getter loads window 7 and records 7.
        Long __key = this.drinking_window_id;
        if (drinking_window__resolvedKey == null || !drinking_window__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The DAO load runs outside the lock; only the pair of assignments below is
            // synchronized, so the cached object and its resolved key are always replaced
            // together.
            DrinkingWindowDao targetDao = daoSession.getDrinkingWindowDao();
            DrinkingWindow drinkingWindowNew = targetDao.load(__key);
            synchronized (this) {
                drinkingWindow = drinkingWindowNew;
            	drinking_window__resolvedKey = __key;
            }
        }
        // Returned without a session when the key is unchanged, so a detached entity still serves
        // relations it already resolved.
        return drinkingWindow;
    }

    public void setDrinkingWindow(DrinkingWindow drinkingWindow) {
        synchronized (this) {
            this.drinkingWindow = drinkingWindow;
            // A null window clears the foreign key; otherwise the key is the window's getId().
            // Setting the resolved key to the same value stops the next getter from reloading.
            drinking_window_id = drinkingWindow == null ? null : drinkingWindow.getId();
            drinking_window__resolvedKey = drinking_window_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.image_id;
        // Key compared with equals because it is a String; a null image_id never matches, so it
        // triggers a lookup each time.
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
            // The image's location becomes image_id, which is the key getWineImage loads by.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Review getLocal_review() {
        Long __key = this.review_id;
        if (local_review__resolvedKey == null || !local_review__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ReviewDao targetDao = daoSession.getReviewDao();
            Review review_localNew = targetDao.load(__key);
            synchronized (this) {
                local_review = review_localNew;
            	local_review__resolvedKey = __key;
            }
        }
        return local_review;
    }

    public void setLocal_review(Review local_review) {
        synchronized (this) {
            this.local_review = local_review;
            // Uses the review's local_id, not an id field, as the stored key.
            review_id = local_review == null ? null : local_review.getLocal_id();
            local_review__resolvedKey = review_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Price getLocal_price() {
        Long __key = this.price_id;
        if (local_price__resolvedKey == null || !local_price__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDao targetDao = daoSession.getPriceDao();
            Price priceNew = targetDao.load(__key);
            synchronized (this) {
                local_price = priceNew;
            	local_price__resolvedKey = __key;
            }
        }
        return local_price;
    }

    public void setLocal_price(Price local_price) {
        synchronized (this) {
            this.local_price = local_price;
            // The stored key is the price's getId().
            price_id = local_price == null ? null : local_price.getId();
            local_price__resolvedKey = price_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Corrections getLocal_corrections() {
        // No separate foreign-key field: the key is this entity's own local_id, so a Corrections
        // row is found by sharing that key.
        Long __key = this.local_id;
        if (local_corrections__resolvedKey == null || !local_corrections__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CorrectionsDao targetDao = daoSession.getCorrectionsDao();
            Corrections CorrectionsNew = targetDao.load(__key);
            synchronized (this) {
                local_corrections = CorrectionsNew;
            	local_corrections__resolvedKey = __key;
            }
        }
        return local_corrections;
    }

    public void setLocal_corrections(Corrections local_corrections) {
        synchronized (this) {
            this.local_corrections = local_corrections;
            // local_id is this entity's own primary key, so setting corrections leaves it as it is.
            local_corrections__resolvedKey = local_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Vintage getLocal_vintage() {
        // Reloads whenever vintage_id no longer matches the key the cached vintage was loaded for.
        Long __key = this.vintage_id;
        if (local_vintage__resolvedKey == null || !local_vintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            Vintage vintageNew = targetDao.load(__key);
            synchronized (this) {
                local_vintage = vintageNew;
            	local_vintage__resolvedKey = __key;
            }
        }
        return local_vintage;
    }

    public void setLocal_vintage(Vintage local_vintage) {
        synchronized (this) {
            this.local_vintage = local_vintage;
            // The stored key is the vintage's getId().
            vintage_id = local_vintage == null ? null : local_vintage.getId();
            local_vintage__resolvedKey = vintage_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LabelScan getLabelScan() {
        // Reads local_label_id, not label_id, as the LabelScan key.
        Long __key = this.local_label_id;
        if (labelScan__resolvedKey == null || !labelScan__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LabelScanDao targetDao = daoSession.getLabelScanDao();
            LabelScan labelScanNew = targetDao.load(__key);
            synchronized (this) {
                labelScan = labelScanNew;
            	labelScan__resolvedKey = __key;
            }
        }
        return labelScan;
    }

    public void setLabelScan(LabelScan labelScan) {
        synchronized (this) {
            this.labelScan = labelScan;
            // Uses the scan's local_id as the stored key.
            local_label_id = labelScan == null ? null : labelScan.getLocal_id();
            labelScan__resolvedKey = local_label_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Place getPlace() {
        // The Place relation is keyed by scan_location_id; there is no field named after place
        // itself.
        Long __key = this.scan_location_id;
        if (place__resolvedKey == null || !place__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlaceDao targetDao = daoSession.getPlaceDao();
            Place placeNew = targetDao.load(__key);
            synchronized (this) {
                place = placeNew;
            	place__resolvedKey = __key;
            }
        }
        return place;
    }

    public void setPlace(Place place) {
        synchronized (this) {
            this.place = place;
            // The place's local_id becomes scan_location_id, so getPlace will not reload for it.
            scan_location_id = place == null ? null : place.getLocal_id();
            place__resolvedKey = scan_location_id;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // delete, update and refresh all need an attached DAO and throw DaoException otherwise.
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
        // Writes this entity's current column values through the attached DAO.
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from the database through the attached DAO.
        myDao.refresh(this);
    }

	public Date getWishlisted_at() {
		return wishlisted_at;
	}

	public void setWishlisted_at(Date wishlisted_at) {
		this.wishlisted_at = wishlisted_at;
	}

	/** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets both the session used for relation loads and this entity's own DAO; passing null
        // detaches, after which any relation getter needing a load and delete, update and refresh
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserVintageDao() : null;
    }
}
