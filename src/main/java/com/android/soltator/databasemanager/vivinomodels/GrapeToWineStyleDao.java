/*
 * Maps GrapeToWineStyle objects to the GRAPE_TO_WINE_STYLE table and adds queries that load the
 * linked Grape in the same SQL statement. The plain path (bindValues, readEntity, readKey) works
 * on the table's four columns. The deep path builds a SELECT that joins GRAPE, reads this entity's
 * columns first and the grape's columns after them, and attaches the grape through setGrape.
 * _queryWineStyle_GrapeToWineStyleList serves a wine style's to-many list by building one
 * parameterized query lazily and reusing it. The deep loaders fetch the GrapeDao from the session,
 * so they need the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE_TO_WINE_STYLE".
*/
public class GrapeToWineStyleDao extends AbstractDao<GrapeToWineStyle, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE_STYLE";

    /**
     * Properties of entity GrapeToWineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Typically = new Property(1, Integer.class, "typically", false, "TYPICALLY");
        /**
         * Unlike the other link tables, the nullable TYPICALLY value sits at ordinal 1, before the
         * two ids, and the bind and read positions follow that order.
         */
        public final static Property GrapeId = new Property(2, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property WineStyleId = new Property(3, long.class, "wineStyleId", false, "WINE_STYLE_ID");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and then shared by all callers.
     */
    private Query<GrapeToWineStyle> wineStyle_GrapeToWineStyleListQuery;

    public GrapeToWineStyleDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeToWineStyleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_WINE_STYLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPICALLY\" INTEGER," + // 1: typically
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 2: grapeId
                "\"WINE_STYLE_ID\" INTEGER NOT NULL );"); // 3: wineStyleId
        // Only the composite unique index is created, so each grape and wine style pair can be
        // stored once; a duplicate pair makes the insert fail.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_WINE_STYLE_GRAPE_ID_WINE_STYLE_ID" + " ON \"GRAPE_TO_WINE_STYLE\"" + " (\"GRAPE_ID\" ASC,\"WINE_STYLE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToWineStyle entity) {
        // Clearing removes the previous entity's values; a null id or typically then goes in as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer typically = entity.getTypically();
        if (typically != null) {
            stmt.bindLong(2, typically);
        }
        stmt.bindLong(3, entity.getGrapeId());
        stmt.bindLong(4, entity.getWineStyleId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToWineStyle entity) {
        // Uses the same layout as the DatabaseStatement variant: id at 1, typically at 2, grapeId
        // at 3, wineStyleId at 4.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer typically = entity.getTypically();
        if (typically != null) {
            stmt.bindLong(2, typically);
        }
        stmt.bindLong(3, entity.getGrapeId());
        stmt.bindLong(4, entity.getWineStyleId());
    }

    @Override
    protected final void attachEntity(GrapeToWineStyle entity) {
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
    public GrapeToWineStyle readEntity(Cursor cursor, int offset) {
        // Reads cursor positions offset to offset + 3; in a deep row the offset is 0 and the
        // grape's columns start at 4.
        GrapeToWineStyle entity = new GrapeToWineStyle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // typically
            cursor.getLong(offset + 2), // grapeId
            cursor.getLong(offset + 3) // wineStyleId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrapeToWineStyle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTypically(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setGrapeId(cursor.getLong(offset + 2));
        entity.setWineStyleId(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GrapeToWineStyle entity, long rowId) {
        // Writes the generated row id into the entity so later update and delete calls find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrapeToWineStyle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GrapeToWineStyle entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "grapeToWineStyleList" to-many relationship of a wine style. */
    public List<GrapeToWineStyle> _queryWineStyle_GrapeToWineStyleList(long wineStyleId) {
        // The lock guards only the one-time build of the shared query. Each call then takes the
        // query from forCurrentThread() and supplies wineStyleId at index 0.
        synchronized (this) {
            if (wineStyle_GrapeToWineStyleListQuery == null) {
                QueryBuilder<GrapeToWineStyle> queryBuilder = queryBuilder();
                // eq(null) reserves parameter slot 0 in the built query; the actual id is set on
                // each call below.
                queryBuilder.where(Properties.WineStyleId.eq(null));
                wineStyle_GrapeToWineStyleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb other threads using the shared query.
        Query<GrapeToWineStyle> query = wineStyle_GrapeToWineStyleListQuery.forCurrentThread();
        query.setParameter(0, wineStyleId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The text is cached after the first call. It lists this table's columns under alias
            // T, then the Grape columns under T0, and ends with a space so a WHERE clause can be
            // appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getGrapeDao().getAllColumns());
            builder.append(" FROM GRAPE_TO_WINE_STYLE T");
            // The LEFT JOIN keeps link rows whose grape row is absent; their T0 columns come back
            // NULL.
            builder.append(" LEFT JOIN GRAPE T0 ON T.\"GRAPE_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected GrapeToWineStyle loadCurrentDeep(Cursor cursor, boolean lock) {
        GrapeToWineStyle entity = loadCurrent(cursor, 0, lock);
        // The Grape columns start right after this entity's own, e.g. at offset 4 when
        // getAllColumns has four entries.
        int offset = getAllColumns().length;

        Grape grape = loadCurrentOther(daoSession.getGrapeDao(), cursor, offset);
         // The null check matters because setGrape throws on null, which it would get for a
         // left-joined row with no grape.
         if(grape != null) {
            entity.setGrape(grape);
        }

        return entity;    
    }
    
    public GrapeToWineStyle loadDeep(Long key) {
        // Throws for entities without a single-column key; a null key returns null without running
        // a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument that fills the primary-key placeholder
        // appended above.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null and more than one row throws. lock is true because no outer
            // identity-scope lock is held here.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new GrapeToWineStyle objects. */
    public List<GrapeToWineStyle> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<GrapeToWineStyle> list = new ArrayList<GrapeToWineStyle>(count);
        
        // An empty cursor returns the empty list without locking the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole loop and sized for count entries, which
                // is why each row is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // Releases the scope lock before rethrowing, so a failing row does not leave
                    // it held.
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw e;
                }
            } while (moveToNext);
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }    
    
    protected List<GrapeToWineStyle> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Unlike loadAllDeepFromCursor, this closes the cursor, even when loading throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<GrapeToWineStyle> queryDeep(String where, String... selectionArg) {
        // where is appended right after the join text, so it must start with its own keyword, e.g.
        // queryDeep("WHERE T.\"WINE_STYLE_ID\"=?", "3"); the selectionArg values fill its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
