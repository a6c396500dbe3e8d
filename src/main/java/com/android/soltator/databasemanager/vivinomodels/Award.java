/*
 * Holds one award row, with a primitive long id and a competition_id that links to a Competition.
 * getCompetition loads that competition lazily through the DaoSession and caches it together with
 * the key it was loaded for. setCompetition keeps the object, the id and that key in step. delete,
 * update and refresh forward to AwardDao and only work once __setDaoSession has attached a
 * session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "AWARD".
 */
public class Award {

    private long id;
    private long vintage_id;
    private long wine_id;
    private int year;
    private long competition_id;
    private String medal;
    private String trophy;
    private String score;
    private String edition;

    private transient DaoSession daoSession;
    private transient AwardDao myDao;

    private Competition competition;
    /**
     * Key the cached competition was loaded for; null means nothing has been resolved yet.
     */
    private transient Long competition__resolvedKey;

    public Award() {
    }

    public Award(long id, long vintage_id, long wine_id, int year, long competition_id, String medal, String trophy, String score, String edition) {
        this.id = id;
        this.vintage_id = vintage_id;
        this.wine_id = wine_id;
        this.year = year;
        this.competition_id = competition_id;
        this.medal = medal;
        this.trophy = trophy;
        this.score = score;
        this.edition = edition;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getAwardDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVintage_id() {
        return vintage_id;
    }

    public void setVintage_id(long vintage_id) {
        this.vintage_id = vintage_id;
    }

    public long getWine_id() {
        return wine_id;
    }

    public void setWine_id(long wine_id) {
        this.wine_id = wine_id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(long competition_id) {
        this.competition_id = competition_id;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    public String getTrophy() {
        return trophy;
    }

    public void setTrophy(String trophy) {
        this.trophy = trophy;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public Competition getCompetition() {
        long __key = this.competition_id;
        // Reloads only when the cached key differs from competition_id. A resolved key of 5 with
        // competition_id still 5 returns the cache, while after setCompetition_id(7) the next call
        // loads 7.
        if (competition__resolvedKey == null || !competition__resolvedKey.equals(__key)) {
            // The session check is reached only on a cache miss, so a detached entity can still
            // return a competition it already resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CompetitionDao targetDao = daoSession.getCompetitionDao();
            Competition competitionNew = targetDao.load(__key);
            // The load runs outside the lock; only the assignment of object and key is
            // synchronized, so the two are updated together.
            synchronized (this) {
                competition = competitionNew;
                competition__resolvedKey = __key;
            }
        }
        return competition;
    }

    public void setCompetition(Competition competition) {
        // competition_id is a primitive long with no null value, so clearing the link is refused.
        if (competition == null) {
            throw new DaoException("To-one property 'competition_id' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.competition = competition;
            competition_id = competition.getId();
            // Marking the new id as resolved stops the next getCompetition call from reloading.
            competition__resolvedKey = competition_id;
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
