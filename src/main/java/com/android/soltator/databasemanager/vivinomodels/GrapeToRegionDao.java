/*
 * Maps GrapeToRegion link rows, each pairing a grape id with a region id, to the GRAPE_TO_REGION
 * table. The column order comes from the Properties ordinals and is repeated in the DDL, the two
 * bindValues overloads and the two readEntity methods, which must be kept in step. GrapeDao's
 * region lookup joins here on GRAPE_ID and filters on REGION_ID through these Properties.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE_TO_REGION".
*/
public class GrapeToRegionDao extends AbstractDao<GrapeToRegion, Long> {

    public static final String TABLENAME = "GRAPE_TO_REGION";

    /**
     * Properties of entity GrapeToRegion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Key column _id at ordinal 0, which is bind index 1 and cursor offset+0; RegionId at
         * ordinal 2 is bind 3 and offset+2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property RegionId = new Property(2, long.class, "regionId", false, "REGION_ID");
    };

    /**
     * Null when the config-only constructor was used; whatever is held here is what attachEntity
     * gives each entity.
     */
    private DaoSession daoSession;


    public GrapeToRegionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeToRegionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY is filled by SQLite when inserted as NULL; GRAPE_ID and
        // REGION_ID are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_REGION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"REGION_ID\" INTEGER NOT NULL );"); // 2: regionId
        // Unique on the grape and region pair, so a repeated link fails to insert instead of
        // duplicating a row in GrapeDao's region results.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_REGION_GRAPE_ID_REGION_ID" +
                " ON \"GRAPE_TO_REGION\" (\"GRAPE_ID\" ASC,\"REGION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToRegion entity) {
        // Reused statements keep old values, so clearing first makes an unbound id insert as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getRegionId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToRegion entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getRegionId());
    }

    @Override
    protected final void attachEntity(GrapeToRegion entity) {
        super.attachEntity(entity);
        // Attaches through the base class, then gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GrapeToRegion readEntity(Cursor cursor, int offset) {
        // Reads the link row starting at offset; only _id may be NULL, so only it is checked.
        GrapeToRegion entity = new GrapeToRegion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2) // regionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrapeToRegion entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setRegionId(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GrapeToRegion entity, long rowId) {
        // Copies the new row id into the entity, so an entity inserted without an id now holds
        // one.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrapeToRegion entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GrapeToRegion entity) {
        // True only once the entity carries an id; a null entity is not accepted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows update on region link rows.
        return true;
    }

}
