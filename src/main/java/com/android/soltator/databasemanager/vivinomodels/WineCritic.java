/*
 * Holds a wine critic's name, rank, score settings and image key, and loads the critic's WineImage
 * on demand. getCriticImage caches the image with the image_id it was loaded for. setImage_id
 * leaves that cache alone, so the key mismatch is what triggers the reload. Calls that reach the
 * database need the session the DAO sets and throw DaoException without it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WINE_CRITIC".
 */
public class WineCritic {

    /**
     * Nullable, so the database can assign the key on insert.
     */
    private Long id;
    private String name;
    private int rank;
    private int score_type;
    private int score_max;
    private String image_id;

    private transient DaoSession daoSession;
    private transient WineCriticDao myDao;

    private WineImage criticImage;
    /**
     * The image_id that criticImage was loaded for; null forces a load.
     */
    private transient String criticImage__resolvedKey;

    public WineCritic() {
    }

    public WineCritic(Long id, String name, int rank, int score_type, int score_max, String image_id) {
        this.id = id;
        this.name = name;
        this.rank = rank;
        this.score_type = score_type;
        this.score_max = score_max;
        this.image_id = image_id;
    }

    /**
     * Set on attach by the DAO; null detaches the critic.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWineCriticDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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

    public int getScore_type() {
        return score_type;
    }

    public void setScore_type(int score_type) {
        this.score_type = score_type;
    }

    public int getScore_max() {
        return score_max;
    }

    public void setScore_max(int score_max) {
        this.score_max = score_max;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }

    /**
     * Example: after a load for image_id "x", later calls return the cached image; after
     * setImage_id("y") the keys differ and "y" is loaded. With image_id null every call reaches
     * the DAO, and the load runs outside the lock.
     */
    public WineImage getCriticImage() {
        String __key = this.image_id;
        if (criticImage__resolvedKey == null || !criticImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WineImageDao targetDao = daoSession.getWineImageDao();
            WineImage criticImageNew = targetDao.load(__key);
            synchronized (this) {
                criticImage = criticImageNew;
                criticImage__resolvedKey = __key;
            }
        }
        return criticImage;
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
