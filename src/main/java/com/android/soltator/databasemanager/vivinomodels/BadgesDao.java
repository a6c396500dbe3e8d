/*
 * Maps Badges objects to the BADGES table and back: it creates and drops the table, binds a
 * badge's fields to statements in column order, and rebuilds badges from cursor rows. The key is a
 * nullable Long, so a badge inserted without an id gets the row id SQLite assigns, and that id is
 * then written back into the entity. The award date is kept as an INTEGER count of milliseconds
 * and turned back into a Date when read.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "BADGES".
*/
public class BadgesDao extends AbstractDao<Badges, Long> {

    public static final String TABLENAME = "BADGES";

    /**
     * Properties of entity Badges.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Id is a boxed Long, so null can mean the badge has no row yet; hasKey and the binding
         * code both test for that.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Image = new Property(3, String.class, "image", false, "IMAGE");
        /**
         * Stored in the INTEGER column AWARDED_AT as milliseconds since the epoch, not as text.
         */
        public final static Property Awarded_at = new Property(4, java.util.Date.class, "awarded_at", false, "AWARDED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on to each
     * badge as it is.
     */
    private DaoSession daoSession;


    public BadgesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BadgesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY without NOT NULL, so inserting a NULL id makes SQLite pick the
        // row id itself.
        db.execSQL("CREATE TABLE " + constraint + "\"BADGES\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"IMAGE\" TEXT," + // 3: image
                "\"AWARDED_AT\" INTEGER);"); // 4: awarded_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BADGES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Badges entity) {
        // Clearing first stops a reused statement from carrying an earlier badge's values into
        // fields that are null this time.
        stmt.clearBindings();
 
        // A null id stays unbound and is inserted as NULL, which lets SQLite assign the key that
        // updateKeyAfterInsert then stores.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        // Dates are written as getTime() milliseconds; a badge awarded at the epoch plus one
        // second is stored as 1000.
        java.util.Date awarded_at = entity.getAwarded_at();
        if (awarded_at != null) {
            stmt.bindLong(5, awarded_at.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Badges entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; keep the two
        // in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(4, image);
        }
 
        java.util.Date awarded_at = entity.getAwarded_at();
        if (awarded_at != null) {
            stmt.bindLong(5, awarded_at.getTime());
        }
    }

    @Override
    protected final void attachEntity(Badges entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id column gives a null key rather than 0, which getLong would return for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Badges readEntity(Cursor cursor, int offset) {
        // Every column is checked for NULL first, so missing values come back as null; a stored
        // 1000 in AWARDED_AT becomes a Date one second after the epoch.
        Badges entity = new Badges( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)) // awarded_at
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Badges entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAwarded_at(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Badges entity, long rowId) {
        // Called after insert with the row id SQLite chose, so a badge inserted with a null id
        // holds its real id afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Badges entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Badges entity) {
        // A badge counts as having a key only once its id is non-null, which is the case after
        // insert or after being read from the table.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
