/*
 * Reads and writes WINE_CRITIC_REVIEW rows as WineCriticReview objects through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes the six fields by
 * column position for inserts and updates, and readKey and readEntity rebuild objects from a
 * cursor starting at a given column offset. The deep path builds one cached SELECT that left-joins
 * WINE_CRITIC, so loadDeep, queryDeep and loadAllDeepFromCursor read a review and its critic from
 * the same row, which loadCurrentDeep splits by column counts. attachEntity and the deep path use
 * the DaoSession given to the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "WINE_CRITIC_REVIEW".
 */
public class WineCriticReviewDao extends AbstractDao<WineCriticReview, Long> {

    public static final String TABLENAME = "WINE_CRITIC_REVIEW";

    /**
     * Properties of entity WineCriticReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in createTable and the cursor offset used by
         * readEntity; the bind index in bindValues is that ordinal plus one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Vintage_id = new Property(1, long.class, "vintage_id", false, "VINTAGE_ID");
        public final static Property Wine_critic_id = new Property(2, long.class, "wine_critic_id", false, "WINE_CRITIC_ID");
        public final static Property Score = new Property(3, String.class, "score", false, "SCORE");
        public final static Property Score_normalized = new Property(4, int.class, "score_normalized", false, "SCORE_NORMALIZED");
        /**
         * Stored as an INTEGER of epoch milliseconds: bindValues writes Date.getTime() and
         * readEntity wraps the long in a new Date.
         */
        public final static Property Reviewed_at = new Property(5, Date.class, "reviewed_at", false, "REVIEWED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryVintage_WineCriticReviewList and then shared by every thread
     * through forCurrentThread copies.
     */
    private Query<WineCriticReview> vintage_WineCriticReviewListQuery;

    /**
     * Deep SELECT text, built once by getSelectDeep and reused for every deep query.
     */
    private String selectDeep;

    public WineCriticReviewDao(DaoConfig config) {
        super(config);
    }
    
    public WineCriticReviewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is NOT NULL, which is why bindValues binds all six fields without null
        // checks and readEntity reads them without isNull tests.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_CRITIC_REVIEW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 1: vintage_id
                "\"WINE_CRITIC_ID\" INTEGER NOT NULL ," + // 2: wine_critic_id
                "\"SCORE\" TEXT NOT NULL ," + // 3: score
                "\"SCORE_NORMALIZED\" INTEGER NOT NULL ," + // 4: score_normalized
                "\"REVIEWED_AT\" INTEGER NOT NULL );"); // 5: reviewed_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_CRITIC_REVIEW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineCriticReview entity) {
        // Clears values left from a previous use of the same statement before all six positions
        // are bound again.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVintage_id());
        stmt.bindLong(3, entity.getWine_critic_id());
        stmt.bindString(4, entity.getScore());
        stmt.bindLong(5, entity.getScore_normalized());
        // A null reviewed_at throws NullPointerException here; a Date 1000 ms after the epoch is
        // stored as 1000.
        stmt.bindLong(6, entity.getReviewed_at().getTime());
    }

    /**
     * Same mapping as the DatabaseStatement variant, for a raw SQLiteStatement; the two must bind
     * identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineCriticReview entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVintage_id());
        stmt.bindLong(3, entity.getWine_critic_id());
        stmt.bindString(4, entity.getScore());
        stmt.bindLong(5, entity.getScore_normalized());
        stmt.bindLong(6, entity.getReviewed_at().getTime());
    }

    @Override
    protected final void attachEntity(WineCriticReview entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session, which
        // is null if the one-argument constructor built the DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of this entity's block; offset shifts it when the block
        // starts later in a joined row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public WineCriticReview readEntity(Cursor cursor, int offset) {
        // Builds a new object from six consecutive columns beginning at offset, so with offset 0
        // it reads columns 0 to 5.
        WineCriticReview entity = new WineCriticReview( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vintage_id
            cursor.getLong(offset + 2), // wine_critic_id
            cursor.getString(offset + 3), // score
            cursor.getInt(offset + 4), // score_normalized
            new Date(cursor.getLong(offset + 5)) // reviewed_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WineCriticReview entity, int offset) {
        // Refresh variant: overwrites the fields of an existing instance in place, using the same
        // column order, instead of allocating a new one.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVintage_id(cursor.getLong(offset + 1));
        entity.setWine_critic_id(cursor.getLong(offset + 2));
        entity.setScore(cursor.getString(offset + 3));
        entity.setScore_normalized(cursor.getInt(offset + 4));
        entity.setReviewed_at(new Date(cursor.getLong(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WineCriticReview entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so SQLite's rowId is the id value, and it is copied back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WineCriticReview entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineCriticReview entity) {
        // Any call throws; with a primitive long id there is no absent-key state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "vintage_WineCriticReviewList" to-many relationship of Vintage. */
    public List<WineCriticReview> _queryVintage_WineCriticReviewList(long vintage_id) {
        // Locks the DAO so that only one thread builds the shared query when two threads reach it
        // at once.
        synchronized (this) {
            if (vintage_WineCriticReviewListQuery == null) {
                QueryBuilder<WineCriticReview> queryBuilder = queryBuilder();
                // Comparing with null only reserves parameter 0, which setParameter fills with the
                // vintage id on each call.
                queryBuilder.where(Properties.Vintage_id.eq(null));
                vintage_WineCriticReviewListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setting the parameter does not
        // disturb other threads using the shared query.
        Query<WineCriticReview> query = vintage_WineCriticReviewListQuery.forCurrentThread();
        query.setParameter(0, vintage_id);
        return query.list();
    }

    /**
     * Selects the review's columns under alias T, then the critic's under T0, matching the offsets
     * loadCurrentDeep uses; the trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineCriticDao().getAllColumns());
            builder.append(" FROM WINE_CRITIC_REVIEW T");
            // A LEFT JOIN keeps reviews whose WINE_CRITIC_ID has no critic row; the T0 columns
            // then come back NULL.
            builder.append(" LEFT JOIN WINE_CRITIC T0 ON T.\"WINE_CRITIC_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected WineCriticReview loadCurrentDeep(Cursor cursor, boolean lock) {
        WineCriticReview entity = loadCurrent(cursor, 0, lock);
        // The critic block starts right after the review's six columns, so offset is 6.
        int offset = getAllColumns().length;

        WineCritic wineCritic = loadCurrentOther(daoSession.getWineCriticDao(), cursor, offset);
        // When no critic row was joined, no critic is set and the entity keeps its current value.
        if (wineCritic != null) {
            entity.setWineCritic(wineCritic);
        }

        return entity;    
    }

    public WineCriticReview loadDeep(Long key) {
        // Requires exactly one primary key column, because a single key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T.ID=? so the query selects by the review's own key, passed as a string
        // argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws IllegalStateException; the finally
            // block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single-row load takes the identity scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new WineCriticReview objects. */
    public List<WineCriticReview> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<WineCriticReview> list = new ArrayList<WineCriticReview>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count
            // entries; both the catch block and the code after the loop unlock it, so an exception
            // cannot leave it locked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    // Passes lock false because the batch already holds the scope lock.
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable throwable) {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw(throwable);
                }
            } while (moveToNext);
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }
    
    /**
     * The cursor is closed whether loading succeeds or throws.
     */
    protected List<WineCriticReview> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<WineCriticReview> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the cached SELECT's trailing space, so it must carry
        // its own keyword, for example WHERE T.VINTAGE_ID=? with the argument 5.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
