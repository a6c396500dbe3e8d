/*
 * Holds one user's figures for one wine style as a greenDAO entity: a ratings count and average,
 * plus keys to the style, a style level, a country ranking, a friends ranking and the user. Each
 * related object is loaded lazily from the DaoSession on first access and cached with the key it
 * was loaded for, so a later change to the key forces a reload. Relation setters keep the object,
 * its key field and the cache key in step. __setDaoSession must be called before a relation load
 * or delete, update or refresh, which otherwise throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

public class UserWineStyle {
    /**
     * Boxed so it can be null. The level and both ranking keys are nullable too, while the style
     * and user keys are primitives and always hold a value.
     */
    private Long local_id;
    private long style_id;
    private Long level_id;
    private long user_id;
    private int ratings_count;
    private float ratings_average;
    private Long ranking_country_id;
    private Long ranking_friends_id;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient UserWineStyleDao myDao;

    /**
     * Each relation pairs a cached object with the key it was loaded for. transient keeps the
     * keys, the session and the DAO out of Java serialization, while the cached objects themselves
     * are not transient.
     */
    private WineStyle wineStyle;
    private transient Long wineStyle__resolvedKey;


    private WineStyleLevel wineStyleLevel;
    private transient Long wineStyleLevel__resolvedKey;

    private Ranking countryRanking;
    private transient Long countryRanking__resolvedKey;

    private Ranking friendsRanking;
    private transient Long friendsRanking__resolvedKey;

    private User user;
    private transient Long user__resolvedKey;

    public UserWineStyle() {
    }

    public UserWineStyle(Long local_id, long style_id, Long level_id, long user_id, int ratings_count, float ratings_average, Long ranking_country_id, Long ranking_friends_id) {
        this.local_id = local_id;
        this.style_id = style_id;
        this.level_id = level_id;
        this.user_id = user_id;
        this.ratings_count = ratings_count;
        this.ratings_average = ratings_average;
        this.ranking_country_id = ranking_country_id;
        this.ranking_friends_id = ranking_friends_id;
    }

    public long getStyle_id() {
        return style_id;
    }

    public void setStyle_id(long style_id) {
        this.style_id = style_id;
    }

    public Long getLevel_id() {
        return level_id;
    }

    public void setLevel_id(Long level_id) {
        this.level_id = level_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(int ratings_count) {
        this.ratings_count = ratings_count;
    }

    public float getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(float ratings_average) {
        this.ratings_average = ratings_average;
    }

    public Long getRanking_country_id() {
        return ranking_country_id;
    }

    public void setRanking_country_id(Long ranking_country_id) {
        this.ranking_country_id = ranking_country_id;
    }

    public Long getRanking_friends_id() {
        return ranking_friends_id;
    }

    public void setRanking_friends_id(Long ranking_friends_id) {
        this.ranking_friends_id = ranking_friends_id;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WineStyle getWineStyle() {
        // The cached object is reused only when the recorded key equals the current style_id.
        // After setStyle_id changes it from 3 to 8, the next call sees that 3 differs from 8 and
        // loads style 8.
        long __key = this.style_id;
        if (wineStyle__resolvedKey == null || !wineStyle__resolvedKey.equals(__key)) {
            // The session is checked only when a load is needed, so a detached entity still
            // returns a style that is already cached for the current key.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleDao targetDao = daoSession.getWineStyleDao();
            // The load runs outside the lock; only storing the object and its key is synchronized,
            // so the two are written together, though two threads may each perform a load.
            WineStyle wineStyleNew = targetDao.load(__key);
            synchronized (this) {
                wineStyle = wineStyleNew;
                wineStyle__resolvedKey = __key;
            }
        }
        return wineStyle;
    }

    public void setWineStyle(WineStyle wineStyle) {
        // style_id is a primitive, so a null relation cannot be represented and is rejected before
        // any field changes.
        if (wineStyle == null) {
            throw new DaoException("To-one property 'style_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.wineStyle = wineStyle;
            // Setting the key and the cache key to the new object's id means the next getWineStyle
            // returns this object without a load.
            style_id = wineStyle.getId();
            wineStyle__resolvedKey = style_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public WineStyleLevel getWineStyleLevel() {
        Long __key = this.level_id;
        // When level_id is null the recorded key is null as well, so the first test is true on
        // every call and each call goes back to the DAO.
        if (wineStyleLevel__resolvedKey == null || !wineStyleLevel__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineStyleLevelDao targetDao = daoSession.getWineStyleLevelDao();
            WineStyleLevel wineStyleLevelNew = targetDao.load(__key);
            synchronized (this) {
                wineStyleLevel = wineStyleLevelNew;
                wineStyleLevel__resolvedKey = __key;
            }
        }
        return wineStyleLevel;
    }

    public void setWineStyleLevel(WineStyleLevel wineStyleLevel) {
        synchronized (this) {
            this.wineStyleLevel = wineStyleLevel;
            // Unlike setWineStyle, null is accepted and clears level_id.
            level_id = wineStyleLevel == null ? null : wineStyleLevel.getId();
            wineStyleLevel__resolvedKey = level_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Ranking getCountryRanking() {
        Long __key = this.ranking_country_id;
        // Same lazy rule as the other getters, keyed on ranking_country_id. Both rankings use the
        // same RankingDao and differ only in which key they read.
        if (countryRanking__resolvedKey == null || !countryRanking__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking rankingNew = targetDao.load(__key);
            synchronized (this) {
                countryRanking = rankingNew;
                countryRanking__resolvedKey = __key;
            }
        }
        return countryRanking;
    }

    public void setCountryRanking(Ranking countryRanking) {
        synchronized (this) {
            this.countryRanking = countryRanking;
            // Clearing the ranking also clears its key, so the next getCountryRanking finds a null
            // recorded key and asks the DAO again.
            ranking_country_id = countryRanking == null ? null : countryRanking.getId();
            countryRanking__resolvedKey = ranking_country_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Ranking getFriendsRanking() {
        Long __key = this.ranking_friends_id;
        if (friendsRanking__resolvedKey == null || !friendsRanking__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RankingDao targetDao = daoSession.getRankingDao();
            Ranking rankingNew = targetDao.load(__key);
            synchronized (this) {
                friendsRanking = rankingNew;
                friendsRanking__resolvedKey = __key;
            }
        }
        return friendsRanking;
    }

    public void setFriendsRanking(Ranking friendsRanking) {
        synchronized (this) {
            this.friendsRanking = friendsRanking;
            ranking_friends_id = friendsRanking == null ? null : friendsRanking.getId();
            friendsRanking__resolvedKey = ranking_friends_id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public User getUser() {
        long __key = this.user_id;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        // user_id is a primitive, so, as with the style relation, null is refused with a
        // DaoException.
        if (user == null) {
            throw new DaoException("To-one property 'user_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.user = user;
            user_id = user.getId();
            user__resolvedKey = user_id;
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession. delete, update and refresh all need it and throw
        // the same exception without it.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public Long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(Long local_id) {
        this.local_id = local_id;
    }

    /**
     * Attaches this entity, or detaches it when given null. The session is kept for relation loads
     * and its UserWineStyleDao for delete, update and refresh. Cached relations stay in place
     * either way.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserWineStyleDao() : null;
    }

}
