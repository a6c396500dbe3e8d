/*
 * Holds one row of the LABEL_SCAN table and lazily resolves three related rows (a user vintage, a
 * vintage and a wine image) through a DAO session. LabelScanDao fills the plain fields through the
 * full constructor or the setters, then attaches the entity by calling __setDaoSession. Until the
 * entity is attached, the relation getters and delete, update and refresh throw DaoException. Each
 * relation keeps a cached object plus the key it was loaded for. Changing a key field through its
 * plain setter makes the next getter reload, while the relation setters write the object, the key
 * field and the resolved key together under the entity's lock.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.MatchMessage;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;

import org.greenrobot.greendao.DaoException;

public class LabelScan {
    /**
     * Local primary key that LabelScanDao sets from the SQLite row id after insert; while it is
     * null, hasKey reports the entity as not yet stored.
     */
    private Long local_id;

    /**
     * Stored in the UNIQUE ID column, so two saved scans can't share a non-null value; unlike
     * local_id it is not the table key.
     */
    private Long id;

    private String processing_id;

    private UploadStatus upload_status;

    private MatchStatus match_status;

    private MatchMessage match_message;

    /**
     * Must be non-null before insert or update, because the DAO unboxes it into the NOT NULL
     * USER_ID column and a null here throws NullPointerException.
     */
    private Long user_id;

    private Long location_id;

    private Long vintage_id;

    private Long user_vintage_id;

    /**
     * Holds the related WineImage's location string, not a numeric id; getWineImage loads by this
     * string, and the deep join matches it against WINE_IMAGE.LOCATION.
     */
    private String image_id;

    private WineImage wineImage;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient LabelScanDao myDao;

    /**
     * Key the cached wineImage was loaded for; while it is null, every getter call goes to the
     * DAO.
     */
    private transient String wineImage__resolvedKey;

    private UserVintage userVintage;

    /**
     * To-one relationship, resolved on first access.
     */
    public UserVintage getUserVintage() {
        // Reloads only when nothing has been resolved yet or the key field has changed since, e.g.
        // resolved for 5, then setUser_vintage_id(7) makes the next call load key 7.
        Long __key = this.user_vintage_id;
        if (userVintage__resolvedKey == null || !userVintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserVintageDao targetDao = daoSession.getUserVintageDao();
            UserVintage userVintageNew = targetDao.load(__key);
            // The DAO lookup runs outside the lock; only the pair of cache writes is synchronized,
            // so the object and its resolved key are always updated together.
            synchronized (this) {
                userVintage = userVintageNew;
                userVintage__resolvedKey = __key;
            }
        }
        return userVintage;
    }

    /**
     * Sets a to-one relationship and updates the matching key field.
     */
    public void setUserVintage(UserVintage userVintage) {
        synchronized (this) {
            this.userVintage = userVintage;
            // The key comes from the user vintage's local_id, the same column the deep query joins
            // USER_VINTAGE on; passing null clears both the key and the cache.
            user_vintage_id = userVintage == null ? null : userVintage.getLocal_id();
            userVintage__resolvedKey = user_vintage_id;
        }
    }

    /**
     * Used to resolve relations
     */
    private transient Long userVintage__resolvedKey;

    private Vintage vintage;

    /**
     * To-one relationship, resolved on first access.
     */
    public Vintage getVintage() {
        // Same resolve-on-change rule as getUserVintage, keyed by vintage_id.
        Long __key = this.vintage_id;
        if (vintage__resolvedKey == null || !vintage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VintageDao targetDao = daoSession.getVintageDao();
            Vintage vintageNew = targetDao.load(__key);
            synchronized (this) {
                vintage = vintageNew;
                vintage__resolvedKey = __key;
            }
        }
        return vintage;
    }

    /**
     * Sets a to-one relationship and updates the matching key field.
     */
    public void setVintage(Vintage vintage) {
        synchronized (this) {
            this.vintage = vintage;
            // Vintages are keyed by their id rather than a local id, matching the VINTAGE.ID join
            // in the deep query.
            vintage_id = vintage == null ? null : vintage.getId();
            vintage__resolvedKey = vintage_id;
        }
    }

    /**
     * Used to resolve relations
     */
    private transient Long vintage__resolvedKey;

    public LabelScan(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Argument order follows the table's column order; LabelScanDao.readEntity calls it with one
     * cursor value per column.
     */
    public LabelScan(Long local_id, Long id, String processing_id, UploadStatus upload_status,
            MatchStatus match_status, MatchMessage match_message, Long user_id,
            Long location_id, Long vintage_id, Long user_vintage_id, String image_id) {
        this.local_id = local_id;
        this.id = id;
        this.processing_id = processing_id;
        this.upload_status = upload_status;
        this.match_status = match_status;
        this.match_message = match_message;
        this.user_id = user_id;
        this.location_id = location_id;
        this.vintage_id = vintage_id;
        this.user_vintage_id = user_vintage_id;
        this.image_id = image_id;
    }

    public LabelScan() {
    }

    public Long getLocal_id() {
        return this.local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProcessing_id() {
        return this.processing_id;
    }

    public void setProcessing_id(String processing_id) {
        this.processing_id = processing_id;
    }

    public UploadStatus getUpload_status() {
        return this.upload_status;
    }

    public void setUpload_status(UploadStatus upload_status) {
        this.upload_status = upload_status;
    }

    public MatchStatus getMatch_status() {
        return this.match_status;
    }

    public void setMatch_status(MatchStatus match_status) {
        this.match_status = match_status;
    }

    public MatchMessage getMatch_message() {
        return this.match_message;
    }

    public void setMatch_message(MatchMessage match_message) {
        this.match_message = match_message;
    }

    public Long getUser_id() {
        return this.user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getLocation_id() {
        return this.location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public Long getVintage_id() {
        return this.vintage_id;
    }

    public void setVintage_id(Long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public Long getUser_vintage_id() {
        return this.user_vintage_id;
    }

    public void setUser_vintage_id(Long user_vintage_id) {
        this.user_vintage_id = user_vintage_id;
    }

    public String getImage_id() {
        return this.image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WineImage getWineImage() {
        String __key = this.image_id;
        // The key is a String, so it is compared with equals; the same text loaded earlier counts
        // as already resolved.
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
     * Sets a to-one relationship and updates the matching key field.
     */
    public void setWineImage(WineImage wineImage) {
        synchronized (this) {
            this.wineImage = wineImage;
            // The location serves as the key, so a WineImage whose location is null leaves
            // image_id null.
            image_id = wineImage == null ? null : wineImage.getLocation();
            wineImage__resolvedKey = image_id;
        }
    }

    /**
     * Convenient call for the DAO's delete. Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so an entity that its DAO never attached fails
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for the DAO's update. Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for the DAO's refresh. Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both the session and myDao are cleared, so later
        // relation lookups and delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getLabelScanDao() : null;
    }
}
