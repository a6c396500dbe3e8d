/*
 * Holds one price entry with amount, currency, bottle details, a verification flag, dates and two
 * to-one links: Volume through bottle_type_id and Place through locationId. Each link caches the
 * loaded object together with the key it was loaded for. The getter reloads through the session
 * whenever the foreign key no longer matches. The session and DAO are set by __setDaoSession;
 * until then the relation getters and delete, update and refresh throw DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class Price implements Serializable{

	private Long id;
	private double amount;
	private Currency currency;
	private long bottle_type_id;
	private int bottle_quantity;
	private boolean is_verified;
	private Date expires_at;
	private Date created_at;

	private Long locationId;

	private static final long serialVersionUID = 1126472456722776147L;
	/**
	 * Transient like myDao and the resolved keys, so these are lost on serialization while the
	 * cached volume and local_location are kept; after deserialization the next getter call
	 * reloads and needs a session again.
	 */
	private transient DaoSession daoSession;
	private transient PriceDao myDao;
	private Volume volume;
	private transient Long volume__resolvedKey;
	private Place local_location;

	private transient Long local_location__resolvedKey;

	public Price() {
	}

	public Price(Long id) {
		this.id = id;
	}

	public Price(Long id, double amount, Currency currency, long bottle_type_id, int bottle_quantity,
			boolean is_verified, Date expires_at, Date created_at, Long locationId) {
		this.id = id;
		this.amount = amount;
		this.currency = currency;
		this.bottle_type_id = bottle_type_id;
		this.bottle_quantity = bottle_quantity;
		this.is_verified = is_verified;
		this.expires_at = expires_at;
		this.created_at = created_at;
		this.locationId = locationId;
	}



	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public long getBottle_type_id() {
		return bottle_type_id;
	}

	public void setBottle_type_id(long bottle_type_id) {
		this.bottle_type_id = bottle_type_id;
	}

	public int getBottle_quantity() {
		return bottle_quantity;
	}

	public void setBottle_quantity(int bottle_quantity) {
		this.bottle_quantity = bottle_quantity;
	}

	public boolean getIs_verified() {
		return is_verified;
	}

	public void setIs_verified(boolean is_verified) {
		this.is_verified = is_verified;
	}

	public Date getExpires_at() {
		return expires_at;
	}

	public void setExpires_at(Date expires_at) {
		this.expires_at = expires_at;
	}

	public Date getCreated_at() {
		return created_at;
	}

	public void setCreated_at(Date created_at) {
		this.created_at = created_at;
	}

	public Long getLocationId() {
		return locationId;
	}

	public void setLocationId(Long locationId) {
		this.locationId = locationId;
	}

	/** To-one relationship, resolved on first access. */
	public Volume getVolume() {
		// bottle_type_id is a primitive long, so the key is never null. For example, after a load
		// for 5, setBottle_type_id(7) makes the next call load Volume 7.
		long __key = this.bottle_type_id;
		if (volume__resolvedKey == null || !volume__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			VolumeDao targetDao = daoSession.getVolumeDao();
			// The load runs outside the lock, and only the object and its key are assigned under
			// synchronization so that they change together.
			Volume volumeNew = targetDao.load(__key);
			synchronized (this) {
				volume = volumeNew;
				volume__resolvedKey = __key;
			}
		}
		return volume;
	}

	public void setVolume(Volume volume) {
		if (volume == null) {
			// Rejected because the primitive bottle_type_id cannot represent a missing link.
			throw new DaoException(
					"To-one property 'bottle_type_id' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.volume = volume;
			// Key and cache are set together, so a following getVolume returns this object without
			// a lookup.
			bottle_type_id = volume.getId();
			volume__resolvedKey = bottle_type_id;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Place getLocal_location() {
		// While locationId is null, the resolved key is stored as null too, so each call repeats
		// the lookup.
		Long __key = this.locationId;
		if (local_location__resolvedKey == null || !local_location__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PlaceDao targetDao = daoSession.getPlaceDao();
			Place place_Local_location = targetDao.load(__key);
			synchronized (this) {
				local_location = place_Local_location;
				local_location__resolvedKey = __key;
			}
		}
		return local_location;
	}

	public void setLocal_location(Place local_location) {
		synchronized (this) {
			this.local_location = local_location;
			// The foreign key is taken from getLocal_id, and a null Place clears the link.
			locationId = local_location == null ? null : local_location.getLocal_id();
			local_location__resolvedKey = locationId;
		}
	}

    /**
     * Convenient call for self::delete()
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for self::update()
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for self::refresh()
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getPriceDao() : null;
    }

}
