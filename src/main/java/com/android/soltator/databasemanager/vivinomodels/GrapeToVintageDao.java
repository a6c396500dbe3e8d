/*
 * Maps GrapeToVintage objects to rows of the GRAPE_TO_VINTAGE table for greenDAO's AbstractDao.
 * Each row links a grape id to a vintage id and has an optional percentage. The static createTable
 * and dropTable manage the schema. bindValues writes an entity into an insert or update statement,
 * and readKey and readEntity turn cursor rows back into objects. Bind index n holds the column
 * that the cursor reads at offset + n - 1, so these methods and the CREATE TABLE text must change
 * together. After an insert, updateKeyAfterInsert stores the generated row id in the entity.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GRAPE_TO_VINTAGE".
*/
public class GrapeToVintageDao extends AbstractDao<GrapeToVintage, Long> {

    public static final String TABLENAME = "GRAPE_TO_VINTAGE";

    /**
     * Properties of entity GrapeToVintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal (0 to 3) is the column's position relative to the cursor offset in
         * readEntity, and one less than its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GrapeId = new Property(1, long.class, "grapeId", false, "GRAPE_ID");
        public final static Property VintageId = new Property(2, long.class, "vintageId", false, "VINTAGE_ID");
        public final static Property Percentage = new Property(3, Integer.class, "percentage", false, "PERCENTAGE");
    }

    /**
     * Handed to each entity in attachEntity; it stays null when the one-argument constructor is
     * used.
     */
    private DaoSession daoSession;


    public GrapeToVintageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GrapeToVintageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GRAPE_TO_VINTAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GRAPE_ID\" INTEGER NOT NULL ," + // 1: grapeId
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 2: vintageId
                "\"PERCENTAGE\" INTEGER);"); // 3: percentage
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_GRAPE_ID ON \"GRAPE_TO_VINTAGE\"" + " (\"GRAPE_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_VINTAGE_ID ON \"GRAPE_TO_VINTAGE\"" + " (\"VINTAGE_ID\" ASC);");
        // With this unique index a grape can appear only once per vintage, so SQLite rejects a
        // second row with the same VINTAGE_ID and GRAPE_ID pair.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GRAPE_TO_VINTAGE_VINTAGE_ID_GRAPE_ID" + " ON \"GRAPE_TO_VINTAGE\"" + " (\"VINTAGE_ID\" ASC,\"GRAPE_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRAPE_TO_VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GrapeToVintage entity) {
        // The statement is reused across entities, so earlier values are cleared first. A null id
        // or percentage is then left unbound and written as NULL, and a NULL _id in an INTEGER
        // PRIMARY KEY column makes SQLite assign a new row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getVintageId());
 
        Integer percentage = entity.getPercentage();
        if (percentage != null) {
            // The Integer is widened to long for binding; readEntity reads it back with getInt.
            stmt.bindLong(4, percentage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GrapeToVintage entity) {
        // Same bindings as the DatabaseStatement variant, for the platform SQLiteStatement type;
        // both must bind the same four positions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getGrapeId());
        stmt.bindLong(3, entity.getVintageId());
 
        Integer percentage = entity.getPercentage();
        if (percentage != null) {
            stmt.bindLong(4, percentage);
        }
    }

    @Override
    protected final void attachEntity(GrapeToVintage entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, e.g. offset 0 reads column 0; a NULL _id yields null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GrapeToVintage readEntity(Cursor cursor, int offset) {
        // grapeId and vintageId are read without a null check because their columns are NOT NULL.
        // With offset 0, columns 0 to 3 fill id, grapeId, vintageId and percentage in that order.
        GrapeToVintage entity = new GrapeToVintage(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // grapeId
            cursor.getLong(offset + 2), // vintageId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // percentage
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GrapeToVintage entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same offsets and
        // null handling as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGrapeId(cursor.getLong(offset + 1));
        entity.setVintageId(cursor.getLong(offset + 2));
        entity.setPercentage(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GrapeToVintage entity, long rowId) {
        // Copies the row id that SQLite generated into the entity, so a later update or delete of
        // the same object targets that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GrapeToVintage entity) {
        // A null entity yields a null key instead of an exception; hasKey below has no such check
        // and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GrapeToVintage entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements for these entities.
        return true;
    }
    
}
