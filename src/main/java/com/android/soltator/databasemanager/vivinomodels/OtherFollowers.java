package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.FollowersListType;
import com.android.soltator.databasemanager.othermodels.FollowersType;
import com.android.soltator.databasemanager.othermodels.RequestStatusType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "OTHER_FOLLOWERS".
 */
public class OtherFollowers {

    /**
     * Null until the row is inserted; the DAO then writes the generated row id back here. A null
     * id is what hasKey reads as "not yet stored".
     */
    private Long id;
    /**
     * The column is UNIQUE, so inserting another row with the same non-null user_id fails.
     */
    private Long user_id;
    private Long owner_id;
    private String alias;
    private String user_logo;
    private Integer rates;
    private Integer followers;
    /**
     * Null is kept as a NULL column, not as false; true and false are stored as 1 and 0.
     */
    private Boolean featured;
    private SubscriptionName premium_name;
    /**
     * Persisted as epoch milliseconds; a null date stays a NULL column.
     */
    private Date valid_until;
    /** Not-null value. */
    private UserVisibility visibility;
    private Boolean is_follow;
    /** Not-null value. */
    private RequestStatusType request_status;
    /** Not-null value. */
    private FollowersListType array_name;
    /** Not-null value. */
    private FollowersType type;

    /**
     * Both fields are transient, so a serialized and restored copy arrives with myDao null and
     * counts as detached until the DAO attaches it again.
     */
    private transient DaoSession daoSession;
    private transient OtherFollowersDao myDao;


    public OtherFollowers() {
    }

    public OtherFollowers(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order of OtherFollowersDao.Properties. readEntity calls this
     * with every cursor column, so a new field means updating both in step.
     */
    public OtherFollowers(Long id, Long user_id, Long owner_id, String alias, String user_logo, Integer rates, Integer followers, Boolean featured, SubscriptionName premium_name, Date valid_until, UserVisibility visibility, Boolean is_follow, RequestStatusType request_status, FollowersListType array_name, FollowersType type) {
        this.id = id;
        this.user_id = user_id;
        this.owner_id = owner_id;
        this.alias = alias;
        this.user_logo = user_logo;
        this.rates = rates;
        this.followers = followers;
        this.featured = featured;
        this.premium_name = premium_name;
        this.valid_until = valid_until;
        this.visibility = visibility;
        this.is_follow = is_follow;
        this.request_status = request_status;
        this.array_name = array_name;
        this.type = type;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getOtherFollowersDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUser_logo() {
        return user_logo;
    }

    public void setUser_logo(String user_logo) {
        this.user_logo = user_logo;
    }

    public Integer getRates() {
        return rates;
    }

    public void setRates(Integer rates) {
        this.rates = rates;
    }

    public Integer getFollowers() {
        return followers;
    }

    public void setFollowers(Integer followers) {
        this.followers = followers;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public SubscriptionName getPremium_name() {
        return premium_name;
    }

    public void setPremium_name(SubscriptionName premium_name) {
        this.premium_name = premium_name;
    }

    public Date getValid_until() {
        return valid_until;
    }

    public void setValid_until(Date valid_until) {
        this.valid_until = valid_until;
    }

    /** Not-null value. */
    public UserVisibility getVisibility() {
        return visibility;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setVisibility(UserVisibility visibility) {
        // The DAO binds this without a null check into a NOT NULL column, so it has to be set
        // before insert or update. The same holds for request_status, array_name and type.
        this.visibility = visibility;
    }

    public Boolean getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(Boolean is_follow) {
        this.is_follow = is_follow;
    }

    /** Not-null value. */
    public RequestStatusType getRequest_status() {
        return request_status;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    /** Not-null value. */
    public FollowersListType getArray_name() {
        return array_name;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setArray_name(FollowersListType array_name) {
        this.array_name = array_name;
    }

    /** Not-null value. */
    public FollowersType getType() {
        return type;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setType(FollowersType type) {
        this.type = type;
    }

    /** Convenient call for the DAO's delete. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for the DAO's update. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for the DAO's refresh. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
