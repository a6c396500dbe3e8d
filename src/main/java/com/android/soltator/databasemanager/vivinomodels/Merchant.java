/*
 * Holds one merchant row together with the greenDAO hooks that let it delete, update and refresh
 * itself and load its linked WineImage. MerchantDao creates instances from cursor rows and, on
 * attach, calls __setDaoSession, which fills the transient session and DAO fields. Every method
 * that reaches the database needs that session first and throws DaoException if it is missing.
 * getWineImage loads the image on first use by image_id and keeps it until image_id changes, so
 * later calls with the same key do no query.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Merchant, with a to-one link to its image.
 */
public class Merchant implements Serializable {

    /**
     * Row key stored in column ID; it stays null on a new object until an insert writes the
     * assigned rowid back through setId.
     */
    private Long id;
    private String name;
    private String description;
    private String country;
    private String state;
    private Integer status;
    /**
     * Key of the linked WineImage; getWineImage compares it with wineImage__resolvedKey, so
     * changing it makes the next call reload.
     */
    private String image_id;
    private Date created;

    /**
     * Both are transient, so a deserialized Merchant is detached until __setDaoSession runs again.
     */
    private transient DaoSession daoSession;
    private transient MerchantDao myDao;

    private WineImage wineImage;
    /**
     * Key the cached wineImage was loaded with; being transient, it is null after deserialization
     * and forces a reload.
     */
    private transient String wineImage__resolvedKey;

    public Merchant() {
    }

    public Merchant(Long id, String name, String description, String country, String state, Integer status, String image_id, Date created) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.country = country;
        this.state = state;
        this.status = status;
        this.image_id = image_id;
        this.created = created;
    }

    /**
     * Passing null detaches the entity, and the database methods below then throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMerchantDao() : null;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    /**
     * The session is checked only when a reload is needed, so a cached image is still returned
     * when detached. With a null image_id the cache check never matches, so every call queries
     * again. The load runs outside the lock, and only the paired assignment of value and key is
     * synchronized, so the two never disagree.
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
     * Like update and refresh, this needs myDao, which only attachment sets.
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
