/*
 * Maps rows of the VOLUME table to Volume objects and back, on top of greenDAO's AbstractDao.
 * bindValues writes an entity's fields into 1-based statement slots in the column order fixed by
 * Properties and createTable, and the readKey and readEntity methods read a cursor in that same
 * order starting at a given offset. attachEntity hands the DAO's session to each entity it
 * receives, which is what lets Volume.delete, update and refresh reach this DAO. The id column is
 * the table's INTEGER PRIMARY KEY, so an insert's rowid is copied straight into the entity. Unlike
 * the ranking DAO, this one offers no join or relation queries.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "VOLUME".
*/
public class VolumeDao extends AbstractDao<Volume, Long> {

    public static final String TABLENAME = "VOLUME";

    /**
     * Properties of entity Volume.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 4 must agree with the column order in createTable, the bind index minus
         * one and the cursor offset; the key column here is named "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Short_name_plural = new Property(2, String.class, "short_name_plural", false, "SHORT_NAME_PLURAL");
        public final static Property Short_name = new Property(3, String.class, "short_name", false, "SHORT_NAME");
        public final static Property Volume_ml = new Property(4, Integer.class, "volume_ml", false, "VOLUME_ML");
    };

    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * on to each entity.
     */
    private DaoSession daoSession;


    public VolumeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VolumeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The prefix lets a repeated call with ifNotExists true leave an existing table alone
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // As an INTEGER PRIMARY KEY, ID is the rowid, so inserting with no id makes SQLite choose
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"VOLUME\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"SHORT_NAME_PLURAL\" TEXT," + // 2: short_name_plural
                "\"SHORT_NAME\" TEXT," + // 3: short_name
                "\"VOLUME_ML\" INTEGER);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOLUME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Volume entity) {
        // Null fields leave their slot unbound, so clearing first turns them into NULL instead of
        // a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot number is the property ordinal plus one, because SQL parameters are 1-based.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String short_name_plural = entity.getShort_name_plural();
        if (short_name_plural != null) {
            stmt.bindString(3, short_name_plural);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(4, short_name);
        }
 
        Integer volume_ml = entity.getVolume_ml();
        if (volume_ml != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(5, volume_ml);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Volume entity) {
        // Same slots and null handling as the DatabaseStatement overload; the two must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String short_name_plural = entity.getShort_name_plural();
        if (short_name_plural != null) {
            stmt.bindString(3, short_name_plural);
        }
 
        String short_name = entity.getShort_name();
        if (short_name != null) {
            stmt.bindString(4, short_name);
        }
 
        Integer volume_ml = entity.getVolume_ml();
        if (volume_ml != null) {
            stmt.bindLong(5, volume_ml);
        }
    }

    @Override
    protected final void attachEntity(Volume entity) {
        // The base class registers the entity before the session is set on it, which enables the
        // entity's own delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Volume readEntity(Cursor cursor, int offset) {
        // Arguments follow the Volume constructor's order; each isNull check keeps SQL NULL as
        // Java null instead of a zero.
        Volume entity = new Volume( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // short_name_plural
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // short_name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // volume_ml
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Volume entity, int offset) {
        // Refills an existing object with the same mapping as the constructor path, so the two
        // readEntity methods must stay aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setShort_name_plural(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShort_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVolume_ml(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Volume entity, long rowId) {
        // The rowid is the ID value itself, so it becomes the entity's id and its returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Volume entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Volume entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true permits update calls on Volume entities.
        return true;
    }
    
}
