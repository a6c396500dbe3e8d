/*
 * Holds one PREMIUM_SUBSCRIPTION row and, loaded on demand, the Plan rows that point to it. Its
 * DAO attaches it through __setDaoSession. After that, getAvailable_plans asks PlanDao for the
 * plans whose premiumSubscriptionId equals this id and caches the list until resetAvailable_plans
 * clears it. delete, update and refresh forward to the subscription DAO and throw DaoException
 * while the entity is detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.SubscriptionName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PREMIUM_SUBSCRIPTION". The user's subscription and the plans
 * available to it.
 */
public class PremiumSubscription implements Serializable {

    private Long id;
    private Date valid_until;
    private SubscriptionName name;
    private String customer_id;
    private boolean auto_renewable;
    private boolean can_trial;
    private int trial_period;

    /**
     * Transient, so a deserialized copy is detached and can neither load plans nor write itself
     * back.
     */
    private transient DaoSession daoSession;
    private transient PremiumSubscriptionDao myDao;

    /**
     * Null means not yet loaded; the first getAvailable_plans call fills it, and later calls
     * return the same list.
     */
    private List<Plan> available_plans;

    public PremiumSubscription() {
    }

    public PremiumSubscription(Long id, Date valid_until, SubscriptionName name, String customer_id, boolean auto_renewable, boolean can_trial, int trial_period) {
        this.id = id;
        this.valid_until = valid_until;
        this.name = name;
        this.customer_id = customer_id;
        this.auto_renewable = auto_renewable;
        this.can_trial = can_trial;
        this.trial_period = trial_period;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPremiumSubscriptionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getValid_until() {
        return valid_until;
    }

    public void setValid_until(Date valid_until) {
        this.valid_until = valid_until;
    }

    public SubscriptionName getName() {
        return name;
    }

    public void setName(SubscriptionName name) {
        this.name = name;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public boolean getAuto_renewable() {
        return auto_renewable;
    }

    public void setAuto_renewable(boolean auto_renewable) {
        this.auto_renewable = auto_renewable;
    }

    public boolean getCan_trial() {
        return can_trial;
    }

    public void setCan_trial(boolean can_trial) {
        this.can_trial = can_trial;
    }

    public int getTrial_period() {
        return trial_period;
    }

    public void setTrial_period(int trial_period) {
        this.trial_period = trial_period;
    }

    /**
     * Throws DaoException if the plans are not loaded and the entity is detached. The query runs
     * outside the lock; if two threads race, both query, but the synchronized check keeps only the
     * first list, so every caller gets the same instance.
     */
    public List<Plan> getAvailable_plans() {
        if (available_plans == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            List<Plan> available_plansNew = targetDao._queryPremiumSubscription_Available_plans(id);
            synchronized (this) {
                if (available_plans == null) {
                    available_plans = available_plansNew;
                }
            }
        }
        return available_plans;
    }

    /**
     * Clearing makes the next getAvailable_plans call query again, picking up plans added or
     * removed since the first load; it synchronizes on the same monitor as the assignment in
     * getAvailable_plans.
     */
    public synchronized void resetAvailable_plans() {
        available_plans = null;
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
