/*
 * Carries a friend record as a greenDAO entity whose boxed fields allow null for every column. Two
 * to-one relations are resolved lazily: the background image is looked up by the
 * background_image_url string and the last activity by lastActivityId, each cached together with
 * the key it was loaded for and reloaded once that key field changes. The matching setters write
 * the object and its key together so the cache stays current. After __setDaoSession attaches a
 * session, the relation getters and delete, update and refresh go through the session's DAOs; on a
 * detached instance they throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import com.android.soltator.databasemanager.othermodels.RequestStatusType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.util.Date;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for a Facebook friend of a user.
 */
public class UsersFbFriends {

    private Long id;
    private Long user_id;
    private Long friend_soltatorId;
    private Long friend_facebookId;
    private String alias;
    private String icon_url;
    private Boolean is_soltator_member;
    private Boolean is_following;
    private RequestStatusType request_status;
    private Integer no_of_followers;
    private Integer no_of_following;
    private UserVisibility visibility;
    private Integer wine_rating;
    private String request_id;
    private Boolean new_friend;
    private Boolean follower_request_status;
    private Integer screen;
    private String bio;
    private Boolean featured;
    private SubscriptionName premium_name;
    private Date valid_until;
    /**
     * Also serves as the lookup key for the background image relation, and is overwritten by
     * setBackgroundImage with the image's location.
     */
    private String background_image_url;
    /**
     * Foreign key read by getLastActivity and overwritten by setLastActivity with the activity's
     * id.
     */
    private Long lastActivityId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UsersFbFriendsDao myDao;

    /**
     * Cached related image; valid only while backgroundImage__resolvedKey equals
     * background_image_url.
     */
    private WineImage backgroundImage;
    /**
     * Records which url the cached image was loaded for; null means nothing has been resolved yet.
     */
    private transient String backgroundImage__resolvedKey;

    /**
     * Cached last activity, valid only while lastActivity__resolvedKey equals lastActivityId.
     */
    private LastActivity lastActivity;
    private transient Long lastActivity__resolvedKey;


    /**
     * No-argument constructor leaves every field null and the entity detached until a session is
     * set.
     */
    public UsersFbFriends() {
    }

    public UsersFbFriends(Long id) {
        this.id = id;
    }

    /**
     * Sets only the column fields; both relation caches stay unresolved, so the first relation
     * getter call queries through the session.
     */
    public UsersFbFriends(Long id, Long user_id, Long friend_soltatorId, Long friend_facebookId, String alias, String icon_url, Boolean is_soltator_member, Boolean is_following, RequestStatusType request_status, Integer no_of_followers, Integer no_of_following, UserVisibility visibility, Integer wine_rating, String request_id, Boolean new_friend, Boolean follower_request_status, Integer screen, String bio, Boolean featured, SubscriptionName premium_name, Date valid_until, String background_image_url, Long lastActivityId) {
        this.id = id;
        this.user_id = user_id;
        this.friend_soltatorId = friend_soltatorId;
        this.friend_facebookId = friend_facebookId;
        this.alias = alias;
        this.icon_url = icon_url;
        this.is_soltator_member = is_soltator_member;
        this.is_following = is_following;
        this.request_status = request_status;
        this.no_of_followers = no_of_followers;
        this.no_of_following = no_of_following;
        this.visibility = visibility;
        this.wine_rating = wine_rating;
        this.request_id = request_id;
        this.new_friend = new_friend;
        this.follower_request_status = follower_request_status;
        this.screen = screen;
        this.bio = bio;
        this.featured = featured;
        this.premium_name = premium_name;
        this.valid_until = valid_until;
        this.background_image_url = background_image_url;
        this.lastActivityId = lastActivityId;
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

    public Long getFriend_soltatorId() {
        return friend_soltatorId;
    }

    public void setFriend_soltatorId(Long friend_soltatorId) {
        this.friend_soltatorId = friend_soltatorId;
    }

    public Long getFriend_facebookId() {
        return friend_facebookId;
    }

    public void setFriend_facebookId(Long friend_facebookId) {
        this.friend_facebookId = friend_facebookId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public Boolean getIs_soltator_member() {
        return is_soltator_member;
    }

    public void setIs_soltator_member(Boolean is_soltator_member) {
        this.is_soltator_member = is_soltator_member;
    }

    public Boolean getIs_following() {
        return is_following;
    }

    public void setIs_following(Boolean is_following) {
        this.is_following = is_following;
    }

    public RequestStatusType getRequest_status() {
        return request_status;
    }

    public void setRequest_status(RequestStatusType request_status) {
        this.request_status = request_status;
    }

    public Integer getNo_of_followers() {
        return no_of_followers;
    }

    public void setNo_of_followers(Integer no_of_followers) {
        this.no_of_followers = no_of_followers;
    }

    public Integer getNo_of_following() {
        return no_of_following;
    }

    public void setNo_of_following(Integer no_of_following) {
        this.no_of_following = no_of_following;
    }

    public UserVisibility getVisibility() {
        return visibility;
    }

    public void setVisibility(UserVisibility visibility) {
        this.visibility = visibility;
    }

    public Integer getWine_rating() {
        return wine_rating;
    }

    public void setWine_rating(Integer wine_rating) {
        this.wine_rating = wine_rating;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public Boolean getNew_friend() {
        return new_friend;
    }

    public void setNew_friend(Boolean new_friend) {
        this.new_friend = new_friend;
    }

    public Boolean getFollower_request_status() {
        return follower_request_status;
    }

    public void setFollower_request_status(Boolean follower_request_status) {
        this.follower_request_status = follower_request_status;
    }

    public Integer getScreen() {
        return screen;
    }

    public void setScreen(Integer screen) {
        this.screen = screen;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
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

    public String getBackground_image_url() {
        return background_image_url;
    }

    public void setBackground_image_url(String background_image_url) {
        this.background_image_url = background_image_url;
    }

    public Long getLastActivityId() {
        return lastActivityId;
    }

    public void setLastActivityId(Long lastActivityId) {
        this.lastActivityId = lastActivityId;
    }

    /** To-one relationship, resolved on first access. */
    public WineImage getBackgroundImage() {
        String __key = this.background_image_url;
        // Loads when nothing is cached or the url changed since the last load; with a null url the
        // cache never counts as resolved, so every call goes back to the DAO.
        if (backgroundImage__resolvedKey == null || !backgroundImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage backgroundImageNew = targetDao.load(__key);
            // Only the assignment is synchronized, so concurrent callers may each run the load and
            // the last one to finish sets the cache.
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
            // The key is taken from the image's location so the stored url follows the object, and
            // marking it resolved stops the next getter call from querying; passing null clears
            // both.
            background_image_url = backgroundImage == null ? null : backgroundImage.getLocation();
            backgroundImage__resolvedKey = background_image_url;
        }
    }

    /** To-one relationship, resolved on first access. */
    public LastActivity getLastActivity() {
        Long __key = this.lastActivityId;
        // Same check as for the image but on the Long id, compared with equals rather than by
        // reference.
        if (lastActivity__resolvedKey == null || !lastActivity__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LastActivityDao targetDao = daoSession.getLastActivityDao();
            // The load happens outside the lock and the result is published together with the key
            // it belongs to.
            LastActivity lastActivityNew = targetDao.load(__key);
            synchronized (this) {
                lastActivity = lastActivityNew;
            	lastActivity__resolvedKey = __key;
            }
        }
        return lastActivity;
    }

    public void setLastActivity(LastActivity lastActivity) {
        synchronized (this) {
            this.lastActivity = lastActivity;
            // Keeps lastActivityId in step with the object, so a later update writes the new
            // foreign key.
            lastActivityId = lastActivity == null ? null : lastActivity.getId();
            lastActivity__resolvedKey = lastActivityId;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is only set by __setDaoSession, so an entity built with new and never attached
        // cannot delete itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Refreshes this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this instance's fields from the database by its key, replacing local changes
        // that were not yet updated.
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which the relation getters and active operations
        // throw.
        myDao = daoSession != null ? daoSession.getUsersFbFriendsDao() : null;
    }

}
