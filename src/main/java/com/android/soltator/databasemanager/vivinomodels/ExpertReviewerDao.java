/*
 * Maps ExpertReviewer entities to the EXPERT_REVIEWER table, whose ID, NAME and INITIALS columns
 * may all be null. The key is a boxed Long that can be null before insert. In that case SQLite
 * assigns the ID and updateKeyAfterInsert copies it back, and hasKey tells keyed entities from new
 * ones. Null fields are left unbound when writing and are read back as null using isNull checks.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "EXPERT_REVIEWER".
*/
public class ExpertReviewerDao extends AbstractDao<ExpertReviewer, Long> {

    public static final String TABLENAME = "EXPERT_REVIEWER";

    /**
     * Properties of entity ExpertReviewer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class lets the id be null until the row is inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Initials = new Property(2, String.class, "initials", false, "INITIALS");
    };

    private DaoSession daoSession;


    public ExpertReviewerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ExpertReviewerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID has no NOT NULL, so a NULL ID on insert makes SQLite choose the row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"EXPERT_REVIEWER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"INITIALS\" TEXT);"); // 2: initials
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXPERT_REVIEWER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ExpertReviewer entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, and after clearBindings it is inserted as NULL.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        // Null name and initials are likewise left unbound and stored as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String initials = entity.getInitials();
        if (initials != null) {
            stmt.bindString(3, initials);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExpertReviewer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String initials = entity.getInitials();
        if (initials != null) {
            stmt.bindString(3, initials);
        }
    }

    @Override
    protected final void attachEntity(ExpertReviewer entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL ID column reads as a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ExpertReviewer readEntity(Cursor cursor, int offset) {
        ExpertReviewer entity = new ExpertReviewer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // initials
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ExpertReviewer entity, int offset) {
        // Same null handling as the constructing overload, applied to an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInitials(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ExpertReviewer entity, long rowId) {
        // For example, a reviewer inserted with a null id whose insert returns row id 12 gets id
        // 12 here.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ExpertReviewer entity) {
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
    public boolean hasKey(ExpertReviewer entity) {
        // True only once the entity has an id, either set by the caller or written back after
        // insert.
        return entity.getId() != null;
    }

}
