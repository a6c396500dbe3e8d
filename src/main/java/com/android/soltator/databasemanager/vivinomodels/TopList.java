/*
 * Holds one TOP_LIST row's fields, plus two to-one links resolved lazily: image_id points to a
 * WineImage and author_id to a User. Each link getter caches the loaded object together with the
 * key it used, and reloads when the key field no longer matches. The link setters write the object
 * and its key together, so no reload follows. __setDaoSession attaches the entity; delete, update
 * and refresh, and any getter that must load, throw DaoException while it is detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "TOP_LIST".
 */
public class TopList {

    private Long id;
    private String name;
    private String seo_name;
    private String country;
    private String state;
    private Integer level;
    private String intro_header;
    private String description;
    private String short_description;
    private java.util.Date updated_at;
    /**
     * Foreign key for getWineImage; setWineImage fills it from WineImage.getLocation().
     */
    private String image_id;
    /**
     * Foreign key for getLocalAuthor; setLocalAuthor fills it from User.getId().
     */
    private Long author_id;

    /**
     * Transient, so these are not serialized; both stay null until __setDaoSession is called.
     */
    private transient DaoSession daoSession;
    private transient TopListDao myDao;

    private WineImage wineImage;
    /**
     * The key the cached wineImage was loaded with; null means nothing is resolved yet.
     */
    private transient String wineImage__resolvedKey;

    private User localAuthor;
    /**
     * The key the cached localAuthor was loaded with; null means nothing is resolved yet.
     */
    private transient Long localAuthor__resolvedKey;

    public TopList() {
    }

    public TopList(Long id) {
        this.id = id;
    }

    /**
     * Sets every column field but leaves both links unresolved, so the first getter call loads
     * them.
     */
    public TopList(Long id, String name, String seo_name, String country, String state, Integer level, String intro_header, String description, String short_description, java.util.Date updated_at, String image_id, Long author_id) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.country = country;
        this.state = state;
        this.level = level;
        this.intro_header = intro_header;
        this.description = description;
        this.short_description = short_description;
        this.updated_at = updated_at;
        this.image_id = image_id;
        this.author_id = author_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getTopListDao() : null;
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

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getIntro_header() {
        return intro_header;
    }

    public void setIntro_header(String intro_header) {
        this.intro_header = intro_header;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public java.util.Date getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(java.util.Date updated_at) {
        this.updated_at = updated_at;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    public Long getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(Long author_id) {
        this.author_id = author_id;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getWineImage() {
        String __key = this.image_id;
        // Reloads whenever the key has changed. For example, after resolving "a", setImage_id("b")
        // makes the next call load "b". A null image_id is never cached, so each call goes back to
        // the DAO.
        if (wineImage__resolvedKey == null || !wineImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only thrown when a load is needed; an already resolved link is returned even
                // while detached.
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage wineImageNew = targetDao.load(__key);
            // The load runs outside the lock. The lock only pairs the object with its key, so
            // other threads never see one without the other.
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
            image_id = wineImage == null ? null : wineImage.getLocation();
            // Marks the new object as resolved for its key, so the next getWineImage() returns it
            // without a load.
            wineImage__resolvedKey = image_id;
        }
    }

    /** To-one relationship, resolved on first access. */
    public User getLocalAuthor() {
        Long __key = this.author_id;
        // Same caching rule as getWineImage, keyed on author_id.
        if (localAuthor__resolvedKey == null || !localAuthor__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User localAuthorNew = targetDao.load(__key);
            synchronized (this) {
                localAuthor = localAuthorNew;
            	localAuthor__resolvedKey = __key;
            }
        }
        return localAuthor;
    }

    public void setLocalAuthor(User localAuthor) {
        synchronized (this) {
            this.localAuthor = localAuthor;
            author_id = localAuthor == null ? null : localAuthor.getId();
            // Recording author_id as resolved stops getLocalAuthor() from reloading the User just
            // set.
            localAuthor__resolvedKey = author_id;
        }
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null until __setDaoSession attaches a session, and again after it is detached
        // with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
