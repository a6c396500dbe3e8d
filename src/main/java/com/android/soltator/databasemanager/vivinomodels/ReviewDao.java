/*
 * Maps Review objects to rows of the REVIEW table through greenDAO, and reads them back. The
 * column order is fixed by the Properties ordinals 0–9, and it must match the CREATE TABLE
 * statement, the bind indexes 1–10 in both bindValues overloads and the cursor offsets in
 * readEntity. LOCAL_ID is the primary key: SQLite assigns it on insert, and updateKeyAfterInsert
 * writes it back into the entity. Three lazily built join queries list the reviews linked to a
 * vintage or a wine through link tables. The deep-load methods build one SELECT that LEFT JOINs
 * VINTAGE, USER and ACTIVITY, then split each row by column counts; they need the DaoSession
 * constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "REVIEW".
*/
public class ReviewDao extends AbstractDao<Review, Long> {

    /**
     * The SQL strings below write "REVIEW" out literally instead of using this constant, so a
     * rename must change both.
     */
    public static final String TABLENAME = "REVIEW";

    /**
     * Properties of entity Review.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position: bindValues uses it plus one, and the cursor
         * readers use offset plus it. Only Local_id is flagged as the primary key; Id is an
         * ordinary column that the schema makes UNIQUE.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        /**
         * A primitive float maps to a NOT NULL column, and it is always bound, with no null check.
         */
        public final static Property Rating = new Property(2, float.class, "rating", false, "RATING");
        public final static Property Note = new Property(3, String.class, "note", false, "NOTE");
        public final static Property Language = new Property(4, String.class, "language", false, "LANGUAGE");
        /**
         * Stored as an INTEGER of epoch milliseconds through Date.getTime(), and declared NOT
         * NULL.
         */
        public final static Property Created_at = new Property(5, Date.class, "created_at", false, "CREATED_AT");
        public final static Property User_vintage_id = new Property(6, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public final static Property UserId = new Property(7, Long.class, "userId", false, "USER_ID");
        public final static Property VintageId = new Property(8, Long.class, "vintageId", false, "VINTAGE_ID");
        public final static Property ActivityId = new Property(9, Long.class, "activityId", false, "ACTIVITY_ID");
    };

    /**
     * Set only by the two-argument constructor. getSelectDeep and loadCurrentDeep reach the
     * sibling DAOs through it, so deep loading needs a DAO built that way.
     */
    private DaoSession daoSession;

    /**
     * Caches the deep SELECT prefix; getSelectDeep builds it on first use and reuses it
     * afterwards.
     */
    private String selectDeep;

    /**
     * Compiled join queries, each built once under the lock on this DAO and then shared as
     * templates for per-thread copies.
     */
    private Query<Review> vintage_ReviewListQuery;
    private Query<Review> vintage_WineryReviewsQuery;
    private Query<Review> wine_FollowingReviewsQuery;

    public ReviewDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ReviewDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all three indexes, so with ifNotExists true a
        // rerun skips whatever already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because bindValues and
        // readEntity address columns by position.
        db.execSQL("CREATE TABLE " + constraint + "\"REVIEW\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"RATING\" REAL NOT NULL ," + // 2: rating
                "\"NOTE\" TEXT," + // 3: note
                "\"LANGUAGE\" TEXT," + // 4: language
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 5: created_at
                "\"USER_VINTAGE_ID\" INTEGER UNIQUE ," + // 6: user_vintage_id
                "\"USER_ID\" INTEGER," + // 7: userId
                "\"VINTAGE_ID\" INTEGER," + // 8: vintageId
                "\"ACTIVITY_ID\" INTEGER);"); // 9: activityId
        // Indexes RATING, CREATED_AT and USER_ID in ascending order, for filtering or sorting on
        // those columns.
        db.execSQL("CREATE INDEX " + constraint + "IDX_REVIEW_RATING ON \"REVIEW\"" +
                " (\"RATING\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REVIEW_CREATED_AT ON \"REVIEW\"" +
                " (\"CREATED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_REVIEW_USER_ID ON \"REVIEW\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REVIEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement  statement, Review entity) {
        // Clearing first means a reused statement cannot carry a previous entity's values; any
        // null field below stays unbound and is stored as NULL.
        statement.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            // With a null local_id the slot stays NULL, and SQLite's AUTOINCREMENT assigns a fresh
            // key.
            statement.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            statement.bindLong(2, id);
        }
        statement.bindDouble(3, entity.getRating());
 
        String note = entity.getNote();
        if (note != null) {
            statement.bindString(4, note);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            statement.bindString(5, language);
        }
        // created_at must be non-null here, or getTime() throws a NullPointerException before the
        // row is written.
        statement.bindLong(6, entity.getCreated_at().getTime());
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            statement.bindLong(7, user_vintage_id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            statement.bindLong(8, userId);
        }
 
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            statement.bindLong(9, vintageId);
        }
 
        Long activityId = entity.getActivityId();
        if (activityId != null) {
            statement.bindLong(10, activityId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Review entity) {
        // Same binding for Android's SQLiteStatement; keep it in step with the DatabaseStatement
        // overload above.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindDouble(3, entity.getRating());
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(4, note);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(5, language);
        }
        stmt.bindLong(6, entity.getCreated_at().getTime());
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(7, user_vintage_id);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(8, userId);
        }
 
        Long vintageId = entity.getVintageId();
        if (vintageId != null) {
            stmt.bindLong(9, vintageId);
        }
 
        Long activityId = entity.getActivityId();
        if (activityId != null) {
            stmt.bindLong(10, activityId);
        }
    }

    @Override
    protected final void attachEntity(Review entity) {
        super.attachEntity(entity);
        // Handing the session to the entity is what lets its lazy relationship getters load
        // related rows.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the Review block that starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Review readEntity(Cursor cursor, int offset) {
        // offset lets this read a Review block that starts partway through a joined row, as
        // loadCurrentDeep does. created_at has no null check because the column is NOT NULL.
        Review entity = new Review( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.getFloat(offset + 2), // rating
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // note
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // language
            new Date(cursor.getLong(offset + 5)), // created_at
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // user_vintage_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // vintageId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // activityId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Review entity, int offset) {
        // Refreshes an existing instance in place, in the same column order as the constructor
        // call above.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setRating(cursor.getFloat(offset + 2));
        entity.setNote(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated_at(new Date(cursor.getLong(offset + 5)));
        entity.setUser_vintage_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVintageId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setActivityId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Review entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the key itself, so rowId becomes
        // local_id.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Review entity) {
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Review entity) {
        // False for a Review that has not been inserted yet, since local_id is only filled on
        // insert.
        return entity.getLocal_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to issue UPDATEs for this entity type.
        return true;
    }
    
    /** Internal query for the reviews joined through WineryReview for a vintage. */
    public List<Review> _queryVintage_WineryReviews(long vintageId) {
        // The lock stops two threads from building the query at the same time. The vintageId given
        // to the first caller only seeds the template, and every call rebinds it below.
        synchronized (this) {
            if (vintage_WineryReviewsQuery == null) {
                QueryBuilder<Review> queryBuilder = queryBuilder();
                queryBuilder.join(WineryReview.class, WineryReviewDao.Properties.ReviewId)
                    .where(WineryReviewDao.Properties.VintageId.eq(vintageId));
                vintage_WineryReviewsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for this thread, so setParameter cannot race with other
        // callers. For example, if the first call built the query with 5 and a later call passes
        // 7, parameter 0 becomes 7 for that thread alone.
        Query<Review> query = vintage_WineryReviewsQuery.forCurrentThread();
        // Index 0 is the only WHERE parameter; the join condition contributes no parameter.
        query.setParameter(0, vintageId);
        return query.list();
    }

    /** Internal query for the reviews joined through VintageReview for a vintage. */
    public List<Review> _queryVintage_ReviewList(long vintageId) {
        synchronized (this) {
            if (vintage_ReviewListQuery == null) {
                QueryBuilder<Review> queryBuilder = queryBuilder();
                queryBuilder.join(VintageReview.class, VintageReviewDao.Properties.ReviewId)
                    .where(VintageReviewDao.Properties.VintageId.eq(vintageId));
                vintage_ReviewListQuery = queryBuilder.build();
            }
        }
        Query<Review> query = vintage_ReviewListQuery.forCurrentThread();
        query.setParameter(0, vintageId);
        return query.list();
    }

    /** Internal query for the reviews joined through FollowingReview for a wine. */
    public List<Review> _queryWine_FollowingReviews(long wineId) {
        synchronized (this) {
            if (wine_FollowingReviewsQuery == null) {
                QueryBuilder<Review> queryBuilder = queryBuilder();
                queryBuilder.join(FollowingReview.class, FollowingReviewDao.Properties.ReviewId)
                    .where(FollowingReviewDao.Properties.WineId.eq(wineId));
                wine_FollowingReviewsQuery = queryBuilder.build();
            }
        }
        Query<Review> query = wine_FollowingReviewsQuery.forCurrentThread();
        query.setParameter(0, wineId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces "SELECT T.<review cols>,T0.<vintage cols>,T1.<user cols>,T2.<activity cols>
            // FROM REVIEW T LEFT JOIN ...". loadCurrentDeep relies on this exact column order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVintageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getActivityDao().getAllColumns());
            builder.append(" FROM REVIEW T");
            // LEFT JOIN keeps reviews that have no matching vintage, user or activity; the joined
            // columns then read as NULL.
            builder.append(" LEFT JOIN VINTAGE T0 ON T.\"VINTAGE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN USER T1 ON T.\"USER_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN ACTIVITY T2 ON T.\"ACTIVITY_ID\"=T2.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Review loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the Review block at offset 0. lock is passed through to the identity scope.
        Review entity = loadCurrent(cursor, 0, lock);
        // Offsets add up block by block. With 10 Review columns, the Vintage block starts at 10,
        // and the User block starts at 10 plus the Vintage column count.
        int offset = getAllColumns().length;

        Vintage review_vintage = loadCurrentOther(daoSession.getVintageDao(), cursor, offset);
        entity.setReview_vintage(review_vintage);
        offset += daoSession.getVintageDao().getAllColumns().length;

        User review_user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setReview_user(review_user);
        offset += daoSession.getUserDao().getAllColumns().length;

        Activity review_activity = loadCurrentOther(daoSession.getActivityDao(), cursor, offset);
        entity.setReview_activity(review_activity);

        return entity;    
    }

    public Review loadDeep(Long key) {
        // Requires a single-column primary key, because the WHERE clause below binds exactly one
        // value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."LOCAL_ID"=?, and the key is bound as its decimal string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null; more than one row throws with the actual count; exactly one row
            // is loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Locks the identity scope for this single read; the list loader instead locks once
            // around its whole loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Review objects. */ 
    public List<Review> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count, which is also the room reserved in the identity
        // scope.
        int count = cursor.getCount();
        List<Review> list = new ArrayList<Review>(count);
        
        if (cursor.moveToFirst()) {
            // When an identity scope exists, the calls before the loop are always matched by unlock(),
            // both after the loop and on the failure path.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    // false because the scope was already locked before the loop.
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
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

    /**
     * The cursor is closed even if a row fails to load.
     */
    protected List<Review> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Review> queryDeep(String where, String... selectionArg) {
        // where is appended after "... T2.\"ID\" ". Start it with a clause such as WHERE, and
        // qualify Review columns with T, because the joined tables also have an ID column and a
        // bare "ID" would be ambiguous. Example: queryDeep("WHERE T.\"USER_ID\"=?", "42").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
