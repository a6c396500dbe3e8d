/*
 * Maps CellarHistory objects to the CELLAR_HISTORY table and back, keyed by vintage id, with
 * counts of bottles added, consumed and available. It creates and drops the table, binds the key
 * and the three counts to statements in column order, and rebuilds entities from cursor rows at a
 * given offset. A null vintage id is left unbound on insert so SQLite assigns the key, and
 * updateKeyAfterInsert copies that key back into the entity.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CELLAR_HISTORY".
*/
public class CellarHistoryDao extends AbstractDao<CellarHistory, Long> {

    public static final String TABLENAME = "CELLAR_HISTORY";

    /**
     * Properties of entity CellarHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The vintage id is this table's primary key, so there is at most one history row per
         * vintage id.
         */
        public final static Property Vintage_id = new Property(0, Long.class, "vintage_id", true, "VINTAGE_ID");
        public final static Property Added = new Property(1, int.class, "added", false, "ADDED");
        public final static Property Consumed = new Property(2, int.class, "consumed", false, "CONSUMED");
        public final static Property Available = new Property(3, int.class, "available", false, "AVAILABLE");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity hands it on to each
     * entity, which needs it for its cellar list lookup.
     */
    private DaoSession daoSession;


    public CellarHistoryDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CellarHistoryDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VINTAGE_ID is INTEGER PRIMARY KEY and may be NULL on insert, while the three counts are
        // NOT NULL integers.
        db.execSQL("CREATE TABLE " + constraint + "\"CELLAR_HISTORY\" (" + //
                "\"VINTAGE_ID\" INTEGER PRIMARY KEY ," + // 0: vintage_id
                "\"ADDED\" INTEGER NOT NULL ," + // 1: added
                "\"CONSUMED\" INTEGER NOT NULL ," + // 2: consumed
                "\"AVAILABLE\" INTEGER NOT NULL );"); // 3: available
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CELLAR_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CellarHistory entity) {
        // Clearing first keeps an earlier entity's key from being reused when this entity's
        // vintage id is null.
        stmt.clearBindings();
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(1, vintage_id.longValue());
        }
        // The three counts are primitive ints and always bound, so a history never stored with
        // counts gets zeros here.
        stmt.bindLong(2, entity.getAdded());
        stmt.bindLong(3, entity.getConsumed());
        stmt.bindLong(4, entity.getAvailable());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CellarHistory entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; both have to
        // change together.
        stmt.clearBindings();
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(1, vintage_id);
        }
        stmt.bindLong(2, entity.getAdded());
        stmt.bindLong(3, entity.getConsumed());
        stmt.bindLong(4, entity.getAvailable());
    }

    @Override
    protected final void attachEntity(CellarHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column is read as null instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CellarHistory readEntity(Cursor cursor, int offset) {
        // Only the key can be null; the counts are read straight as ints because their columns are
        // NOT NULL.
        CellarHistory entity = new CellarHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // vintage_id
            cursor.getInt(offset + 1), // added
            cursor.getInt(offset + 2), // consumed
            cursor.getInt(offset + 3) // available
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CellarHistory entity, int offset) {
        entity.setVintage_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdded(cursor.getInt(offset + 1));
        entity.setConsumed(cursor.getInt(offset + 2));
        entity.setAvailable(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CellarHistory entity, long rowId) {
        // After an insert with a null vintage id, the entity takes the row id SQLite chose as its
        // vintage id.
        entity.setVintage_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CellarHistory entity) {
        if(entity != null) {
            return entity.getVintage_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CellarHistory entity) {
        // A history has a key only once its vintage id is non-null.
        return entity.getVintage_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
