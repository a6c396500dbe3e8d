/*
 * Maps MarketPrice records to the MARKET_PRICE table: the id as INTEGER PRIMARY KEY, the type as
 * TEXT produced by PriceAvailabilityTypeConverter, and amount and discounted_from as REAL NOT
 * NULL. bindValues writes positions 1 to 4 in that order and readEntity reads the same columns
 * from a cursor offset, so Properties, CREATE TABLE, the bind indexes and the cursor offsets must
 * change together.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.PriceAvailabilityTypeConverter;
import com.android.soltator.databasemanager.othermodels.PriceAvailabilityType;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MARKET_PRICE".
 */
public class MarketPriceDao extends AbstractDao<MarketPrice, Long> {

    public static final String TABLENAME = "MARKET_PRICE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * Declared String because the TYPE column holds the converter's text, while the entity
         * field is the enum.
         */
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Amount = new Property(2, float.class, "amount", false, "AMOUNT");
        public final static Property Discounted_from = new Property(3, float.class, "discounted_from", false, "DISCOUNTED_FROM");
    }

    public MarketPriceDao(DaoConfig config) {
        super(config);
    }

    public MarketPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two REAL columns are NOT NULL, which matches the primitive floats that bindValues
        // binds on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"MARKET_PRICE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"AMOUNT\" REAL NOT NULL ," + // 2: amount
                "\"DISCOUNTED_FROM\" REAL NOT NULL );"); // 3: discounted_from
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MARKET_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MarketPrice entity) {
        // Clears old values so that a null type, the only nullable field besides id, is stored as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            stmt.bindString(2, PriceAvailabilityTypeConverter.toName(type));
        }

        // Bound with no null check because the getter returns a primitive float, widened to double
        // here; 2.5f binds as 2.5.
        stmt.bindDouble(3, entity.getAmount());

        stmt.bindDouble(4, entity.getDiscounted_from());
    }

    /**
     * Same column binding as the DatabaseStatement overload, but for a raw SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MarketPrice entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PriceAvailabilityType type = entity.getType();
        if (type != null) {
            stmt.bindString(2, PriceAvailabilityTypeConverter.toName(type));
        }

        stmt.bindDouble(3, entity.getAmount());

        stmt.bindDouble(4, entity.getDiscounted_from());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MarketPrice readEntity(Cursor cursor, int offset) {
        // Only id and type are null-checked. The amount columns are NOT NULL, so getFloat reads
        // them directly and narrows the stored value back to float.
        MarketPrice entity = new MarketPrice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : PriceAvailabilityTypeConverter.fromName(cursor.getString(offset + 1)), // type
            cursor.getFloat(offset + 2), // amount
            cursor.getFloat(offset + 3) // discounted_from
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MarketPrice entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A NULL TYPE column yields a null type without calling the converter.
        entity.setType(cursor.isNull(offset + 1) ? null : PriceAvailabilityTypeConverter.fromName(cursor.getString(offset + 1)));
        entity.setAmount(cursor.getFloat(offset + 2));
        entity.setDiscounted_from(cursor.getFloat(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(MarketPrice entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MarketPrice entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MarketPrice entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
