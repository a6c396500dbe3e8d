/*
 * Maps ExpertReview entities to the EXPERT_REVIEW table, which has ascending indexes on POINTS,
 * VINTAGE_ID and EXPERT_ID. Besides the standard bind and read methods, it offers "deep" loads.
 * These join EXPERT_REVIEWER in a single query and fill each review's reviewer from the same
 * cursor row. A lazily built query lists the reviews that belong to one vintage id. The deep
 * methods call daoSession.getExpertReviewerDao(), so they need the constructor that takes a
 * session.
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
 * DAO for table "EXPERT_REVIEW".
*/
public class ExpertReviewDao extends AbstractDao<ExpertReview, Long> {

    public static final String TABLENAME = "EXPERT_REVIEW";

    /**
     * Properties of entity ExpertReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Points = new Property(1, int.class, "points", false, "POINTS");
        public final static Property VintageId = new Property(2, long.class, "vintageId", false, "VINTAGE_ID");
        public final static Property ExpertId = new Property(3, long.class, "expertId", false, "EXPERT_ID");
    };

    private DaoSession daoSession;

    /**
     * Caches the SELECT prefix for deep loads. It stays null until getSelectDeep first runs.
     */
    private String selectDeep;

    public ExpertReviewDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ExpertReviewDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EXPERT_REVIEW\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"POINTS\" INTEGER NOT NULL ," + // 1: points
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 2: vintageId
                "\"EXPERT_ID\" INTEGER NOT NULL );"); // 3: expertId
        // The same IF NOT EXISTS prefix is applied to each index, so a repeated createTable also
        // skips indexes that already exist.
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXPERT_REVIEW_POINTS ON \"EXPERT_REVIEW\"" +
                " (\"POINTS\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXPERT_REVIEW_VINTAGE_ID ON \"EXPERT_REVIEW\"" +
                " (\"VINTAGE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_EXPERT_REVIEW_EXPERT_ID ON \"EXPERT_REVIEW\"" +
                " (\"EXPERT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPERT_REVIEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpertReview entity) {
        stmt.clearBindings();
        // Both getters box primitive fields, so the unboxing here cannot meet null.
        stmt.bindLong(1, entity.getId().longValue());
        stmt.bindLong(2, entity.getPoints().intValue());
        stmt.bindLong(3, entity.getVintageId());
        stmt.bindLong(4, entity.getExpertId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpertReview entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPoints().intValue());
        stmt.bindLong(3, entity.getVintageId());
        stmt.bindLong(4, entity.getExpertId());
    }

    @Override
    protected final void attachEntity(ExpertReview entity) {
        super.attachEntity(entity);
        // The entity needs this session for getExpertReviewer and for its delete, update and
        // refresh methods.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is NOT NULL, so the key is read without an isNull check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExpertReview readEntity(Cursor cursor, int offset) {
        ExpertReview entity = new ExpertReview( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // points
            cursor.getLong(offset + 2), // vintageId
            cursor.getLong(offset + 3) // expertId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpertReview entity, int offset) {
        // cursor.getLong and cursor.getInt return primitives, so the primitive setter overloads of
        // ExpertReview are chosen.
        entity.setId(cursor.getLong(offset + 0));
        entity.setPoints(cursor.getInt(offset + 1));
        entity.setVintageId(cursor.getLong(offset + 2));
        entity.setExpertId(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExpertReview entity, long rowId) {
        // Writes the row id from the insert back as the entity id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExpertReview entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(ExpertReview entity) {
        // Every call throws, so hasKey cannot be used for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /** Internal query to resolve the "expertReviewList" to-many relationship of Vintage. */
    public List<ExpertReview> _queryVintage_ExpertReviewList(long vintageId) {
        // Synchronizing on the DAO lets only one thread build the shared query. eq(null) only
        // creates parameter slot 0, which each call fills in.
        synchronized (this) {
            if (vintage_ExpertReviewListQuery == null) {
                QueryBuilder<ExpertReview> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.VintageId.eq(null));
                vintage_ExpertReviewListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter does not
        // affect other threads' queries.
        Query<ExpertReview> query = vintage_ExpertReviewListQuery.forCurrentThread();
        // For example, vintageId 42 runs as WHERE VINTAGE_ID = ? with 42 bound.
        query.setParameter(0, vintageId);
        return query.list();
    }
    private Query<ExpertReview> vintage_ExpertReviewListQuery;

    /**
     * Builds "SELECT T.<review columns>,T0.<reviewer columns> FROM EXPERT_REVIEW T LEFT JOIN ... "
     * once. The trailing space lets callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getExpertReviewerDao().getAllColumns());
            builder.append(" FROM EXPERT_REVIEW T");
            // A LEFT JOIN keeps reviews whose reviewer row is missing; the T0 columns then come
            // back as NULL.
            builder.append(" LEFT JOIN EXPERT_REVIEWER T0 ON T.\"EXPERT_ID\"=T0.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ExpertReview loadCurrentDeep(Cursor cursor, boolean lock) {
        ExpertReview entity = loadCurrent(cursor, 0, lock);
        // Review columns come first in the deep select, so the reviewer columns start at the
        // review column count; with the four columns here that index is 4.
        int offset = getAllColumns().length;

        ExpertReviewer expertReviewer = loadCurrentOther(daoSession.getExpertReviewerDao(), cursor, offset);
         // Only a non-null reviewer is set, because setExpertReviewer throws on null. A review
         // without a joined row keeps lazy resolution through getExpertReviewer.
         if(expertReviewer != null) {
            entity.setExpertReviewer(expertReviewer);
        }

        return entity;    
    }
    
    public ExpertReview loadDeep(Long key) {
        // Requires a single primary-key column, since exactly one key value is bound.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its decimal string, the form rawQuery takes for selection
        // arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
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
    
    /** Reads all available rows from the given cursor and returns a list of new ExpertReview objects. */
    public List<ExpertReview> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and the identity-scope reservation.
        int count = cursor.getCount();
        List<ExpertReview> list = new ArrayList<ExpertReview>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop, which is why loadCurrentDeep
            // is called with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable e) {
                    // release the identity scope lock before rethrowing
                    if (identityScope != null) {
                        // Releasing the lock on any failure keeps the identity scope usable for
                        // later loads.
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
     * The cursor is closed even when reading throws.
     */
    protected List<ExpertReview> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ExpertReview> queryDeep(String where, String... selectionArg) {
        // The where argument is appended directly to the select prefix, so it must begin with a
        // clause keyword, for example queryDeep("WHERE T.\"POINTS\" > ?", "90").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
