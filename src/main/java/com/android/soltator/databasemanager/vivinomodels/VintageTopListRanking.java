/*
 * Holds a vintage's rank, previous rank and description within one top list, with nullable links
 * by id to the top list and to the vintage. getTopList loads the linked TopList lazily and caches
 * it together with the key it was loaded for. A later change to topListId makes the next call
 * reload. setTopList writes the object, the id and the cached key together under the object's
 * lock.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "VINTAGE_TOP_LIST_RANKING". The rank of a vintage in a top list.
 */
public class VintageTopListRanking {

    private Long id;
    private Integer rank;
    private Integer previous_rank;
    private String description;
    private Long topListId;
    private Long vintageId;

    private transient DaoSession daoSession;
    private transient VintageTopListRankingDao myDao;

    private TopList topList;
    /**
     * The topListId that topList was loaded for; null forces a load on the next getTopList call.
     */
    private transient Long topList__resolvedKey;

    public VintageTopListRanking() {
    }

    public VintageTopListRanking(Long id, Integer rank, Integer previous_rank, String description, Long topListId, Long vintageId) {
        this.id = id;
        this.rank = rank;
        this.previous_rank = previous_rank;
        this.description = description;
        this.topListId = topListId;
        this.vintageId = vintageId;
    }

    /**
     * Set by the DAO on attach; without it getTopList can't load and delete, update and refresh
     * throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVintageTopListRankingDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Integer getPrevious_rank() {
        return previous_rank;
    }

    public void setPrevious_rank(Integer previous_rank) {
        this.previous_rank = previous_rank;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getTopListId() {
        return topListId;
    }

    public void setTopListId(Long topListId) {
        this.topListId = topListId;
    }

    public Long getVintageId() {
        return vintageId;
    }

    public void setVintageId(Long vintageId) {
        this.vintageId = vintageId;
    }

    /**
     * Reloads when the cached key differs from topListId. Example: after a load for 3,
     * setTopListId(5) makes the next call load list 5. When topListId is null the cached key stays
     * null, so each call goes back to the DAO. The load runs outside the lock; only the two
     * assignments are synchronized, which keeps them paired.
     */
    public TopList getTopList() {
        Long __key = this.topListId;
        if (topList__resolvedKey == null || !topList__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TopListDao targetDao = daoSession.getTopListDao();
            TopList topListNew = targetDao.load(__key);
            synchronized (this) {
                topList = topListNew;
                topList__resolvedKey = __key;
            }
        }
        return topList;
    }

    /**
     * Null clears topListId as well. A non-null list sets the cached key to its id, so the next
     * getTopList returns this object without a load.
     */
    public void setTopList(TopList topList) {
        synchronized (this) {
            this.topList = topList;
            topListId = topList == null ? null : topList.getId();
            topList__resolvedKey = topListId;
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
