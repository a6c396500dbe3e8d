/*
 * Maps Place objects to the PLACE table through greenDAO's AbstractDao, keyed by the LOCAL_ID
 * column and not by id. The Properties ordinals, the CREATE TABLE column order, the bind indexes
 * (ordinal plus one) and the cursor offsets share one order, so changing a column means editing
 * all four. The Address object goes through AddressConverter as JSON text in both bindValues
 * overloads and in both readEntity methods. The booleans are stored as 1 or 0, and the counts and
 * flags are always written. After an insert, updateKeyAfterInsert stores the new rowid in
 * local_id, and attachEntity gives each entity the session its own delete, update and refresh
 * need.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.AddressConverter;
import com.android.soltator.databasemanager.othermodels.Address;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PLACE".
 */
public class PlaceDao extends AbstractDao<Place, Long> {

    public static final String TABLENAME = "PLACE";

    /**
     * Ordinal 0, LOCAL_ID, is the only one flagged as primary key; ID at ordinal 1 is an ordinary
     * column.
     */
    public static class Properties {
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        /**
         * Typed String because the column holds the JSON text, not the Address object.
         */
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Website = new Property(5, String.class, "website", false, "WEBSITE");
        public final static Property Lat = new Property(6, Double.class, "lat", false, "LAT");
        public final static Property Lng = new Property(7, Double.class, "lng", false, "LNG");
        public final static Property Foursquare = new Property(8, String.class, "foursquare", false, "FOURSQUARE");
        public final static Property Google_places = new Property(9, String.class, "google_places", false, "GOOGLE_PLACES");
        public final static Property Vintages_count = new Property(10, long.class, "vintages_count", false, "VINTAGES_COUNT");
        public final static Property Bought_vintages_count = new Property(11, long.class, "bought_vintages_count", false, "BOUGHT_VINTAGES_COUNT");
        public final static Property User_vintages_count = new Property(12, long.class, "user_vintages_count", false, "USER_VINTAGES_COUNT");
        public final static Property Has_verified_wine_list = new Property(13, boolean.class, "has_verified_wine_list", false, "HAS_VERIFIED_WINE_LIST");
        public final static Property Online = new Property(14, boolean.class, "online", false, "ONLINE");
    }

    /**
     * Handed to entities in attachEntity; null with the one-argument constructor, which leaves
     * attached Places detached.
     */
    private DaoSession daoSession;

    public PlaceDao(DaoConfig config) {
        super(config);
    }

    public PlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * AUTOINCREMENT makes SQLite hand out LOCAL_ID values that are never reused after a delete.
     * The counts and flags are NOT NULL, which matches the primitive fields that bindValues always
     * binds.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLACE\" (" +
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ID\" INTEGER," +
                "\"NAME\" TEXT," +
                "\"CATEGORY\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"WEBSITE\" TEXT," +
                "\"LAT\" REAL," +
                "\"LNG\" REAL," +
                "\"FOURSQUARE\" TEXT," +
                "\"GOOGLE_PLACES\" TEXT," +
                "\"VINTAGES_COUNT\" INTEGER NOT NULL ," +
                "\"BOUGHT_VINTAGES_COUNT\" INTEGER NOT NULL ," +
                "\"USER_VINTAGES_COUNT\" INTEGER NOT NULL ," +
                "\"HAS_VERIFIED_WINE_LIST\" INTEGER NOT NULL ," +
                "\"ONLINE\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLACE\"";
        db.execSQL(sql);
    }

    /**
     * Clearing first keeps a previous entity's values from leaking into unbound parameters;
     * nullable fields that are null stay unbound and are stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Place entity) {
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }

        // The address is stored as JSON text from AddressConverter.toJson; readEntity reverses it
        // with fromJson.
        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, AddressConverter.toJson(address));
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(6, website);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(7, lat);
        }

        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(8, lng);
        }

        String foursquare = entity.getFoursquare();
        if (foursquare != null) {
            stmt.bindString(9, foursquare);
        }

        String google_places = entity.getGoogle_places();
        if (google_places != null) {
            stmt.bindString(10, google_places);
        }
        // These primitives are bound without a null check, so these columns always get a value;
        // for example, a new Place from the no-argument constructor writes 0 for each count.
        stmt.bindLong(11, entity.getVintages_count());
        stmt.bindLong(12, entity.getBought_vintages_count());
        stmt.bindLong(13, entity.getUser_vintages_count());
        // Booleans become 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(14, entity.getHas_verified_wine_list() ? 1L: 0L);
        stmt.bindLong(15, entity.getOnline() ? 1L: 0L);
    }

    /**
     * Same mapping for Android's SQLiteStatement; it must stay identical to the overload above,
     * including the address conversion.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Place entity) {
        stmt.clearBindings();

        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(4, category);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, AddressConverter.toJson(address));
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(6, website);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(7, lat);
        }

        Double lng = entity.getLng();
        if (lng != null) {
            stmt.bindDouble(8, lng);
        }

        String foursquare = entity.getFoursquare();
        if (foursquare != null) {
            stmt.bindString(9, foursquare);
        }

        String google_places = entity.getGoogle_places();
        if (google_places != null) {
            stmt.bindString(10, google_places);
        }
        stmt.bindLong(11, entity.getVintages_count());
        stmt.bindLong(12, entity.getBought_vintages_count());
        stmt.bindLong(13, entity.getUser_vintages_count());
        stmt.bindLong(14, entity.getHas_verified_wine_list() ? 1L: 0L);
        stmt.bindLong(15, entity.getOnline() ? 1L: 0L);
    }

    /**
     * After base attachment, the entity receives the session so its delete, update and refresh can
     * reach this DAO.
     */
    @Override
    protected final void attachEntity(Place entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is LOCAL_ID, the first column of this entity's block.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Place readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset in schema order. Nullable ones map SQL NULL to null,
        // and ADDRESS is parsed with AddressConverter.fromJson only when it is not NULL. The NOT
        // NULL columns are read directly, and the flags become true for any nonzero short.
        Place entity = new Place(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : AddressConverter.fromJson(cursor.getString(offset + 4)),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
            cursor.getLong(offset + 10),
            cursor.getLong(offset + 11),
            cursor.getLong(offset + 12),
            cursor.getShort(offset + 13) != 0,
            cursor.getShort(offset + 14) != 0
        );
        return entity;
    }

    /**
     * Refills every field of an existing Place, including the parsed address, and is used when
     * refreshing an entity in place.
     */
    @Override
    public void readEntity(Cursor cursor, Place entity, int offset) {
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategory(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : AddressConverter.fromJson(cursor.getString(offset + 4)));
        entity.setWebsite(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLat(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setLng(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setFoursquare(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGoogle_places(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVintages_count(cursor.getLong(offset + 10));
        entity.setBought_vintages_count(cursor.getLong(offset + 11));
        entity.setUser_vintages_count(cursor.getLong(offset + 12));
        entity.setHas_verified_wine_list(cursor.getShort(offset + 13) != 0);
        entity.setOnline(cursor.getShort(offset + 14) != 0);
    }

    /**
     * The rowid goes into local_id, not id. Example: inserting a Place that SQLite stores as rowid
     * 4 sets local_id to 4 and leaves id unchanged.
     */
    @Override
    protected final Long updateKeyAfterInsert(Place entity, long rowId) {
        entity.setLocal_id(rowId);
        return rowId;
    }

    /**
     * Returns local_id, so entity identity in the DAO follows LOCAL_ID; a null entity yields null.
     */
    @Override
    public Long getKey(Place entity) {
        if (entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /**
     * A Place counts as keyed only once local_id is set, whatever id holds; a null entity throws
     * here.
     */
    @Override
    public boolean hasKey(Place entity) {
        return entity.getLocal_id() != null;
    }

    /**
     * true lets the base class update and refresh existing Place objects through the in-place
     * readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
