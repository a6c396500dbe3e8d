/*
 * Maps WineStatistics objects to rows of the WINE_STATISTICS table for greenDAO. The static
 * methods create and drop the table, bindValues writes an entity's id, average and count into
 * statement slots 1 to 3, and readKey and readEntity read them back from a cursor, starting at a
 * given column offset. The ordinals in Properties, the CREATE TABLE column order, the bind indexes
 * (each one higher than its ordinal) and the cursor offsets must stay aligned. attachEntity hands
 * the session to each attached entity so its delete, update and refresh calls have a DAO to use.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class WineStatisticsDao extends AbstractDao<WineStatistics, Long> {

    public static final String TABLENAME = "WINE_STATISTICS";

    /**
     * Properties of entity WineStatistics.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column's position, used as the cursor offset; true marks the primary
         * key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Ratings_average = new Property(1, Float.class, "ratings_average", false, "RATINGS_AVERAGE");
        public final static Property Ratings_count = new Property(2, Integer.class, "ratings_count", false, "RATINGS_COUNT");
    }

    private DaoSession daoSession;


    public WineStatisticsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public WineStatisticsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, repeated setup skips an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STATISTICS\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"RATINGS_AVERAGE\" REAL," + // 1: ratings_average
                "\"RATINGS_COUNT\" INTEGER);"); // 2: ratings_count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STATISTICS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStatistics entity) {
        // Null fields are skipped rather than bound, so clearing first makes them SQL NULL instead
        // of a value left over from an earlier entity on a reused statement.
        stmt.clearBindings();

        // The id is a primitive long, so it is always bound, including 0.
        stmt.bindLong(1, entity.getId());
 
        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            // The REAL column receives the float widened to a double.
            stmt.bindDouble(2, ratings_average.floatValue());
        }
 
        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(3, ratings_count.intValue());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStatistics entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());
 
        Float ratings_average = entity.getRatings_average();
        if (ratings_average != null) {
            stmt.bindDouble(2, ratings_average);
        }
 
        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(3, ratings_count);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, hence offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WineStatistics readEntity(Cursor cursor, int offset) {
        WineStatistics entity = new WineStatistics( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // ratings_average
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // ratings_count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WineStatistics entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setRatings_average(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setRatings_count(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(WineStatistics entity, long rowId) {
        // The row id from the insert becomes the entity's id; for example, an insert returning 7
        // sets id to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WineStatistics entity) {
        if(entity != null) {
            // The primitive id is boxed, so any non-null entity yields a key, even 0.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(WineStatistics entity) {
        // Throws for every entity, because a primitive long id has no null state to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override    
    protected final void attachEntity(WineStatistics entity) {
        super.attachEntity(entity);
        // Passes the session this DAO was built with; after the one-argument constructor it is
        // null, leaving the entity detached so its delete, update and refresh throw DaoException.
        entity.__setDaoSession(daoSession);
    }

}
