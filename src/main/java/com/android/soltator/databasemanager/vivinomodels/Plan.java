/*
 * Holds one row of the PLAN table: a renewal term, a tax-inclusive price, its currency and the id
 * of the premium subscription row it belongs to. When PlanDao attaches an instance, it calls
 * __setDaoSession so the entity keeps the session and its PlanDao. delete, update and refresh
 * forward to that DAO. They throw DaoException while the entity is detached, for example when it
 * was built with new, or after deserialization, because the session fields are transient.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.Term;

import java.io.Serializable;
import java.util.Currency;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PLAN".
 */
public class Plan implements Serializable {

    private Long id;
    private Term renewal_period;
    private double price_with_tax;
    private Currency currency;
    /**
     * Foreign key to a PremiumSubscription row; PlanDao._queryPremiumSubscription_Available_plans
     * selects plans by this value.
     */
    private Long premiumSubscriptionId;

    /**
     * Transient, so serialization does not carry the session; a deserialized copy has both fields
     * null and counts as detached until it is attached again.
     */
    private transient DaoSession daoSession;
    private transient PlanDao myDao;

    public Plan() {
    }

    public Plan(Long id, Term renewal_period, double price_with_tax, Currency currency, Long premiumSubscriptionId) {
        this.id = id;
        this.renewal_period = renewal_period;
        this.price_with_tax = price_with_tax;
        this.currency = currency;
        this.premiumSubscriptionId = premiumSubscriptionId;
    }

    /**
     * Called from PlanDao.attachEntity; passing null detaches the entity, so later delete, update
     * or refresh calls throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Term getRenewal_period() {
        return renewal_period;
    }

    public void setRenewal_period(Term renewal_period) {
        this.renewal_period = renewal_period;
    }

    public double getPrice_with_tax() {
        return price_with_tax;
    }

    public void setPrice_with_tax(double price_with_tax) {
        this.price_with_tax = price_with_tax;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public Long getPremiumSubscriptionId() {
        return premiumSubscriptionId;
    }

    public void setPremiumSubscriptionId(Long premiumSubscriptionId) {
        this.premiumSubscriptionId = premiumSubscriptionId;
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
