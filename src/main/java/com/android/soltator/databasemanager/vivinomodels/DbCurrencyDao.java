/*
 * Maps DbCurrency entities to rows of DB_CURRENCY, which holds an id primary key and a unique,
 * non-null text code. Writes go through bindValues, which turns the entity's code into a string
 * with CurrencyConverter.toCode; reads come back through readEntity and
 * CurrencyConverter.fromCode. The column order in createTable, the Properties ordinals, the bind
 * indexes and the cursor offsets must stay in step.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.CurrencyConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DB_CURRENCY".
*/
public class DbCurrencyDao extends AbstractDao<DbCurrency, Long> {

    public static final String TABLENAME = "DB_CURRENCY";
    private final CurrencyConverter codeConverter = new CurrencyConverter();

    /**
     * Properties of entity DbCurrency.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and column _id match cursor offset 0 and bind index 1. The column is INTEGER
         * PRIMARY KEY, so SQLite uses it as the rowid.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "CODE");
    }

    private DaoSession daoSession;


    public DbCurrencyDao(DaoConfig config) {
        super(config);
    }
    
    public DbCurrencyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE on CODE makes SQLite reject a second row whose converted code equals one
        // already stored, so two DbCurrency rows cannot share a code.
        db.execSQL("CREATE TABLE " + constraint + "\"DB_CURRENCY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CODE\" TEXT NOT NULL UNIQUE );"); // 1: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DB_CURRENCY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DbCurrency entity) {
        // The statement may be reused across entities, so clearing first stops an earlier entity's
        // id from staying bound when this one has none. A null id leaves parameter 1 NULL, and
        // SQLite then assigns the next rowid.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Always bound, never skipped like id. The column is NOT NULL, so toCode must not return
        // null for a stored entity.
        stmt.bindString(2, CurrencyConverter.toCode(entity.getCode()));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DbCurrency entity) {
        // Same binding as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindString(2, CurrencyConverter.toCode(entity.getCode()));
    }

    @Override
    protected final void attachEntity(DbCurrency entity) {
        super.attachEntity(entity);
        // daoSession is null when this DAO was built with the one-argument constructor, so the
        // entity then receives null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so with offset 3 the key is
        // read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DbCurrency readEntity(Cursor cursor, int offset) {
        // code is read without an isNull check because the column is NOT NULL. fromCode receives
        // the raw stored string.
        DbCurrency entity = new DbCurrency( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            CurrencyConverter.fromCode(cursor.getString(offset + 1)) // code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DbCurrency entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(CurrencyConverter.fromCode(cursor.getString(offset + 1)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DbCurrency entity, long rowId) {
        // rowId is the rowid SQLite assigned on insert, which equals the stored _id because that
        // column is INTEGER PRIMARY KEY. Writing it back lets the entity be updated or found by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DbCurrency entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DbCurrency entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
