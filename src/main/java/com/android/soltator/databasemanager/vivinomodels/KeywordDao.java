/*
 * Maps Keyword entities to the KEYWORD table, which has an optional integer id, a required keyword
 * and weight, and an optional transliteration and type. The table also gets an ascending index on
 * the keyword column. On insert, an entity with a null id leaves parameter 1 unbound, SQLite
 * assigns the row id, and updateKeyAfterInsert copies it back into the entity. Reading rebuilds or
 * refills an entity from five cursor columns starting at an offset.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "KEYWORD".
*/
public class KeywordDao extends AbstractDao<Keyword, Long> {

    public static final String TABLENAME = "KEYWORD";

    /**
     * Properties of entity Keyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column is named _id and not ID, and queries must use that name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
        public final static Property Transliteration = new Property(2, String.class, "transliteration", false, "TRANSLITERATION");
        public final static Property Weight = new Property(3, int.class, "weight", false, "WEIGHT");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
    };

    private DaoSession daoSession;


    public KeywordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public KeywordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column is the rowid, so an inserted NULL gets a new
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"KEYWORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEYWORD\" TEXT NOT NULL ," + // 1: keyword
                "\"TRANSLITERATION\" TEXT," + // 2: transliteration
                "\"WEIGHT\" INTEGER NOT NULL ," + // 3: weight
                "\"TYPE\" TEXT);"); // 4: type
        // The index reuses the IF NOT EXISTS prefix, so a repeated create with ifNotExists does
        // not fail on the index either.
        db.execSQL("CREATE INDEX " + constraint + "IDX_KEYWORD_KEYWORD" +
                " ON \"KEYWORD\" (\"KEYWORD\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEYWORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Keyword entity) {
        // Clearing matters because null optional fields are skipped, not bound as NULL, and an
        // earlier value would otherwise remain.
        stmt.clearBindings();
 

        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the id on insert.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Bound without a null check, matching the NOT NULL column, so a Keyword must carry a
        // keyword before it is written.
        stmt.bindString(2, entity.getKeyword());
 
        // Transliteration and type are optional and are left as NULL when absent.
        String transliteration = entity.getTransliteration();
        if (transliteration != null) {
            stmt.bindString(3, transliteration);
        }
        // Weight is a primitive and is always bound, widened to long.
        stmt.bindLong(4, entity.getWeight());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Keyword entity) {
        // Same binding for the Android SQLiteStatement type; the Long id is auto-unboxed after its
        // null check.
        stmt.clearBindings();
 

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getKeyword());
 
        String transliteration = entity.getTransliteration();
        if (transliteration != null) {
            stmt.bindString(3, transliteration);
        }
        stmt.bindLong(4, entity.getWeight());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(Keyword entity) {
        super.attachEntity(entity);
        // Attaches the same session that this DAO was constructed with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is at offset plus 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Keyword readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties ordinal order from the offset; keyword and weight are
        // read without null checks, because both columns are NOT NULL.
        Keyword entity = new Keyword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // keyword
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // transliteration
            cursor.getInt(offset + 3), // weight
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Keyword entity, int offset) {
        // Overwrites every field of an existing instance in place, which is how a refresh reuses
        // the object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.getString(offset + 1));
        entity.setTransliteration(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWeight(cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Keyword entity, long rowId) {
        // For example, an insert whose id was null gets row 42 back, and the entity's id becomes
        // 42 so later updates target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Keyword entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True means existing rows can be updated through this DAO.
        return true;
    }
    
    /** @inheritdoc */
    @SuppressWarnings("static-access")
	@Override
    public boolean hasKey(Keyword entity) {
        // Only an entity that has been inserted or given an id counts as having a key; a null
        // entity is not handled.
        return entity.getId() != null;
    }
	
}
