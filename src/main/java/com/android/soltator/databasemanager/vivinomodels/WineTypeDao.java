/*
 * Maps WineType objects to WINE_TYPE for greenDAO and adds deep loading, which fetches each type
 * together with its background WineImage in one query. The plain path works like the other DAOs:
 * bindValues writes id, name and background_image_id to parameters 1 to 3 and readEntity reads
 * them back. The deep path builds a cached SELECT that joins WINE_IMAGE where BACKGROUND_IMAGE_ID
 * equals its LOCATION. loadCurrentDeep then splits each row, reading WineType from the leading
 * columns and WineImage from the columns after them. loadDeep, loadAllDeepFromCursor and queryDeep
 * all pass rows through loadCurrentDeep and need the session constructor, since they reach the
 * image DAO through daoSession.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table WINE_TYPE.
*/
public class WineTypeDao extends AbstractDao<WineType, Long> {

    public static final String TABLENAME = "WINE_TYPE";

    /**
     * Properties of entity WineType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 fix the column order used by createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Background_image_id = new Property(2, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    };

    /**
     * Required by every deep method to reach the WineImage DAO; it is null with the config-only
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public WineTypeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WineTypeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is nullable INTEGER PRIMARY KEY, so inserting with a null id lets SQLite assign the
        // row id that updateKeyAfterInsert copies back.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_TYPE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"BACKGROUND_IMAGE_ID\" TEXT);"); // 2: background_image_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_TYPE_NAME ON \"WINE_TYPE\"" +
                " (\"NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineType entity) {
        // Statements are reused, so stale bindings are cleared before each entity is bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineType entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    @Override
    protected final void attachEntity(WineType entity) {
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
    public WineType readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+2 in the order bindValues writes them.
        WineType entity = new WineType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // background_image_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackground_image_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineType entity, long rowId) {
        // The SQLite row id from the insert becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineType entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineType entity) {
        // A null id marks the entity as new, so save inserts it.
        return entity.getId() != null;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // T aliases WINE_TYPE and T0 aliases WINE_IMAGE; WineType columns come first and image
            // columns follow, which is the split loadCurrentDeep relies on.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(" FROM WINE_TYPE T");
            // LEFT JOIN keeps types whose BACKGROUND_IMAGE_ID is null or matches no image, with
            // the image columns then NULL.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"BACKGROUND_IMAGE_ID\"=T0.\"LOCATION\"");
            // The trailing space lets callers append WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected WineType loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to loadCurrent, so callers already holding the identity scope
        // lock can pass false.
        WineType entity = loadCurrent(cursor, 0, lock);
        // Image columns start right after WineType's; with three WineType columns they begin at
        // index 3.
        int offset = getAllColumns().length;

        // Reads the WineImage from the same row, starting at that offset.
        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);

        return entity;    
    }
 
    public WineType loadDeep(Long key) {
        // Deep loading by key is defined only for a single primary key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality on T's primary key with a ? placeholder, so the key is matched against
        // WINE_TYPE and not the joined table.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so a key of 5 is passed as "5".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; since ID is unique, a second row can only come from several
            // images sharing one LOCATION, and that is raised as an error instead of picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true because this single load does not already hold the identity scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WineType objects. */
    public List<WineType> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes both the list and the identity scope reservation.
        int count = cursor.getCount();
        List<WineType> list = new ArrayList<WineType>(count);
        
        // An empty cursor skips locking and returns an empty list.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop and sized for count entries, which is
            // why each loadCurrentDeep call passes lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // This method leaves the cursor open; loadDeepAllAndCloseCursor closes it.
        return list;
    }
    
    protected List<WineType> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WineType> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must begin with a keyword such as
        // WHERE and use the T and T0 aliases, e.g. queryDeep("WHERE T."NAME"=?", name).
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Rows of WINE_TYPE may be updated by primary key.
        return true;
    }
    
}
