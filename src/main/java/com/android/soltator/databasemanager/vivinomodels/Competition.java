/*
 * Holds one competition row, the target of Award's to-one link, with a primitive long id, a name,
 * a rank and a display level. It forwards delete, update and refresh to CompetitionDao once a
 * session is attached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "COMPETITION".
 */
public class Competition {

    /**
     * A primitive long id cannot be null; a Competition built with the no-argument constructor has
     * id 0 until one is set.
     */
    private long id;
    private String name;
    private int rank;
    private int display_level;

    private transient DaoSession daoSession;
    private transient CompetitionDao myDao;

    public Competition() {
    }

    public Competition(long id, String name, int rank, int display_level) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.display_level = display_level;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows the session and becomes null when the session is null.
        myDao = daoSession != null ? daoSession.getCompetitionDao() : null;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getDisplay_level() {
        return display_level;
    }

    public void setDisplay_level(int display_level) {
        this.display_level = display_level;
    }

    public void delete() {
        // Each DAO call below is refused with DaoException while the entity is detached.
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
