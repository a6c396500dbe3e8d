/*
 * Holds one PLACE row together with the greenDAO hooks for deleting, updating and refreshing
 * itself. The table key is local_id, which SQLite assigns on insert; id is a separate nullable
 * column that is not the key. PlaceDao builds instances from cursor rows, turns the address to and
 * from JSON text, and on attach calls __setDaoSession. That call fills the transient session and
 * DAO fields that delete, update and refresh require, and each of them throws DaoException without
 * it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.Address;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PLACE".
 */
public class Place implements Serializable {

    /**
     * The DAO key: null until an insert writes back the AUTOINCREMENT value through setLocal_id.
     */
    private Long local_id;
    /**
     * Nullable and not unique in the schema, so several rows may share the same id.
     */
    private Long id;
    private String name;
    private String category;
    /**
     * Kept as an object here; PlaceDao stores it in the ADDRESS column as JSON through
     * AddressConverter.
     */
    private Address address;
    private String website;
    private Double lat;
    private Double lng;
    private String foursquare;
    private String google_places;
    /**
     * The three counts are primitives, so the no-argument constructor starts them at 0, and
     * PlaceDao always writes them into NOT NULL columns.
     */
    private long vintages_count;
    private long bought_vintages_count;
    private long user_vintages_count;
    /**
     * The two flags are primitives that default to false and are stored as 1 or 0.
     */
    private boolean has_verified_wine_list;
    private boolean online;

    /**
     * Transient, so a deserialized Place is detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    private transient PlaceDao myDao;

    public Place() {
    }

    public Place(Long local_id, Long id, String name, String category, Address address, String website, Double lat, Double lng, String foursquare, String google_places, long vintages_count, long bought_vintages_count, long user_vintages_count, boolean has_verified_wine_list, boolean online) {
        this.local_id = local_id;
        this.id = id;
        this.name = name;
        this.category = category;
        this.address = address;
        this.website = website;
        this.lat = lat;
        this.lng = lng;
        this.foursquare = foursquare;
        this.google_places = google_places;
        this.vintages_count = vintages_count;
        this.bought_vintages_count = bought_vintages_count;
        this.user_vintages_count = user_vintages_count;
        this.has_verified_wine_list = has_verified_wine_list;
        this.online = online;
    }

    /**
     * Passing null detaches the entity, and delete, update and refresh then throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlaceDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public String getFoursquare() {
        return foursquare;
    }

    public void setFoursquare(String foursquare) {
        this.foursquare = foursquare;
    }

    public String getGoogle_places() {
        return google_places;
    }

    public void setGoogle_places(String google_places) {
        this.google_places = google_places;
    }

    public long getVintages_count() {
        return vintages_count;
    }

    public void setVintages_count(long vintages_count) {
        this.vintages_count = vintages_count;
    }

    public long getBought_vintages_count() {
        return bought_vintages_count;
    }

    public void setBought_vintages_count(long bought_vintages_count) {
        this.bought_vintages_count = bought_vintages_count;
    }

    public long getUser_vintages_count() {
        return user_vintages_count;
    }

    public void setUser_vintages_count(long user_vintages_count) {
        this.user_vintages_count = user_vintages_count;
    }

    public boolean getHas_verified_wine_list() {
        return has_verified_wine_list;
    }

    public void setHas_verified_wine_list(boolean has_verified_wine_list) {
        this.has_verified_wine_list = has_verified_wine_list;
    }

    public boolean getOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * This, update and refresh need myDao, which only PlaceDao.attachEntity sets through
     * __setDaoSession.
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
