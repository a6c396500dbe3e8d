/*
 * Holds one WINE_TYPE row and lazily resolves its background image. background_image_id is the
 * stored key; getBackgroundImage loads the matching WineImage through the session's WineImageDao
 * and caches it with the key it was loaded for. setBackgroundImage changes the image, the key and
 * the cache together. Delete, update and refresh forward to the DAO once a session is attached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_TYPE". A wine type with its background image.
 */
public class WineType {

    private Long id;
    private String name;
    private String background_image_id;

    private transient DaoSession daoSession;
    private transient WineTypeDao myDao;

    private WineImage backgroundImage;
    /**
     * Records which background_image_id the cached backgroundImage belongs to; the cache is reused
     * only while the two are equal.
     */
    private transient String backgroundImage__resolvedKey;

    public WineType() {
    }

    public WineType(Long id, String name, String background_image_id) {
        this.id = id;
        this.name = name;
        this.background_image_id = background_image_id;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineTypeDao() : null;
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

    public String getBackground_image_id() {
        return background_image_id;
    }

    public void setBackground_image_id(String background_image_id) {
        this.background_image_id = background_image_id;
    }

    public WineImage getBackgroundImage() {
        String __key = this.background_image_id;
        // Reloads when nothing is cached yet or when the id has changed, for example after
        // setBackground_image_id("b") while the cache holds "a". The load runs outside the lock;
        // only the paired assignment is synchronized, so image and key change together.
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
            // The key is taken from the image's location, which is the value getBackgroundImage
            // later passes to load. Passing null clears both the image and the id.
            background_image_id = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_id;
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
