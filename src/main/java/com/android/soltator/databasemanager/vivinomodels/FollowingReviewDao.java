/*
 * Maps FollowingReview entities to the FOLLOWING_REVIEW table, each row pairing a review id with a
 * wine id. The key column is "_id" and is nullable, so a new entity can be inserted without an id
 * and receive the SQLite row id afterwards. A unique index on (REVIEW_ID, WINE_ID) lets each pair
 * be stored only once. The session from the constructor is handed to each attached entity.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "FOLLOWING_REVIEW".
*/
public class FollowingReviewDao extends AbstractDao<FollowingReview, Long> {

    public static final String TABLENAME = "FOLLOWING_REVIEW";

    /**
     * Properties of entity FollowingReview.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Unlike the other tables here, the key column is named "_id"; queries that name the
         * column must use this spelling.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ReviewId = new Property(1, long.class, "reviewId", false, "REVIEW_ID");
        public final static Property WineId = new Property(2, long.class, "wineId", false, "WINE_ID");
    };

    private DaoSession daoSession;


    public FollowingReviewDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FollowingReviewDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FOLLOWING_REVIEW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"REVIEW_ID\" INTEGER NOT NULL ," + // 1: reviewId
                "\"WINE_ID\" INTEGER NOT NULL );"); // 2: wineId
        // Inserting the same pair twice, for example review 5 with wine 8, breaks this unique
        // index and makes the second insert fail.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_FOLLOWING_REVIEW_REVIEW_ID_WINE_ID ON \"FOLLOWING_REVIEW\"" +
                " (\"REVIEW_ID\" ASC,\"WINE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOLLOWING_REVIEW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FollowingReview entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // reviewId and wineId are primitives and are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getReviewId());
        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FollowingReview entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReviewId());
        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    protected final void attachEntity(FollowingReview entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" reads as a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FollowingReview readEntity(Cursor cursor, int offset) {
        FollowingReview entity = new FollowingReview( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // reviewId
            cursor.getLong(offset + 2) // wineId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FollowingReview entity, int offset) {
        // Refreshes an existing instance in place, using the same column order and null handling
        // as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReviewId(cursor.getLong(offset + 1));
        entity.setWineId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FollowingReview entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, so hasKey turns true after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FollowingReview entity) {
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
    public boolean hasKey(FollowingReview entity) {
        // False for an entity not yet inserted and without an id set.
        return entity.getId() != null;
    }

}
