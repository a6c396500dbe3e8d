/*
 * Maps WineImage entities to the WINE_IMAGE SQLite table for greenDAO: location is a TEXT primary
 * key, and each of the fourteen Uri fields is a nullable TEXT column converted through
 * UriConverter. Writes go from the entity through bindValues into statement parameters 1 to 15.
 * Reads go from cursor columns offset+0 to offset+14 through readEntity back into an entity. Both
 * directions depend on the Properties ordinals and the createTable column order staying the same.
 * The key is the natural location string rather than a generated row id, so inserting never
 * changes the entity's key, and attachEntity passes this DAO's session into each entity so its own
 * delete, update and refresh work.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.android.soltator.databasemanager.converters.UriConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table WINE_IMAGE.
*/
public class WineImageDao extends AbstractDao<WineImage, String> {
	/**
	 * createTable and dropTable also spell out this table name literally, so all three must agree.
	 */
	public static final String TABLENAME = "WINE_IMAGE";

	/**
	 * Properties of entity WineImage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.*/
	public static class Properties  {
		/**
		 * Ordinal 0 with the primary-key flag set marks location as the key column; each
		 * property's ordinal equals its column's index in createTable and its offset in
		 * readEntity.
		 */
		public final static Property Location = new Property(0, java.lang.String.class, "location", true, "LOCATION");
		/**
		 * The Java type is String although the entity field is a Uri, because the column holds the
		 * converted text.
		 */
		public final static Property Variation_small = new Property(1, java.lang.String.class, "variation_small", false, "VARIATION_SMALL");
		public final static Property Variation_large = new Property(2, java.lang.String.class, "variation_large", false, "VARIATION_LARGE");
		/**
		 * The column name here must match the createTable statement character for character, since
		 * queries built from this property use it as written.
		 */
		public final static Property Variation_small_square = new Property(3, java.lang.String.class, "variation_small_square", false, "VARIATION_SMALL_QUARE");
		public final static Property Variation_medium = new Property(4, java.lang.String.class, "variation_medium", false, "VARIATION_MEDIUM");
		public final static Property Variation_medium_square = new Property(5, java.lang.String.class, "variation_medium_square", false, "VARIATION_MEDIUM_SQUARE");
		public final static Property Bottle_large = new Property(6, java.lang.String.class, "bottle_large", false, "BOTTLE_LARGE");
		public final static Property Bottle_medium = new Property(7, java.lang.String.class, "bottle_medium", false, "BOTTLE_MEDIUM");
		public final static Property Bottle_medium_square = new Property(8, java.lang.String.class, "bottle_medium_square", false, "BOTTLE_MEDIUM_SQUARE");
		public final static Property Bottle_small = new Property(9, java.lang.String.class, "bottle_small", false, "BOTTLE_SMALL");
		public final static Property Bottle_small_square = new Property(10, java.lang.String.class, "bottle_small_square", false, "BOTTLE_SMALL_SQUARE");
		public final static Property Label_large = new Property(11, java.lang.String.class, "label_large", false, "LABEL_LARGE");
		public final static Property Label_medium = new Property(12, java.lang.String.class, "label_medium", false, "LABEL_MEDIUM");
		public final static Property Label_medium_square = new Property(13, java.lang.String.class, "label_medium_square", false, "LABEL_MEDIUM_SQUARE");
		public final static Property Label_small_square = new Property(14, java.lang.String.class, "label_small_square", false, "LABEL_SMALL_SQUARE");
	};

    /** Converter Instance */
    private final UriConverter variation_smallConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter variation_largeConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter variation_small_squareConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter variation_mediumConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter variation_medium_squareConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter bottle_largeConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter bottle_mediumConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter bottle_medium_squareConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter bottle_smallConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter bottle_small_squareConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter label_largeConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter label_mediumConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter label_medium_squareConverter = new UriConverter();
    /** Converter Instance */
    private final UriConverter label_small_squareConverter = new UriConverter();

    /**
     * Stays null when the one-argument constructor is used; in that case attachEntity gives
     * entities a null session and they remain detached.
     */
    private DaoSession daoSession;

    public WineImageDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Entities get their session from this constructor; attachEntity passes it on to
     * WineImage.__setDaoSession.
     */
    public WineImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here defines the indexes that readEntity and bindValues use; only LOCATION
        // is NOT NULL, so every image link may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_IMAGE\" (" + //
                "\"LOCATION\" TEXT PRIMARY KEY NOT NULL ," + // 0: location
                "\"VARIATION_SMALL\" TEXT," + // 1: variation_small
                "\"VARIATION_LARGE\" TEXT," + // 2: variation_large
                "\"VARIATION_SMALL_QUARE\" TEXT," + // 3: variation_small_square
                "\"VARIATION_MEDIUM\" TEXT," + // 4: variation_medium
                "\"VARIATION_MEDIUM_SQUARE\" TEXT," + // 5: variation_medium_square
                "\"BOTTLE_LARGE\" TEXT," + // 6: bottle_large
                "\"BOTTLE_MEDIUM\" TEXT," + // 7: bottle_medium
                "\"BOTTLE_MEDIUM_SQUARE\" TEXT," + // 8: bottle_medium_square
                "\"BOTTLE_SMALL\" TEXT," + // 9: bottle_small
                "\"BOTTLE_SMALL_SQUARE\" TEXT," + // 10: bottle_small_square
                "\"LABEL_LARGE\" TEXT," + // 11: label_large
                "\"LABEL_MEDIUM\" TEXT," + // 12: label_medium
                "\"LABEL_MEDIUM_SQUARE\" TEXT," + // 13: label_medium_square
                "\"LABEL_SMALL_SQUARE\" TEXT);"); // 14: label_small_square
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_IMAGE\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indexes are 1-based, so the property with ordinal n binds at n + 1: location at 1
     * and label_small_square at 15.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineImage entity) {
        // The statement may be reused across entities, and null fields are skipped rather than
        // bound, so clearing first makes every skipped parameter NULL instead of leaving the
        // previous entity's value.
        stmt.clearBindings();
 
        String location = entity.getLocation();
        // An unbound location stays NULL, which the NOT NULL primary key rejects, so an entity
        // needs a location before it is inserted.
        if (location != null) {
            stmt.bindString(1, location);
        }
 
        Uri variation_small = entity.getVariation_small();
        if (variation_small != null) {
            // UriConverter turns each non-null Uri into its stored string before binding; a null
            // Uri leaves the parameter unbound, which stores NULL.
            stmt.bindString(2, UriConverter.convertToDatabaseValue(variation_small));
        }
 
        Uri variation_large = entity.getVariation_large();
        if (variation_large != null) {
            stmt.bindString(3, UriConverter.convertToDatabaseValue(variation_large));
        }
 
        Uri variation_small_square = entity.getVariation_small_square();
        if (variation_small_square != null) {
            stmt.bindString(4, UriConverter.convertToDatabaseValue(variation_small_square));
        }
 
        Uri variation_medium = entity.getVariation_medium();
        if (variation_medium != null) {
            stmt.bindString(5, UriConverter.convertToDatabaseValue(variation_medium));
        }
 
        Uri variation_medium_square = entity.getVariation_medium_square();
        if (variation_medium_square != null) {
            stmt.bindString(6, UriConverter.convertToDatabaseValue(variation_medium_square));
        }
 
        Uri bottle_large = entity.getBottle_large();
        if (bottle_large != null) {
            stmt.bindString(7, UriConverter.convertToDatabaseValue(bottle_large));
        }
 
        Uri bottle_medium = entity.getBottle_medium();
        if (bottle_medium != null) {
            stmt.bindString(8, UriConverter.convertToDatabaseValue(bottle_medium));
        }
 
        Uri bottle_medium_square = entity.getBottle_medium_square();
        if (bottle_medium_square != null) {
            stmt.bindString(9, UriConverter.convertToDatabaseValue(bottle_medium_square));
        }
 
        Uri bottle_small = entity.getBottle_small();
        if (bottle_small != null) {
            stmt.bindString(10, UriConverter.convertToDatabaseValue(bottle_small));
        }
 
        Uri bottle_small_square = entity.getBottle_small_square();
        if (bottle_small_square != null) {
            stmt.bindString(11, UriConverter.convertToDatabaseValue(bottle_small_square));
        }
 
        Uri label_large = entity.getLabel_large();
        if (label_large != null) {
            stmt.bindString(12, UriConverter.convertToDatabaseValue(label_large));
        }
 
        Uri label_medium = entity.getLabel_medium();
        if (label_medium != null) {
            stmt.bindString(13, UriConverter.convertToDatabaseValue(label_medium));
        }
 
        Uri label_medium_square = entity.getLabel_medium_square();
        if (label_medium_square != null) {
            stmt.bindString(14, UriConverter.convertToDatabaseValue(label_medium_square));
        }
 
        Uri label_small_square = entity.getLabel_small_square();
        if (label_small_square != null) {
            stmt.bindString(15, UriConverter.convertToDatabaseValue(label_small_square));
        }
    }
    
    /**
     * Binds the same values as the DatabaseStatement overload, but for Android's own
     * SQLiteStatement; any column change has to be made in both methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineImage entity) {
        stmt.clearBindings();
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(1, location);
        }
 
        Uri variation_small = entity.getVariation_small();
        if (variation_small != null) {
            stmt.bindString(2, UriConverter.convertToDatabaseValue(variation_small));
        }
 
        Uri variation_large = entity.getVariation_large();
        if (variation_large != null) {
            stmt.bindString(3, UriConverter.convertToDatabaseValue(variation_large));
        }
 
        Uri variation_small_square = entity.getVariation_small_square();
        if (variation_small_square != null) {
            stmt.bindString(4, UriConverter.convertToDatabaseValue(variation_small_square));
        }
 
        Uri variation_medium = entity.getVariation_medium();
        if (variation_medium != null) {
            stmt.bindString(5, UriConverter.convertToDatabaseValue(variation_medium));
        }
 
        Uri variation_medium_square = entity.getVariation_medium_square();
        if (variation_medium_square != null) {
            stmt.bindString(6, UriConverter.convertToDatabaseValue(variation_medium_square));
        }
 
        Uri bottle_large = entity.getBottle_large();
        if (bottle_large != null) {
            stmt.bindString(7, UriConverter.convertToDatabaseValue(bottle_large));
        }
 
        Uri bottle_medium = entity.getBottle_medium();
        if (bottle_medium != null) {
            stmt.bindString(8, UriConverter.convertToDatabaseValue(bottle_medium));
        }
 
        Uri bottle_medium_square = entity.getBottle_medium_square();
        if (bottle_medium_square != null) {
            stmt.bindString(9, UriConverter.convertToDatabaseValue(bottle_medium_square));
        }
 
        Uri bottle_small = entity.getBottle_small();
        if (bottle_small != null) {
            stmt.bindString(10, UriConverter.convertToDatabaseValue(bottle_small));
        }
 
        Uri bottle_small_square = entity.getBottle_small_square();
        if (bottle_small_square != null) {
            stmt.bindString(11, UriConverter.convertToDatabaseValue(bottle_small_square));
        }
 
        Uri label_large = entity.getLabel_large();
        if (label_large != null) {
            stmt.bindString(12, UriConverter.convertToDatabaseValue(label_large));
        }
 
        Uri label_medium = entity.getLabel_medium();
        if (label_medium != null) {
            stmt.bindString(13, UriConverter.convertToDatabaseValue(label_medium));
        }
 
        Uri label_medium_square = entity.getLabel_medium_square();
        if (label_medium_square != null) {
            stmt.bindString(14, UriConverter.convertToDatabaseValue(label_medium_square));
        }
 
        Uri label_small_square = entity.getLabel_small_square();
        if (label_small_square != null) {
            stmt.bindString(15, UriConverter.convertToDatabaseValue(label_small_square));
        }
    }

    @Override
    protected final void attachEntity(WineImage entity) {
        // Lets the base class register the entity first, then passes it this DAO's session so its
        // delete, update and refresh calls can reach the table.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the entity's block; a NULL location yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public WineImage readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the same code reads a plain
        // query (offset 0) or a wider joined row. With offset 3, location comes from column 3 and
        // label_small_square from column 17. Argument order must match the WineImage constructor,
        // which follows column order.
        WineImage entity = new WineImage( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // location
            cursor.isNull(offset + 1) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 1)), // variation_small
            cursor.isNull(offset + 2) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 2)), // variation_large
            cursor.isNull(offset + 3) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 3)), // variation_small_square
            cursor.isNull(offset + 4) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 4)), // variation_medium
            cursor.isNull(offset + 5) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 5)), // variation_medium_square
            cursor.isNull(offset + 6) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 6)), // bottle_large
            cursor.isNull(offset + 7) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 7)), // bottle_medium
            cursor.isNull(offset + 8) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 8)), // bottle_medium_square
            cursor.isNull(offset + 9) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 9)), // bottle_small
            cursor.isNull(offset + 10) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 10)), // bottle_small_square
            cursor.isNull(offset + 11) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 11)), // label_large
            cursor.isNull(offset + 12) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 12)), // label_medium
            cursor.isNull(offset + 13) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 13)), // label_medium_square
            cursor.isNull(offset + 14) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 14)) // label_small_square
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineImage entity, int offset) {
        // Overwrites every field of an existing entity, so a NULL column clears its field instead
        // of keeping the earlier value.
        entity.setLocation(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setVariation_small(cursor.isNull(offset + 1) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setVariation_large(cursor.isNull(offset + 2) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setVariation_small_square(cursor.isNull(offset + 3) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setVariation_medium(cursor.isNull(offset + 4) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setVariation_medium_square(cursor.isNull(offset + 5) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setBottle_large(cursor.isNull(offset + 6) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setBottle_medium(cursor.isNull(offset + 7) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setBottle_medium_square(cursor.isNull(offset + 8) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setBottle_small(cursor.isNull(offset + 9) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setBottle_small_square(cursor.isNull(offset + 10) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setLabel_large(cursor.isNull(offset + 11) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setLabel_medium(cursor.isNull(offset + 12) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setLabel_medium_square(cursor.isNull(offset + 13) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setLabel_small_square(cursor.isNull(offset + 14) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(WineImage entity, long rowId) {
        // rowId is ignored because the key is the location the entity already carries, not
        // SQLite's internal row id.
        return entity.getLocation();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(WineImage entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getLocation();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WineImage entity) {
    	// Unlike getKey, this dereferences entity directly, so the entity must not be null; a null
    	// location counts as having no key.
    	return entity.getLocation() !=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
