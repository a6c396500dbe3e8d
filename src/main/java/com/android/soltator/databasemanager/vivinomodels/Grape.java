/*
 * Describes a grape with a name, a seo_name, a has_detailed_info flag and a wines_count, keyed by
 * a nullable id. It saves, deletes or reloads itself through the grape DAO of an attached session.
 * The flag and count are primitives, so they stay false and 0 when only the no-argument
 * constructor is used and no setter runs.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "GRAPE".
 */
public class Grape {

    private Long id;
    private String name;
    private String seo_name;
    private boolean has_detailed_info;
    /**
     * The count is stored as given by the constructor or setter; this class does not compute it.
     */
    private long wines_count;

    private transient DaoSession daoSession;
    private transient GrapeDao myDao;

    public Grape() {
    }

    public Grape(Long id, String name, String seo_name, boolean has_detailed_info, long wines_count) {
        this.id = id;
        this.name = name;
        this.seo_name = seo_name;
        this.has_detailed_info = has_detailed_info;
        this.wines_count = wines_count;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session sets myDao to null, so delete, update and refresh throw DaoException
        // until a real session is supplied.
        myDao = daoSession != null ? daoSession.getGrapeDao() : null;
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

    public String getSeo_name() {
        return seo_name;
    }

    public void setSeo_name(String seo_name) {
        this.seo_name = seo_name;
    }

    public boolean getHas_detailed_info() {
        return has_detailed_info;
    }

    public void setHas_detailed_info(boolean has_detailed_info) {
        this.has_detailed_info = has_detailed_info;
    }

    public long getWines_count() {
        return wines_count;
    }

    public void setWines_count(long wines_count) {
        this.wines_count = wines_count;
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
        // update writes the current field values to the row with this grape's id. Setters alone
        // change only the object until update is called.
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }
}
