package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Per-vintage cellar totals. vintage_id is also the primary key of CELLAR_HISTORY, so there is one
 * row per vintage.
 */
public class CellarHistory implements Serializable {
	private static final long serialVersionUID = 4526472456722776147L;
	private Long vintage_id;
	private int added;
	private int consumed;
	private int available;
	
	/** Used for active entity operations. */
	private transient CellarHistoryDao myDao;

	/**
	 * Null means not loaded yet. It is filled lazily by getUserCellarList and cleared by
	 * resetUserCellarList.
	 */
	private List<UserCellar> userCellarList;
	
	private transient DaoSession daoSession;
	
	public CellarHistory(){}
	
	public CellarHistory(Long vintage_id) {
		this.vintage_id = vintage_id;
	}

	public CellarHistory(Long vintage_id, int added, int consumed,
			int available) {
		super();
		this.vintage_id = vintage_id;
		this.added = added;
		this.consumed = consumed;
		this.available = available;
	}

	public Long getVintage_id() {
		return vintage_id;
	}

	public void setVintage_id(Long vintage_id) {
		this.vintage_id = vintage_id;
	}

	public int getAdded() {
		return added;
	}

	public void setAdded(int added) {
		this.added = added;
	}

	public int getConsumed() {
		return consumed;
	}

	public void setConsumed(int consumed) {
		this.consumed = consumed;
	}

	public int getAvailable() {
		return available;
	}

	public void setAvailable(int available) {
		this.available = available;
	}
	
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserCellar> getUserCellarList() {
        if (userCellarList == null) {
            if (daoSession == null) throw new DaoException("Entity is detached from DAO context");
            List<UserCellar> userCellarListNew = daoSession.getUserCellarDao()._queryCellarHistory_UserCellarList(vintage_id);
            // The query runs outside the lock. If two threads race, the first assignment wins and
            // the later result is dropped, so every caller sees the same list.
            synchronized (this) {
                if(userCellarList == null) {
                    userCellarList = userCellarListNew;
                }
            }
        }
        return userCellarList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserCellarList() {
        // The next getUserCellarList call queries again.
        userCellarList = null;
    }

	/** Convenient call for {@link CellarHistoryDao#delete(Object)}. */
    public void delete() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.delete(this);
    }

    /** Convenient call for {@link CellarHistoryDao#refresh(Object)}. */
    public void refresh() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.refresh(this);
    }

    /** Convenient call for {@link CellarHistoryDao#update(Object)}. */
	public void update() {
        if (myDao == null) throw new DaoException("Entity is detached from DAO context");    
        myDao.update(this);
	}

    /** called by internal mechanisms, do not call yourself. */
    	public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity. myDao becomes null, and delete, refresh and update
        // then throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCellarHistoryDao() : null;
    }


}
