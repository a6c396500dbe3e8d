/*
 * Maps DrinkingWindow entities, a pair of int years plus an id, to rows of DRINKING_WINDOW. The id
 * sits last, at cursor offset 2 and bind index 3, so readKey, bindValues and readEntity address it
 * there rather than first. The years are primitive ints, bound and read without null checks, which
 * matches their NOT NULL columns.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DRINKING_WINDOW".
*/
public class DrinkingWindowDao extends AbstractDao<DrinkingWindow, Long> {

    public static final String TABLENAME = "DRINKING_WINDOW";

    /**
     * Properties of entity DrinkingWindow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Start_year = new Property(0, int.class, "start_year", false, "START_YEAR");
        public final static Property End_year = new Property(1, int.class, "end_year", false, "END_YEAR");
        /**
         * Ordinal 2 places the key after both year columns; every offset + 2 and bind index 3 in
         * this class depends on that order.
         */
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }

    private DaoSession daoSession;


    public DrinkingWindowDao(DaoConfig config) {
        super(config);
    }
    
    public DrinkingWindowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order fixes the cursor positions: START_YEAR at offset + 0, END_YEAR at
        // offset + 1 and _id at offset + 2.
        db.execSQL("CREATE TABLE " + constraint + "\"DRINKING_WINDOW\" (" + //
                "\"START_YEAR\" INTEGER NOT NULL ," + // 0: start_year
                "\"END_YEAR\" INTEGER NOT NULL ," + // 1: end_year
                "\"_id\" INTEGER PRIMARY KEY );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINKING_WINDOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrinkingWindow entity) {
        // Clearing first matters because the id binding is skipped when the id is null. Without
        // it, a reused statement would keep the previous entity's id at index 3.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getStart_year());
        stmt.bindLong(2, entity.getEnd_year());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DrinkingWindow entity) {
        stmt.clearBindings();
        // Mirrors the DatabaseStatement overload, with the int years widened to long for bindLong.
        stmt.bindLong(1, entity.getStart_year());
        stmt.bindLong(2, entity.getEnd_year());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void attachEntity(DrinkingWindow entity) {
        super.attachEntity(entity);
        // Receives null if this DAO was built with the one-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With a cursor whose entity columns start at offset 4, the key comes from column 6.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public DrinkingWindow readEntity(Cursor cursor, int offset) {
        // Only the id is checked for null; the year columns are NOT NULL and are read straight
        // into ints.
        DrinkingWindow entity = new DrinkingWindow( //
            cursor.getInt(offset + 0), // start_year
            cursor.getInt(offset + 1), // end_year
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrinkingWindow entity, int offset) {
        entity.setStart_year(cursor.getInt(offset + 0));
        entity.setEnd_year(cursor.getInt(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DrinkingWindow entity, long rowId) {
        // Stores the rowid SQLite chose when the id was null, since _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrinkingWindow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrinkingWindow entity) {
        // Needs a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
