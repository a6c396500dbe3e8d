/*
 * Maps rows of the VINTAGE_TOP_LIST_RANKING table to VintageTopListRanking objects and back, on
 * top of greenDAO's AbstractDao. Writes pass through the two bindValues overloads, which fill
 * 1-based statement slots in the column order fixed by Properties and createTable. Reads pass
 * through readKey and readEntity, which index the cursor by that same order plus an offset. The
 * DaoSession given to the two-argument constructor is handed to each entity that attachEntity
 * receives, and it also supplies the TopListDao for the deep-load path. getSelectDeep builds and
 * caches a LEFT JOIN with TOP_LIST, and loadDeep, queryDeep and loadAllDeepFromCursor all turn
 * rows of that shape into entities through loadCurrentDeep.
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
 * DAO for table "VINTAGE_TOP_LIST_RANKING".
*/
public class VintageTopListRankingDao extends AbstractDao<VintageTopListRanking, Long> {

    public static final String TABLENAME = "VINTAGE_TOP_LIST_RANKING";

    /**
     * Properties of entity VintageTopListRanking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 must agree with the column order in createTable, with the bind index
         * minus one in bindValues and with the cursor offset in readEntity; the key column is
         * named "_id" here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Rank = new Property(1, Integer.class, "rank", false, "RANK");
        public final static Property Previous_rank = new Property(2, Integer.class, "previous_rank", false, "PREVIOUS_RANK");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
        public final static Property TopListId = new Property(4, Long.class, "topListId", false, "TOP_LIST_ID");
        public final static Property VintageId = new Property(5, Long.class, "vintageId", false, "VINTAGE_ID");
    };

    /**
     * Stays null when the single-argument constructor is used, yet attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    /**
     * Filled on the first getSelectDeep call and reused afterwards.
     */
    private String selectDeep;


    public VintageTopListRankingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VintageTopListRankingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement, so a repeated call with
        // ifNotExists true skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index created next lets each (TOP_LIST_ID, VINTAGE_ID) pair occur only once,
        // so an insert that repeats a pair fails; SQLite treats NULLs as distinct, so rows with a
        // null in either column are not blocked.
        db.execSQL("CREATE TABLE " + constraint + "\"VINTAGE_TOP_LIST_RANKING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"RANK\" INTEGER," + // 1: rank
                "\"PREVIOUS_RANK\" INTEGER," + // 2: previous_rank
                "\"DESCRIPTION\" TEXT," + // 3: description
                "\"TOP_LIST_ID\" INTEGER," + // 4: topListId
                "\"VINTAGE_ID\" INTEGER);");
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VINTAGE_TOP_LIST_RANKING_TOP_LIST_ID_VINTAGE_ID ON \"VINTAGE_TOP_LIST_RANKING\"" +
                " (\"TOP_LIST_ID\" ASC,\"VINTAGE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VINTAGE_TOP_LIST_RANKING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VintageTopListRanking entity) {
        // Null fields are skipped rather than bound, so clearing first makes their slots NULL
        // instead of keeping a value bound for an earlier entity on a reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot number is the property ordinal plus one; an unbound null id inserts NULL into
            // the INTEGER PRIMARY KEY, and SQLite then assigns a fresh rowid.
            stmt.bindLong(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            // The Integer is widened to long, since the statement has no int binder.
            stmt.bindLong(2, rank);
        }
 
        Integer previous_rank = entity.getPrevious_rank();
        if (previous_rank != null) {
            stmt.bindLong(3, previous_rank);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long topListId = entity.getTopListId();
        if (topListId != null) {
            stmt.bindLong(5, topListId);
        }
 
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(6, vintageId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VintageTopListRanking entity) {
        // Same slots and null handling as the DatabaseStatement overload above; the two must
        // change together or the two write paths would store different columns.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer rank = entity.getRank();
        if (rank != null) {
            stmt.bindLong(2, rank);
        }
 
        Integer previous_rank = entity.getPrevious_rank();
        if (previous_rank != null) {
            stmt.bindLong(3, previous_rank);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
 
        Long topListId = entity.getTopListId();
        if (topListId != null) {
            stmt.bindLong(5, topListId);
        }
 
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(6, vintageId);
        }
    }

    @Override
    protected final void attachEntity(VintageTopListRanking entity) {
        // The base class registers the entity first; the session is set afterwards so that the
        // entity can resolve its relations.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset is non-zero when these columns
        // follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public VintageTopListRanking readEntity(Cursor cursor, int offset) {
        // Argument order must match the constructor; each isNull check keeps SQL NULL as Java null
        // rather than the zero a primitive getter would give.
        VintageTopListRanking entity = new VintageTopListRanking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // rank
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // previous_rank
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // description
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // topListId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // vintageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VintageTopListRanking entity, int offset) {
        // Refills an existing object in place with the same column mapping as the constructor
        // path, so the two readEntity methods must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRank(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPrevious_rank(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTopListId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setVintageId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VintageTopListRanking entity, long rowId) {
        // Because "_id" is an INTEGER PRIMARY KEY, it is the rowid itself, so the rowid returned
        // by the insert is the entity's new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(VintageTopListRanking entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VintageTopListRanking entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on these entities.
        return true;
    }
    
    /** Internal query to resolve the "vintage_VintageTopListRankingList" to-many relationship of Vintage. */
    public List<VintageTopListRanking> _queryVintage_VintageTopListRankingList(Long vintageId) {
        // The query is built once under the DAO's lock; eq(null) only reserves parameter 0, which
        // each call then fills in.
        synchronized (this) {
            if (vintage_VintageTopListRankingListQuery == null) {
                QueryBuilder<VintageTopListRanking> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.VintageId.eq(null));
                vintage_VintageTopListRankingListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here does not
        // change a query that another thread is running.
        Query<VintageTopListRanking> query = vintage_VintageTopListRankingListQuery.forCurrentThread();
        query.setParameter(0, vintageId);
        // Returns every ranking whose VINTAGE_ID equals the given value, or an empty list when
        // there is none.
        return query.list();
    }

    private Query<VintageTopListRanking> vintage_VintageTopListRankingListQuery;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The select list puts all six ranking columns under alias T, then all TOP_LIST
            // columns under alias T0, in the order that loadCurrentDeep reads them.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTopListDao().getAllColumns());
            builder.append(" FROM VINTAGE_TOP_LIST_RANKING T");
    
            // LEFT JOIN keeps rankings that have no matching list; their T0 columns then come back
            // as NULL.
            builder.append(" LEFT JOIN TOP_LIST T0 ON T.\"TOP_LIST_ID\"=T0.\"ID\"");
    
            // The trailing space lets callers append "WHERE ..." directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    protected VintageTopListRanking loadCurrentDeep(Cursor cursor, boolean lock) {
        // The ranking occupies the cursor from column 0, and the TOP_LIST columns start right
        // after it; with six ranking columns, offset becomes 6.
        VintageTopListRanking entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The TopList is read from offset onward and stored on the ranking, so a deep load needs
        // no second query.
        TopList topList = loadCurrentOther(daoSession.getTopListDao(), cursor, offset);
        entity.setTopList(topList);

        return entity;    
    }

    public VintageTopListRanking loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column, because a single value is
        // bound below.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so that the key value fills the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument, as rawQuery requires.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, more than one row throws, and exactly one row is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because no identity-scope lock is held for this single load.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new VintageTopListRanking objects. */
    public List<VintageTopListRanking> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count; an empty cursor returns this empty list.
        List<VintageTopListRanking> list = new ArrayList<VintageTopListRanking>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries, so each row is loaded with lock false; finally releases the lock even if a
            // row fails.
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
        return list;
    }
    
    /**
     * Closes the cursor even when reading a row throws.
     */
    protected List<VintageTopListRanking> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<VintageTopListRanking> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the select's trailing space, so it must begin
        // with WHERE (or another clause) and name columns by the aliases T and T0; selectionArg
        // fills its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
