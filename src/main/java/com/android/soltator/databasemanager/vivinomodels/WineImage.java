/*
 * Holds one wine image record: a location string and up to fourteen Uri links for variation,
 * bottle and label images in several sizes. WineImageDao stores it as a table row, and it is made
 * Serializable by hand. Because Uri is not Serializable, writeObject and readObject move every
 * field as a string in one fixed order that both methods must share. The DAO passes a session
 * through __setDaoSession when it attaches the entity, and only then do delete, update and refresh
 * reach the database. The session fields are transient, so a deserialized copy starts detached.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.net.Uri;

import java.io.IOException;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table WINE_IMAGE.
 */
public class WineImage implements java.io.Serializable {

    /**
     * Java compares this value with the one recorded in a stream when reading it back; changing it
     * makes streams written under the old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1111472456722776147L;
	
    /**
     * Primary key of the WINE_IMAGE row: WineImageDao.getKey and hasKey read it, and it is the
     * only field stored without any Uri conversion.
     */
    private String location;
    private Uri variation_small;
    private Uri variation_large;
    private Uri variation_small_square;
    private Uri variation_medium;
    private Uri variation_medium_square;
    private Uri bottle_large;
    private Uri bottle_medium;
    private Uri bottle_medium_square;
    private Uri bottle_small;
    private Uri bottle_small_square;
    private Uri label_large;
    private Uri label_medium;
    private Uri label_medium_square;
    private Uri label_small_square;
	

    /**
     * Transient, so serialization skips the session and a copy read from a stream has it null
     * until the DAO attaches it again; myDao below is transient for the same reason.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WineImageDao myDao;

	/**
	 * Uri is not Serializable, so each value is written as its string form. A null is written
	 * explicitly so the reader always finds every object. The order of these writes is the
	 * stream format and must match readObject exactly. Later values follow the first four.
	 */
	private void writeObject(java.io.ObjectOutputStream out)
	  throws IOException {
		if (variation_large != null)
			out.writeObject(variation_large.toString());
		else
			out.writeObject(null);
		if (variation_medium != null)
			out.writeObject(variation_medium.toString());
		else
			out.writeObject(null);
		if (variation_medium_square != null)
			out.writeObject(variation_medium_square.toString());
		else
			out.writeObject(null);
		if (variation_small_square != null)
			out.writeObject(variation_small_square.toString());
		else
			out.writeObject(null);
		// No default field data is written before or between these values, so the stream holds
		// only these fifteen strings or nulls, with location fifth, after the four variation links
		// above.
		out.writeObject(location);
		writeUri(out, variation_small);
		writeUri(out, bottle_large);
		writeUri(out, bottle_medium);
		writeUri(out, bottle_medium_square);
		writeUri(out, bottle_small);
		writeUri(out, bottle_small_square);
		writeUri(out, label_large);
		writeUri(out, label_medium);
		writeUri(out, label_medium_square);
		writeUri(out, label_small_square);
	}

	/**
	 * Writes null rather than skipping a field, so each later read stays aligned with its own
	 * field.
	 */
	private static void writeUri(java.io.ObjectOutputStream out, Uri uri) throws IOException {
		out.writeObject(uri != null ? uri.toString() : null);
	}

	/**
	 * Expects a String or null at the current stream position; any other object there fails with
	 * ClassCastException.
	 */
	private static Uri readUri(java.io.ObjectInputStream in)
	  throws ClassNotFoundException, IOException {
		String value = (String)in.readObject();
		return value != null ? Uri.parse(value) : null;
	}
	/**
	 * Reads the strings in the same order writeObject wrote them. A null string leaves its
	 * field null instead of parsing it. A stream holding only the first four leaves the rest null.
	 */
	private void readObject(java.io.ObjectInputStream in)
	  throws ClassNotFoundException, IOException {
		String new_variation_large = (String)in.readObject();
		if (new_variation_large != null)
			variation_large = Uri.parse(new_variation_large);
		String new_variation_medium = (String)in.readObject();
		if (new_variation_medium != null)
			variation_medium = Uri.parse(new_variation_medium);
		String new_variation_medium_square = (String)in.readObject();
		if (new_variation_medium_square != null)
			variation_medium_square = Uri.parse(new_variation_medium_square);
		String new_variation_small_square = (String)in.readObject();
		if (new_variation_small_square != null)
			variation_small_square = Uri.parse(new_variation_small_square);
		// When the object's custom data ends at this point, ObjectInputStream throws
		// OptionalDataException with eof set, and the method returns with location and the ten
		// later links still null.
		String new_location;
		try {
			new_location = (String)in.readObject();
		} catch (java.io.OptionalDataException e) {
			// An OptionalDataException without eof means primitive data sits in the stream where
			// an object was expected, which this format never writes, so the exception is passed
			// on.
			if (!e.eof)
				throw e;
			return;
		}
		location = new_location;
		// Order here mirrors the writeUri calls one for one; a new field has to be appended to
		// both methods at the same position.
		variation_small = readUri(in);
		bottle_large = readUri(in);
		bottle_medium = readUri(in);
		bottle_medium_square = readUri(in);
		bottle_small = readUri(in);
		bottle_small_square = readUri(in);
		label_large = readUri(in);
		label_medium = readUri(in);
		label_medium_square = readUri(in);
		label_small_square = readUri(in);
	}
	
    /**
     * Leaves every field null, including the location key; readEntity uses the full constructor
     * instead.
     */
    public WineImage() {
    }

    public WineImage(String location) {
        this.location = location;
    }

    /**
     * Parameters follow the WINE_IMAGE column order (0 location through 14 label_small_square),
     * which is the order readEntity passes cursor values in; this differs from the serialization
     * order.
     */
    public WineImage(String location, Uri variation_small,Uri variation_large, Uri variation_small_square, Uri variation_medium,
    		Uri variation_medium_square, Uri bottle_large, Uri bottle_medium,
    		Uri bottle_medium_square, Uri bottle_small,
    		Uri bottle_small_square, Uri label_large, Uri label_medium,
    		Uri label_medium_square, Uri label_small_square) {
        this.location = location;
        this.variation_small = variation_small;
        this.variation_large = variation_large;
        this.variation_small_square = variation_small_square;
        this.variation_medium = variation_medium;
        this.variation_medium_square = variation_medium_square;
        this.bottle_large = bottle_large;
        this.bottle_medium = bottle_medium;
        this.bottle_medium_square = bottle_medium_square;
        this.bottle_small = bottle_small;
        this.bottle_small_square = bottle_small_square;
        this.label_large = label_large;
        this.label_medium = label_medium;
        this.label_medium_square = label_medium_square;
        this.label_small_square = label_small_square;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Location is the key the DAO's getKey returns, so changing it on a stored entity makes later
     * update, delete and refresh address the row with the new value.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public Uri getVariation_large() {
        return variation_large;
    }
    
	public void setVariation_large(Uri variation_large) {
		this.variation_large = variation_large;
	}

	public Uri getVariation_medium() {
		return variation_medium;
	}

	public void setVariation_medium(Uri variation_medium) {
		this.variation_medium = variation_medium;
	}

	public Uri getVariation_medium_square() {
		return variation_medium_square;
	}

	public void setVariation_medium_square(Uri variation_medium_square) {
		this.variation_medium_square = variation_medium_square;
	}

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null until __setDaoSession runs with a session, and again after
        // deserialization, so the call fails here instead of reaching no table.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

	public Uri getBottle_large() {
		return bottle_large;
	}

	public void setBottle_large(Uri bottle_large) {
		this.bottle_large = bottle_large;
	}

	public Uri getBottle_medium() {
		return bottle_medium;
	}

	public void setBottle_medium(Uri bottle_medium) {
		this.bottle_medium = bottle_medium;
	}

	public Uri getBottle_medium_square() {
		return bottle_medium_square;
	}

	public void setBottle_medium_square(Uri bottle_medium_square) {
		this.bottle_medium_square = bottle_medium_square;
	}

	public Uri getBottle_small() {
		return bottle_small;
	}

	public void setBottle_small(Uri bottle_small) {
		this.bottle_small = bottle_small;
	}

	public Uri getBottle_small_square() {
		return bottle_small_square;
	}

	public void setBottle_small_square(Uri bottle_small_square) {
		this.bottle_small_square = bottle_small_square;
	}

	public Uri getLabel_large() {
		return label_large;
	}

	public void setLabel_large(Uri label_large) {
		this.label_large = label_large;
	}

	public Uri getLabel_medium() {
		return label_medium;
	}

	public void setLabel_medium(Uri label_medium) {
		this.label_medium = label_medium;
	}

	public Uri getLabel_medium_square() {
		return label_medium_square;
	}

	public void setLabel_medium_square(Uri label_medium_square) {
		this.label_medium_square = label_medium_square;
	}

	public Uri getLabel_small_square() {
		return label_small_square;
	}

	public void setLabel_small_square(Uri label_small_square) {
		this.label_small_square = label_small_square;
	}

	public Uri getVariation_small_square() {
		return variation_small_square;
	}

	public void setVariation_small_square(Uri variation_small_square) {
		this.variation_small_square = variation_small_square;
	}

	public Uri getVariation_small() {
		return variation_small;
	}

	public void setVariation_small(Uri variation_small) {
		this.variation_small = variation_small;
	}

	/** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so that delete, update and
        // refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getWineImageDao() : null;
    }
}
