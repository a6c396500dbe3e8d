/*
 * Maps GrapeToCorrections link rows, each pairing one grape id with one corrections id, to the
 * GRAPE_TO_CORRECTIONS table. The row layout is set by the Properties ordinals and repeated in
 * createTable, both bindValues overloads and both readEntity methods, which must change together.
 * GrapeDao joins through this table on GRAPE_ID and filters on CORRECTIONS_ID, using the
 * Properties constants declared here. Entities attached here get this DAO's session, which their
 * delete, update and refresh need.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE_TO_CORRECTIONS".
*/
public class GrapeToCorrectionsDao extends AbstractDao<GrapeToCorrections, Long> {

    public static final String TABLENAME = "GRAPE_TO_CORRECTIONS";

    /**
     * Properties of entity GrapeToCorrections.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id here, not ID as in GRAPE; GrapeDao's join uses only GrapeId
         * and CorrectionsId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property CorrectionsId = new Property(2, long.class, "correctionsId", false, "CORRECTIONS_ID");
    };

    /**
     * Null with the config-only constructor; attached entities then get a null session, and their
     * delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;


    public GrapeToCorrectionsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeToCorrectionsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both link columns are NOT NULL, matching the primitive long fields, which stay 0 if
        // never set.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_CORRECTIONS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"CORRECTIONS_ID\" INTEGER NOT NULL );"); // 2: correctionsId
        // An index on CORRECTIONS_ID alone serves the filter in GrapeDao's corrections lookup; the
        // composite index below starts with GRAPE_ID, so by itself it would not.
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_CORRECTIONS_CORRECTIONS_ID" +
                " ON \"GRAPE_TO_CORRECTIONS\" (\"CORRECTIONS_ID\" ASC);");
        // Unique on the pair, so inserting the same grape and corrections ids twice fails with a
        // constraint error; the ifNotExists prefix applies to both indexes too.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_CORRECTIONS_GRAPE_ID_CORRECTIONS_ID" +
                " ON \"GRAPE_TO_CORRECTIONS\" (\"GRAPE_ID\" ASC,\"CORRECTIONS_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_CORRECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToCorrections entity) {
        // Cleared because statements are reused; an unbound id then goes in as NULL and SQLite
        // assigns _id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToCorrections entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getCorrectionsId());
    }

    @Override
    protected final void attachEntity(GrapeToCorrections entity) {
        super.attachEntity(entity);
        // Passes the session on; the entity's __setDaoSession also looks up its own DAO from it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GrapeToCorrections readEntity(Cursor cursor, int offset) {
        // The link ids are read with getLong and no isNull check, because both columns are NOT
        // NULL.
        GrapeToCorrections entity = new GrapeToCorrections( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // correctionsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrapeToCorrections entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setCorrectionsId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GrapeToCorrections entity, long rowId) {
        // Writes SQLite's new row id back into the link entity after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrapeToCorrections entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GrapeToCorrections entity) {
        // False until the link has an id; the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
