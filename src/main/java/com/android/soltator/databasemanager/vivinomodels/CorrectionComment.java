/*
 * Holds a comment string tied to a Long localUserVintageId. It forwards delete, update and refresh
 * to CorrectionCommentDao once __setDaoSession has attached a session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "CORRECTION_COMMENT".
 */
public class CorrectionComment {

    /**
     * Nullable Long, unlike the primitive ids of Award and Competition.
     */
    private Long localUserVintageId;
    private String comment;

    private transient DaoSession daoSession;
    private transient CorrectionCommentDao myDao;

    public CorrectionComment() {
    }

    public CorrectionComment(Long localUserVintageId, String comment) {
        this.localUserVintageId = localUserVintageId;
        this.comment = comment;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, so the entity goes back to being detached.
        myDao = daoSession != null ? daoSession.getCorrectionCommentDao() : null;
    }

    public Long getLocalUserVintageId() {
        return localUserVintageId;
    }

    public void setLocalUserVintageId(Long localUserVintageId) {
        this.localUserVintageId = localUserVintageId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void delete() {
        // delete, update and refresh all throw DaoException until a session is attached.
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
        // refresh overwrites this instance's fields with what is stored for it.
        myDao.refresh(this);
    }
}
