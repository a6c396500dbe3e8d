/*
 * Maps WineExplorerSearch objects to the WINE_EXPLORER_SEARCH SQLite table through greenDAO's
 * AbstractDao, keyed by the Long row id. createTable and dropTable manage the schema. bindValues
 * writes an entity's fields into statement parameters 1 to 12, and the two readEntity forms read
 * them back from cursor columns offset+0 to offset+11. The Properties ordinals, the column list,
 * the bind indices and the cursor offsets must therefore all stay in the same order. List fields
 * and the currency pass through converters to TEXT, floats go to REAL columns and created_at is
 * stored as epoch milliseconds. attachEntity hands each entity the session given to the
 * constructor, so the entity's delete, update and refresh can reach this DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.CurrencyConverter;
import com.android.soltator.databasemanager.converters.IntegerListConverter;
import com.android.soltator.databasemanager.converters.LongListConverter;
import com.android.soltator.databasemanager.converters.StringListConverter;
import com.android.soltator.databasemanager.converters.WineTypeListConverter;
import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.Currency;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "WINE_EXPLORER_SEARCH".
*/
public class WineExplorerSearchDao extends AbstractDao<WineExplorerSearch, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "WINE_EXPLORER_SEARCH";

    /**
     * Properties of entity WineExplorerSearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index used in bindValues; true marks this as the key, and _id is its column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the list is stored as converted TEXT, so a query on this
         * property compares against that text, not against single list elements.
         */
        public final static Property Wine_types = new Property(1, String.class, "wine_types", false, "WINE_TYPES");
        public final static Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property Price_range_minimum = new Property(3, Float.class, "price_range_minimum", false, "PRICE_RANGE_MINIMUM");
        public final static Property Price_range_maximum = new Property(4, Float.class, "price_range_maximum", false, "PRICE_RANGE_MAXIMUM");
        public final static Property Average_rating = new Property(5, Float.class, "average_rating", false, "AVERAGE_RATING");
        public final static Property Wine_style_ids = new Property(6, String.class, "wine_style_ids", false, "WINE_STYLE_IDS");
        public final static Property Grape_ids = new Property(7, String.class, "grape_ids", false, "GRAPE_IDS");
        public final static Property Country_codes = new Property(8, String.class, "country_codes", false, "COUNTRY_CODES");
        public final static Property Wine_years = new Property(9, String.class, "wine_years", false, "WINE_YEARS");
        public final static Property Food_pairing_ids = new Property(10, String.class, "food_pairing_ids", false, "FOOD_PAIRING_IDS");
        /**
         * Typed Date, though the column holds the long from Date.getTime().
         */
        public final static Property Created_at = new Property(11, java.util.Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Writing uses these instances' toCsv methods, while reading uses static parse methods on the
     * same classes, so a new list column needs both.
     */
    private final WineTypeListConverter wine_typesConverter = new WineTypeListConverter();
    private final CurrencyConverter currencyConverter = new CurrencyConverter();
    private final LongListConverter wine_style_idsConverter = new LongListConverter();
    private final LongListConverter grape_idsConverter = new LongListConverter();
    private final StringListConverter country_codesConverter = new StringListConverter();
    private final IntegerListConverter wine_yearsConverter = new IntegerListConverter();
    private final LongListConverter food_pairing_idsConverter = new LongListConverter();

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * on to entities.
     */
    private DaoSession daoSession;

    public WineExplorerSearchDao(DaoConfig config) {
        super(config);
    }
    
    public WineExplorerSearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the table and both indexes are skipped when they already exist, so
        // repeated calls don't fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite uses it as the rowid and fills it when it is
        // inserted as NULL; CREATED_AT is the only column declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_EXPLORER_SEARCH\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WINE_TYPES\" TEXT," + // 1: wine_types
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"PRICE_RANGE_MINIMUM\" REAL," + // 3: price_range_minimum
                "\"PRICE_RANGE_MAXIMUM\" REAL," + // 4: price_range_maximum
                "\"AVERAGE_RATING\" REAL," + // 5: average_rating
                "\"WINE_STYLE_IDS\" TEXT," + // 6: wine_style_ids
                "\"GRAPE_IDS\" TEXT," + // 7: grape_ids
                "\"COUNTRY_CODES\" TEXT," + // 8: country_codes
                "\"WINE_YEARS\" TEXT," + // 9: wine_years
                "\"FOOD_PAIRING_IDS\" TEXT," + // 10: food_pairing_ids
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 11: created_at
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_EXPLORER_SEARCH_CREATED_AT ON \"WINE_EXPLORER_SEARCH\"" +
                " (\"CREATED_AT\" ASC);");
        // Rejects a second row with the same ten criteria columns, so inserting an identical
        // search fails with a constraint error. SQLite treats NULLs as distinct in a unique index,
        // so two rows that both have a null CURRENCY, for example, do not clash. CREATED_AT and
        // _id are left out, so a newer timestamp does not make a duplicate allowed.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WINE_EXPLORER_SEARCH_WINE_TYPES_CURRENCY_PRICE_RANGE_MINIMUM_PRICE_RANGE_MAXIMUM_AVERAGE_RATING_WINE_STYLE_IDS_GRAPE_IDS_COUNTRY_CODES_WINE_YEARS_FOOD_PAIRING_IDS ON \"WINE_EXPLORER_SEARCH\"" +
                " (\"WINE_TYPES\" ASC,\"CURRENCY\" ASC,\"PRICE_RANGE_MINIMUM\" ASC,\"PRICE_RANGE_MAXIMUM\" ASC,\"AVERAGE_RATING\" ASC,\"WINE_STYLE_IDS\" ASC,\"GRAPE_IDS\" ASC,\"COUNTRY_CODES\" ASC,\"WINE_YEARS\" ASC,\"FOOD_PAIRING_IDS\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is already gone; dropping the table removes its
        // indexes too.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_EXPLORER_SEARCH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineExplorerSearch entity) {
        // The statement is reused across entities, and null fields below are skipped rather than
        // bound. Without clearing, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which lets SQLite choose the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.ArrayList<WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            // Index 2 is Properties.Wine_types ordinal 1 plus one; the whole list becomes a single
            // text value.
            stmt.bindString(2, wine_typesConverter.toCsv(wine_types));
        }
 
        Currency currency = entity.getCurrency();
        if (currency != null) {
            // Unlike the list converters, the currency converter is called through a static
            // method.
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }
 
        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            // The Float is widened to double; for example 12.5f is bound as 12.5 and read back as
            // 12.5f.
            stmt.bindDouble(4, price_range_minimum);
        }
 
        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(5, price_range_maximum);
        }
 
        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            stmt.bindDouble(6, average_rating);
        }
 
        java.util.ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(7, wine_style_idsConverter.toCsv(wine_style_ids));
        }
 
        java.util.ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(8, grape_idsConverter.toCsv(grape_ids));
        }
 
        java.util.ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            stmt.bindString(9, country_codesConverter.toCsv(country_codes));
        }
 
        java.util.ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            stmt.bindString(10, wine_yearsConverter.toCsv(wine_years));
        }
 
        java.util.ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(11, food_pairing_idsConverter.toCsv(food_pairing_ids));
        }
 
        java.util.Date created_at = entity.getCreated_at();
        // No null check: a null created_at throws NullPointerException here, before the statement
        // runs.
        stmt.bindLong(12, created_at.getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineExplorerSearch entity) {
        // Same binding as the DatabaseStatement form, but for Android's SQLiteStatement; any
        // change to one must be made to the other.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.ArrayList<WineType> wine_types = entity.getWine_types();
        if (wine_types != null) {
            stmt.bindString(2, wine_typesConverter.toCsv(wine_types));
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }

        Float price_range_minimum = entity.getPrice_range_minimum();
        if (price_range_minimum != null) {
            stmt.bindDouble(4, price_range_minimum);
        }

        Float price_range_maximum = entity.getPrice_range_maximum();
        if (price_range_maximum != null) {
            stmt.bindDouble(5, price_range_maximum);
        }

        Float average_rating = entity.getAverage_rating();
        if (average_rating != null) {
            stmt.bindDouble(6, average_rating);
        }

        java.util.ArrayList<Long> wine_style_ids = entity.getWine_style_ids();
        if (wine_style_ids != null) {
            stmt.bindString(7, wine_style_idsConverter.toCsv(wine_style_ids));
        }

        java.util.ArrayList<Long> grape_ids = entity.getGrape_ids();
        if (grape_ids != null) {
            stmt.bindString(8, grape_idsConverter.toCsv(grape_ids));
        }

        java.util.ArrayList<String> country_codes = entity.getCountry_codes();
        if (country_codes != null) {
            stmt.bindString(9, country_codesConverter.toCsv(country_codes));
        }

        java.util.ArrayList<Integer> wine_years = entity.getWine_years();
        if (wine_years != null) {
            stmt.bindString(10, wine_yearsConverter.toCsv(wine_years));
        }

        java.util.ArrayList<Long> food_pairing_ids = entity.getFood_pairing_ids();
        if (food_pairing_ids != null) {
            stmt.bindString(11, food_pairing_idsConverter.toCsv(food_pairing_ids));
        }

        java.util.Date created_at = entity.getCreated_at();
        stmt.bindLong(12, created_at.getTime());
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(WineExplorerSearch entity) {
        // Runs the base class handling first, then gives the entity the session so its own delete,
        // update and refresh work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset, because the cursor may hold
        // other columns before it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WineExplorerSearch readEntity(Cursor cursor, int offset) {
        // Builds a new instance in the full constructor's argument order. Each nullable column is
        // checked with isNull, so a NULL becomes a null field rather than 0 or a parsed empty
        // value. created_at is read without a check because its column is NOT NULL.
        WineExplorerSearch entity = new WineExplorerSearch(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : WineTypeListConverter.parseWineTypes(cursor.getString(offset + 1)), // wine_types
            cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)), // currency
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // price_range_minimum
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // price_range_maximum
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // average_rating
            cursor.isNull(offset + 6) ? null : LongListConverter.parseLongs(cursor.getString(offset + 6)), // wine_style_ids
            cursor.isNull(offset + 7) ? null : LongListConverter.parseLongs(cursor.getString(offset + 7)), // grape_ids
            cursor.isNull(offset + 8) ? null : StringListConverter.parseStrings(cursor.getString(offset + 8)), // country_codes
            cursor.isNull(offset + 9) ? null : IntegerListConverter.parseIntegers(cursor.getString(offset + 9)), // wine_years
            cursor.isNull(offset + 10) ? null : LongListConverter.parseLongs(cursor.getString(offset + 10)), // food_pairing_ids
            new java.util.Date(cursor.getLong(offset + 11)) // created_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineExplorerSearch entity, int offset) {
        // Overwrites every field of an existing instance in place, in the same order and with the
        // same null rules as the constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWine_types(cursor.isNull(offset + 1) ? null : WineTypeListConverter.parseWineTypes(cursor.getString(offset + 1)));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)));
        entity.setPrice_range_minimum(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPrice_range_maximum(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setAverage_rating(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setWine_style_ids(cursor.isNull(offset + 6) ? null : LongListConverter.parseLongs(cursor.getString(offset + 6)));
        entity.setGrape_ids(cursor.isNull(offset + 7) ? null : LongListConverter.parseLongs(cursor.getString(offset + 7)));
        entity.setCountry_codes(cursor.isNull(offset + 8) ? null : StringListConverter.parseStrings(cursor.getString(offset + 8)));
        entity.setWine_years(cursor.isNull(offset + 9) ? null : IntegerListConverter.parseIntegers(cursor.getString(offset + 9)));
        entity.setFood_pairing_ids(cursor.isNull(offset + 10) ? null : LongListConverter.parseLongs(cursor.getString(offset + 10)));
        // A new Date is created each time, so a Date obtained earlier from the old value is not
        // changed.
        entity.setCreated_at(new java.util.Date(cursor.getLong(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineExplorerSearch entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted with a null id, for
        // example, gets id 42 if SQLite stored it as row 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineExplorerSearch entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineExplorerSearch entity) {
        // Unlike getKey, this throws NullPointerException for a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type can be updated.
        return true;
    }
    
}
