/*
 * Maps WineStyleLevel objects to the WINE_STYLE_LEVEL SQLite table for greenDAO, whose AbstractDao
 * drives inserts, loads and updates through the overrides here. Writes go through bindValues,
 * which fills statement parameters 1 to 3 in the column order that createTable declares. Reads go
 * through readKey and readEntity, which take the same order from a cursor position. After an
 * insert, updateKeyAfterInsert copies the SQLite row id back into the entity, and attachEntity
 * hands each attached entity the DaoSession given to the constructor. All three columns are
 * nullable, so each value is carried boxed and checked for null in both directions.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table WINE_STYLE_LEVEL.
*/
public class WineStyleLevelDao extends AbstractDao<WineStyleLevel, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL";

    /**
     * Properties of entity WineStyleLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order of createTable and the cursor offsets read in
         * readEntity; only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Thresholds_ratings_count = new Property(2, Integer.class, "thresholds_ratings_count", false, "THRESHOLDS_RATINGS_COUNT");
    };

    /**
     * Session handed to attached entities; it stays null when the config-only constructor is used,
     * so entities then receive a null session.
     */
    private DaoSession daoSession;


    public WineStyleLevelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WineStyleLevelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY without NOT NULL, so an insert with a null id leaves parameter
        // 1 unbound and SQLite assigns the next row id, which updateKeyAfterInsert then copies
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_LEVEL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"THRESHOLDS_RATINGS_COUNT\" INTEGER);"); // 2: thresholds_ratings_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_LEVEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleLevel entity) {
        // greenDAO reuses statements, so bindings are cleared first; without this a null field
        // would keep the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer thresholds_ratings_count = entity.getThresholds_ratings_count();
        if (thresholds_ratings_count != null) {
            stmt.bindLong(3, thresholds_ratings_count);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleLevel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer thresholds_ratings_count = entity.getThresholds_ratings_count();
        if (thresholds_ratings_count != null) {
            // The Integer count is widened to long for binding and is read back with getInt in
            // readEntity.
            stmt.bindLong(3, thresholds_ratings_count.intValue());
        }
    }

    @Override
    protected final void attachEntity(WineStyleLevel entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the ID column is NULL at this row; with offset 0 the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WineStyleLevel readEntity(Cursor cursor, int offset) {
        WineStyleLevel entity = new WineStyleLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // thresholds_ratings_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineStyleLevel entity, int offset) {
        // Refills an existing instance from columns offset, offset+1 and offset+2, so this
        // entity's columns can sit after another table's in a joined row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThresholds_ratings_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineStyleLevel entity, long rowId) {
        // SQLite's row id for an INTEGER PRIMARY KEY is the ID value itself, so an insert
        // returning 42 sets the entity's id to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineStyleLevel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineStyleLevel entity) {
        // An entity without an id counts as new, which makes greenDAO's save insert it rather than
        // update it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
