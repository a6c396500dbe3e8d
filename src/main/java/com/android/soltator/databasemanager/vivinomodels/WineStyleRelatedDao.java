/*
 * Maps WineStyleRelated pairs of a style id and a related id to the WINE_STYLE_RELATED table for
 * greenDAO. createTable builds the table with an AUTOINCREMENT key, an index on each id column and
 * a unique index on the pair. bindValues writes the three nullable values to statement parameters
 * 1 to 3, and readEntity reads them back from a cursor in the same order. After an insert,
 * updateKeyAfterInsert copies the generated row id into the entity. attachEntity gives the entity
 * this DaoSession, which is how the entity's own delete, update and refresh reach this DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table WINE_STYLE_RELATED.
*/
public class WineStyleRelatedDao extends AbstractDao<WineStyleRelated, Long> {

    public static final String TABLENAME = "WINE_STYLE_RELATED";

    /**
     * Properties of entity WineStyleRelated.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order of createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Style_id = new Property(1, Long.class, "style_id", false, "STYLE_ID");
        public final static Property Related_id = new Property(2, Long.class, "related_id", false, "RELATED_ID");
    };

    /**
     * Passed to each attached entity so it can find this DAO; null with the config-only
     * constructor.
     */
    private DaoSession daoSession;


    public WineStyleRelatedDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WineStyleRelatedDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes a null id receive a row id larger than any used before in this
        // table, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE_RELATED\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STYLE_ID\" INTEGER," + // 1: style_id
                "\"RELATED_ID\" INTEGER);"); // 2: related_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_STYLE_RELATED_STYLE_ID ON \"WINE_STYLE_RELATED\"" +
                " (\"STYLE_ID\" ASC);");
        // Separate single-column indexes serve lookups by either side of the pair, and reusing the
        // constraint string applies IF NOT EXISTS to each index too.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_STYLE_RELATED_RELATED_ID ON \"WINE_STYLE_RELATED\"" +
                " (\"RELATED_ID\" ASC);");
        // The unique index rejects a second row with the same pair, e.g. inserting (3, 7) twice
        // fails; SQLite treats NULLs as distinct here, so rows with a null in either column do not
        // collide.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WINE_STYLE_RELATED_STYLE_ID_RELATED_ID ON \"WINE_STYLE_RELATED\"" +
                " (\"STYLE_ID\" ASC,\"RELATED_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE_RELATED\"";
        // SQLite removes a table's indexes together with the table, so the three indexes need no
        // separate drops.
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyleRelated entity) {
        // Cached statements are reused, so clearing stops a null field from keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // A null style_id or related_id leaves its parameter unbound, which SQLite stores as NULL.
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id);
        }
 
        Long related_id = entity.getRelated_id();
        if (related_id != null) {
            stmt.bindLong(3, related_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyleRelated entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(2, style_id.longValue());
        }
 
        Long related_id = entity.getRelated_id();
        if (related_id != null) {
            stmt.bindLong(3, related_id.longValue());
        }
    }

    @Override
    protected final void attachEntity(WineStyleRelated entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the ID column is NULL at this row position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WineStyleRelated readEntity(Cursor cursor, int offset) {
        // Columns are read at offset, offset+1 and offset+2, the same order bindValues writes
        // them.
        WineStyleRelated entity = new WineStyleRelated( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // related_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineStyleRelated entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRelated_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineStyleRelated entity, long rowId) {
        // The row id from the insert becomes the entity's id, e.g. row 12 sets id 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineStyleRelated entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineStyleRelated entity) {
        // Entities with a null id are treated as new and are inserted by save instead of updated.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
