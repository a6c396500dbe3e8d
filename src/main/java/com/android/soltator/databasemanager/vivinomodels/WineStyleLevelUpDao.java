/*
 * Maps WineStyleLevelUp objects to WINE_STYLE_LEVEL_UP for greenDAO, with every column NOT NULL
 * and every field a primitive. bindValues writes parameters 1 to 4 in the column order of
 * createTable, storing the animated flag as 1 or 0. readEntity reads the same order back from a
 * cursor offset and turns the stored integer into a boolean by comparing it with zero. Because the
 * id is a primitive long it is always bound, so an insert stores the entity's own id value;
 * updateKeyAfterInsert still copies the row id back.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table WINE_STYLE_LEVEL_UP.
*/
public class WineStyleLevelUpDao extends AbstractDao<WineStyleLevelUp, Long> {

    public static final String TABLENAME = "WINE_STYLE_LEVEL_UP";

    /**
     * Properties of entity WineStyleLevelUp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primitive types mean no field can be null, matching the NOT NULL columns in createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Style_id = new Property(1, long.class, "style_id", false, "STYLE_ID");
        public final static Property Level_id = new Property(2, long.class, "level_id", false, "LEVEL_ID");
        public final static Property Animated = new Property(3, boolean.class, "animated", false, "ANIMATED");
    };

    /**
     * Handed to entities in attachEntity; null when the config-only constructor is used.
     */
    private DaoSession daoSession;


    public WineStyleLevelUpDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WineStyleLevelUpDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean type, so ANIMATED is an INTEGER holding 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_LEVEL_UP\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"STYLE_ID\" INTEGER NOT NULL ," + // 1: style_id
                "\"LEVEL_ID\" INTEGER NOT NULL ," + // 2: level_id
                "\"ANIMATED\" INTEGER NOT NULL );"); // 3: animated
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_LEVEL_UP\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleLevelUp entity) {
        stmt.clearBindings();
        // All four values are bound unconditionally; an entity whose id was never set binds 0 as
        // its key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStyle_id());
        stmt.bindLong(3, entity.getLevel_id());
        // true binds 1L and false binds 0L.
        stmt.bindLong(4, entity.getAnimated() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleLevelUp entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getStyle_id());
        stmt.bindLong(3, entity.getLevel_id());
        stmt.bindLong(4, entity.getAnimated() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(WineStyleLevelUp entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made, since the ID column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WineStyleLevelUp readEntity(Cursor cursor, int offset) {
        // Any non-zero stored ANIMATED value reads as true, e.g. 1 gives true and 0 gives false.
        WineStyleLevelUp entity = new WineStyleLevelUp( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // style_id
            cursor.getLong(offset + 2), // level_id
            cursor.getShort(offset + 3) != 0 // animated
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineStyleLevelUp entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.getLong(offset + 1));
        entity.setLevel_id(cursor.getLong(offset + 2));
        entity.setAnimated(cursor.getShort(offset + 3) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineStyleLevelUp entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineStyleLevelUp entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineStyleLevelUp entity) {
        // The key is a primitive long with no unset state, so this check throws for every entity
        // instead of answering.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Rows of this table may be updated by primary key.
        return true;
    }
    
}
