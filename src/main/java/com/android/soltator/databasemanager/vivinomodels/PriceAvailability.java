/*
 * Holds price availability data, a vintageId, year, currency and validity date, and two optional
 * to-one links: MarketPrice through market_price_id and Median through median_id. Each link caches
 * the loaded object with the key it came from and reloads through the DAO session when the id
 * changes. The object setters update the id and the cache together. The session arrives through
 * __setDaoSession; without it the relation getters and delete, update and refresh throw
 * DaoException.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.io.Serializable;
import java.util.Currency;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class PriceAvailability implements Serializable{

	private long vintageId;
	/**
	 * Public although it also has a getter and setter, so code may change it without going through
	 * setYear.
	 */
	public String year;
	private Currency currency;

	// To-one relationship to MarketPrice
	private Long market_price_id;

	// To-one relationship to Median
	private Long median_id;

	private Date validUntil;

	private static final long serialVersionUID = 1226472456722776647L;


	/**
	 * Transient like the resolved keys, so a deserialized instance keeps its cached MarketPrice
	 * and Median but must be attached again before a getter can reload them.
	 */
	private transient DaoSession daoSession;

	private transient PriceAvailabilityDao myDao;

	private MarketPrice marketPrice;
	private transient Long marketPrice__resolvedKey;

	private Median median;
	private transient Long median__resolvedKey;

	public PriceAvailability() {
	}

	public PriceAvailability(final long vintageId) {
		this.vintageId = vintageId;
	}

	public PriceAvailability(final long vintageId, final String year, final Currency currency, final Long market_price_id, final Long median_id, final Date validUntil) {
		this.vintageId = vintageId;
		this.year = year;
		this.currency = currency;
		this.market_price_id = market_price_id;
		this.median_id = median_id;
		this.validUntil = validUntil;
	}

	public long getVintageId() {
		return vintageId;
	}

	public void setVintageId(final long vintage_id) {
		this.vintageId = vintage_id;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(final Currency currency) {
		this.currency = currency;
	}

	public Date getValidUntil() {
		return validUntil;
	}

	public void setValidUntil(final Date validUntil) {
		this.validUntil = validUntil;
	}

	/**
	 * Convenient call for self::delete() Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for self::update() Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for self::refresh() Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public String getYear() {
		return year;
	}

	public void setYear(final String year) {
		this.year = year;
	}

	public Long getMarket_price_id() {
		return market_price_id;
	}

	/**
	 * Changes only the id; getMarketPrice then sees the mismatch with the resolved key and
	 * reloads. For example, with a cache for id 3, setting 4 makes the next call load 4.
	 */
	public void setMarket_price_id(final Long market_price_id) {
		this.market_price_id = market_price_id;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public MarketPrice getMarketPrice() {
		final Long __key = this.market_price_id;
		// A null id leaves the resolved key null after loading, so with no market price linked
		// every call repeats the lookup.
		if (marketPrice__resolvedKey == null || !marketPrice__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			MarketPriceDao targetDao = daoSession.getMarketPriceDao();
			// Loaded outside the lock; only the object and its key are assigned under
			// synchronization.
			MarketPrice marketPriceNew = targetDao.load(__key);
			synchronized (this) {
				marketPrice = marketPriceNew;
				marketPrice__resolvedKey = __key;
			}
		}
		return marketPrice;
	}

	public void setMarketPrice(final MarketPrice marketPrice) {
		synchronized (this) {
			this.marketPrice = marketPrice;
			// A null argument clears both the link and the id, since market_price_id is a nullable
			// Long.
			market_price_id = marketPrice == null ? null : marketPrice.getId();
			marketPrice__resolvedKey = market_price_id;
		}
	}

	public Long getMedian_id() {
		return median_id;
	}

	public void setMedian_id(final Long median_id) {
		this.median_id = median_id;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public Median getMedian() {
		final Long __key = this.median_id;
		if (median__resolvedKey == null || !median__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			final MedianDao targetDao = daoSession.getMedianDao();
			final Median medianNew = targetDao.load(__key);
			synchronized (this) {
				median = medianNew;
				median__resolvedKey = __key;
			}
		}
		return median;
	}

	public void setMedian(final Median median) {
		synchronized (this) {
			this.median = median;
			// The id is stored as the resolved key, so getMedian returns this object without a
			// lookup.
			median_id = median == null ? null : median.getId();
			median__resolvedKey = median_id;
		}
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(final DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session detaches the entity and leaves myDao null.
		myDao = daoSession != null ? daoSession.getPriceAvailabilityDao() : null;
	}

}
