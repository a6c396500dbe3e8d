/*
 * Maps GrapeToWine objects to rows of the GRAPE_TO_WINE table for greenDAO's AbstractDao; each row
 * is a three-column link between a grape id and a wine id. Schema setup and teardown are static.
 * bindValues fills insert and update statements at bind indexes 1 to 3, and readEntity reads the
 * same columns back at cursor positions offset to offset + 2, so both must follow the CREATE TABLE
 * column order. updateKeyAfterInsert copies the row id that SQLite assigns on insert back into the
 * entity.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE_TO_WINE".
*/
public class GrapeToWineDao extends AbstractDao<GrapeToWine, Long> {

    public static final String TABLENAME = "GRAPE_TO_WINE";

    /**
     * Properties of entity GrapeToWine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        /**
         * A row holds only the key and the two link ids, with no extra payload column.
         */
        public final static Property WineId = new Property(2, long.class, "wineId", false, "WINE_ID");
    }

    /**
     * Given to each entity in attachEntity; it is null if the DAO was built without a session.
     */
    private DaoSession daoSession;


    public GrapeToWineDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeToWineDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_WINE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"WINE_ID\" INTEGER NOT NULL );"); // 2: wineId
        // Separate single-column indexes serve lookups by grape or by wine alone. The unique
        // composite index below forbids linking the same grape to the same wine twice, so such an
        // insert fails with a constraint error.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_WINE_GRAPE_ID ON \"GRAPE_TO_WINE\"" + " (\"GRAPE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_WINE_WINE_ID ON \"GRAPE_TO_WINE\"" + " (\"WINE_ID\" ASC);");
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_WINE_WINE_ID_GRAPE_ID" + " ON \"GRAPE_TO_WINE\"" + " (\"WINE_ID\" ASC,\"GRAPE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_WINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToWine entity) {
        // Clearing first matters because the statement is reused; an unbound id is inserted as
        // NULL, so SQLite picks the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToWine entity) {
        // Mirrors the DatabaseStatement variant for the platform statement type; both bind the
        // same three positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getWineId());
    }

    @Override
    protected final void attachEntity(GrapeToWine entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null, never 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GrapeToWine readEntity(Cursor cursor, int offset) {
        // grapeId and wineId come from NOT NULL columns, so they are read as plain longs. With
        // offset 4, for example, the id is read from column 4 and wineId from column 6.
        GrapeToWine entity = new GrapeToWine(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // wineId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrapeToWine entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setWineId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GrapeToWine entity, long rowId) {
        // Stores the generated row id, so getKey and hasKey now see a key for this object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrapeToWine entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GrapeToWine entity) {
        // Dereferences the entity, so unlike getKey it needs a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
