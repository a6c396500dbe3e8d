/*
 * Holds one saved set of search criteria as a database row object: wine types, a currency, a price
 * range, an average rating, lists of style, grape and food pairing ids, country codes and vintage
 * years, plus a creation time. Plain getters and setters carry the values, and
 * WineExplorerSearchDao reads and writes them column by column. WineExplorerSearchDao.attachEntity
 * calls __setDaoSession, which stores the session and its DAO. Only after that can delete, update
 * and refresh act on the row.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.ArrayList;
import java.util.Currency;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_EXPLORER_SEARCH".
 */
public class WineExplorerSearch {

    /**
     * May be null before insert, and then the DAO writes the new SQLite row id back here after the
     * insert.
     */
    private Long id;
    /**
     * Stored as one TEXT column through the DAO's converter; a null list stays NULL in the
     * database rather than becoming empty text.
     */
    private ArrayList<WineType> wine_types;
    private Currency currency;
    /**
     * The DAO widens these Float values to double when binding and reads them back with getFloat.
     */
    private Float price_range_minimum;
    private Float price_range_maximum;
    private Float average_rating;
    private ArrayList<Long> wine_style_ids;
    private ArrayList<Long> grape_ids;
    private ArrayList<String> country_codes;
    private ArrayList<Integer> wine_years;
    private ArrayList<Long> food_pairing_ids;
    /**
     * Must be set before insert or update, because the DAO calls getTime() on it without a null
     * check and the column is NOT NULL.
     */
    private java.util.Date created_at;

    /**
     * transient keeps the session and DAO out of Java serialization; both are set only through
     * __setDaoSession.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineExplorerSearchDao myDao;

    /**
     * Leaves every field null, including created_at, which has to be set before the entity is
     * saved.
     */
    public WineExplorerSearch() {
    }

    public WineExplorerSearch(Long id) {
        this.id = id;
    }

    /**
     * Stores the passed lists by reference, so later changes to those lists show through the
     * getters.
     */
    public WineExplorerSearch(Long id, ArrayList<WineType> wine_types, Currency currency, Float price_range_minimum, Float price_range_maximum, Float average_rating, ArrayList<Long> wine_style_ids, ArrayList<Long> grape_ids, ArrayList<String> country_codes, ArrayList<Integer> wine_years, ArrayList<Long> food_pairing_ids, java.util.Date created_at) {
        this.id = id;
        this.wine_types = wine_types;
        this.currency = currency;
        this.price_range_minimum = price_range_minimum;
        this.price_range_maximum = price_range_maximum;
        this.average_rating = average_rating;
        this.wine_style_ids = wine_style_ids;
        this.grape_ids = grape_ids;
        this.country_codes = country_codes;
        this.wine_years = wine_years;
        this.food_pairing_ids = food_pairing_ids;
        this.created_at = created_at;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the held list itself; changing it alters the entity, but the row changes only after
     * update() is called.
     */
    public ArrayList<WineType> getWine_types() {
        return wine_types;
    }

    public void setWine_types(ArrayList<WineType> wine_types) {
        this.wine_types = wine_types;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Float getPrice_range_minimum() {
        return price_range_minimum;
    }

    public void setPrice_range_minimum(Float price_range_minimum) {
        this.price_range_minimum = price_range_minimum;
    }

    public Float getPrice_range_maximum() {
        return price_range_maximum;
    }

    public void setPrice_range_maximum(Float price_range_maximum) {
        this.price_range_maximum = price_range_maximum;
    }

    public Float getAverage_rating() {
        return average_rating;
    }

    public void setAverage_rating(Float average_rating) {
        this.average_rating = average_rating;
    }

    public ArrayList<Long> getWine_style_ids() {
        return wine_style_ids;
    }

    public void setWine_style_ids(ArrayList<Long> wine_style_ids) {
        this.wine_style_ids = wine_style_ids;
    }

    public ArrayList<Long> getGrape_ids() {
        return grape_ids;
    }

    public void setGrape_ids(ArrayList<Long> grape_ids) {
        this.grape_ids = grape_ids;
    }

    public ArrayList<String> getCountry_codes() {
        return country_codes;
    }

    public void setCountry_codes(ArrayList<String> country_codes) {
        this.country_codes = country_codes;
    }

    public ArrayList<Integer> getWine_years() {
        return wine_years;
    }

    public void setWine_years(ArrayList<Integer> wine_years) {
        this.wine_years = wine_years;
    }

    public ArrayList<Long> getFood_pairing_ids() {
        return food_pairing_ids;
    }

    public void setFood_pairing_ids(ArrayList<Long> food_pairing_ids) {
        this.food_pairing_ids = food_pairing_ids;
    }

    public java.util.Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(java.util.Date created_at) {
        this.created_at = created_at;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession has run with a session, so an instance built by hand
        // throws DaoException here instead of failing inside the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Same guard as delete; update needs an attached entity whose id names an existing row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Same guard; refresh overwrites this instance's fields from the stored row.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears the DAO as well, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getWineExplorerSearchDao() : null;
    }

}
