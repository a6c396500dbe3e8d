/*
 * Holds one vintage's ranking row: an id plus four VintageRankingItem values (global, country,
 * region, winery), each of which VintageRankingDao stores as JSON text. Once the DAO attaches a
 * session, delete, update and refresh forward to that DAO. A detached instance throws DaoException
 * from each of them.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.VintageRankingItem;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VINTAGE_RANKING".
 */
public class VintageRanking implements Serializable {

    private long id;
    private VintageRankingItem global;
    private VintageRankingItem country;
    private VintageRankingItem region;
    private VintageRankingItem winery;

    /**
     * Transient, so a serialized and restored instance comes back without a session and must be
     * reattached before delete, update or refresh.
     */
    private transient DaoSession daoSession;
    private transient VintageRankingDao myDao;

    public VintageRanking() {
    }

    public VintageRanking(long id, VintageRankingItem global, VintageRankingItem country, VintageRankingItem region, VintageRankingItem winery) {
        this.id = id;
        this.global = global;
        this.country = country;
        this.region = region;
        this.winery = winery;
    }

    /**
     * Passing null detaches the entity. myDao then becomes null and the persistence methods start
     * throwing.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVintageRankingDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public VintageRankingItem getGlobal() {
        return global;
    }

    public void setGlobal(VintageRankingItem global) {
        this.global = global;
    }

    public VintageRankingItem getCountry() {
        return country;
    }

    public void setCountry(VintageRankingItem country) {
        this.country = country;
    }

    public VintageRankingItem getRegion() {
        return region;
    }

    public void setRegion(VintageRankingItem region) {
        this.region = region;
    }

    public VintageRankingItem getWinery() {
        return winery;
    }

    public void setWinery(VintageRankingItem winery) {
        this.winery = winery;
    }

    /**
     * Needs a prior attach through the DAO (load or insert). Otherwise it throws instead of
     * acting.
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
