/*
 * Maps CommunityReview entities to the COMMUNITY_REVIEW table, where each row links a review id to
 * a wine id under a unique index on the pair and has a nullable "_id" primary key. The greenDAO
 * base class drives inserts, updates and reads. It calls bindValues to fill statement parameters 1
 * to 3, and readEntity to rebuild objects from cursor columns at a given offset. The deep-load
 * methods add a LEFT JOIN to REVIEW, so each CommunityReview comes back with its Review already
 * attached. They read the review DAO's columns through the DaoSession kept by the two-argument
 * constructor.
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
 * DAO for table "COMMUNITY_REVIEW".
*/
public class CommunityReviewDao extends AbstractDao<CommunityReview, Long> {

    public static final String TABLENAME = "COMMUNITY_REVIEW";

    /**
     * Cached SQL text of the SELECT ... LEFT JOIN prefix, built on the first getSelectDeep call
     * and reused afterwards.
     */
    private String selectDeep;

    /**
     * Properties of entity CommunityReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Column positions 0..2 here must match the bind indexes (each plus one) and the cursor
         * offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReviewId = new Property(1, long.class, "reviewId", false, "REVIEW_ID");
        public final static Property WineId = new Property(2, long.class, "wineId", false, "WINE_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity and every deep-load
     * path read it.
     */
    private DaoSession daoSession;


    public CommunityReviewDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CommunityReviewDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the same prefix goes into both CREATE statements, so repeating the call
        // leaves an existing table and index alone. The unique index over (REVIEW_ID, WINE_ID)
        // makes a second row with the same review/wine pair fail with a constraint error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"COMMUNITY_REVIEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REVIEW_ID\" INTEGER NOT NULL ," + // 1: reviewId
                "\"WINE_ID\" INTEGER NOT NULL );"); // 2: wineId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COMMUNITY_REVIEW_REVIEW_ID_WINE_ID ON \"COMMUNITY_REVIEW\"" +
                " (\"REVIEW_ID\" ASC,\"WINE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMUNITY_REVIEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CommunityReview entity) {
        // Clearing first stops a reused statement from keeping an id bound for a previous entity.
        // An unbound parameter 1 is NULL, so SQLite assigns the rowid on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // reviewId and wineId are bound without a null check, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getReviewId());
        stmt.bindLong(3, entity.getWineId());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CommunityReview entity) {
        // Same binding as the DatabaseStatement variant, for the platform SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReviewId());
        stmt.bindLong(3, entity.getWineId());
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(CommunityReview entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs to resolve its Review relation.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0, so an unsaved row is not mistaken for id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CommunityReview readEntity(Cursor cursor, int offset) {
        // The offset lets this reader work on a joined row. In the deep select, CommunityReview's
        // columns start at 0.
        CommunityReview entity = new CommunityReview( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reviewId
            cursor.getLong(offset + 2) // wineId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CommunityReview entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReviewId(cursor.getLong(offset + 1));
        entity.setWineId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CommunityReview entity, long rowId) {
        // The rowid SQLite returned becomes the entity's id, so a later update or delete of the
        // same object targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CommunityReview entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CommunityReview entity) {
        // An entity counts as having a key only once its id is non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once, the text ends with a space so loadDeep and queryDeep can append their WHERE
        // clause directly. It needs the session-aware constructor, because it reads the review
        // DAO's columns from daoSession.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getReviewDao().getAllColumns());
            builder.append(" FROM COMMUNITY_REVIEW T");
            // A LEFT JOIN keeps a CommunityReview row even when no REVIEW has a matching LOCAL_ID;
            // the T0 columns are then NULL.
            builder.append(" LEFT JOIN REVIEW T0 ON T.\"REVIEW_ID\"=T0.\"LOCAL_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CommunityReview loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table's columns come first in the joined row, so the Review is read starting right
        // after them: with 3 columns here, from offset 3.
        CommunityReview entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Review review = loadCurrentOther(daoSession.getReviewDao(), cursor, offset);
        // Only a review that was actually read is set, so an unmatched join leaves the relation
        // untouched.
        if (review != null) {
            entity.setReview(review);
        }

        return entity;    
    }

    public CommunityReview loadDeep(Long key) {
        // Deep load by key is defined only for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality test on T's key column with one placeholder, which is bound to the key
        // below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Raw queries take string arguments, so the numeric key is passed as its decimal text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single load does not already hold the identity-scope lock,
            // unlike the bulk loop below.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CommunityReview objects. */
    public List<CommunityReview> loadAllDeepFromCursor(Cursor cursor) {
        // The count is read up front to size the list and reserve identity-scope room. An empty
        // cursor returns an empty list without locking.
        int count = cursor.getCount();
        List<CommunityReview> list = new ArrayList<CommunityReview>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope stays locked for the whole loop, which is why each row is loaded with
                // lock false. The finally block unlocks even if a row fails.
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
     * Closes the cursor whether loading succeeds or throws; loadAllDeepFromCursor leaves closing
     * to its caller.
     */
    protected List<CommunityReview> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CommunityReview> queryDeep(String where, String... selectionArg) {
        // where is appended right after the prefix's trailing space, so it must start with its own
        // keyword, e.g. queryDeep("WHERE T.\"WINE_ID\"=?", "42").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
