/*
 * Maps WineSearchHistory entities to the WINE_SEARCH_HISTORY table for greenDAO: an autoincrement
 * _id key, a required unique text and an optional type. bindValues, readEntity and the Properties
 * ordinals share the column order _id, TEXT, TYPE. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table WINE_SEARCH_HISTORY.
*/
public class WineSearchHistoryDao extends AbstractDao<WineSearchHistory, Long> {
	public static final String TABLENAME = "WINE_SEARCH_HISTORY";

	/**
	 * Properties of entity WineSearchHistory.<br/>
	 * Can be used for QueryBuilder and for referencing column names.*/
	public static class Properties  {
		/**
		 * Ordinal 0 is the cursor offset readKey and readEntity use for the key; the column is
		 * named _id, not ID.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Text = new Property(1, String.class, "text", false, "TEXT");
		public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
	};

    private DaoSession daoSession;

    public WineSearchHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public WineSearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT is UNIQUE, so inserting a second row with the same text fails with a constraint
        // error; AUTOINCREMENT keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_SEARCH_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TEXT\" TEXT NOT NULL UNIQUE ," + // 1: text
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineSearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Text is bound without a null check, matching its NOT NULL column, so the entity must
        // carry a text before it is stored.
        stmt.bindString(2, entity.getText());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineSearchHistory entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getText());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    protected final void attachEntity(WineSearchHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public WineSearchHistory readEntity(Cursor cursor, int offset) {
        WineSearchHistory entity = new WineSearchHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // text
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineSearchHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setText(cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineSearchHistory entity, long rowId) {
        // Writes the generated row id back into the entity: after an insert that produced row 42,
        // getId returns 42 and later updates address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineSearchHistory entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(WineSearchHistory entity) {
    	// Dereferences entity directly, so the entity must not be null; an entity not yet inserted
    	// has a null id and counts as having no key.
    	return entity.getId() !=null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
