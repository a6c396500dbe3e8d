/*
 * Maps CorrectionComment entities to the CORRECTION_COMMENT table, where each row holds one
 * optional comment text keyed by LOCAL_USER_VINTAGE_ID. The greenDAO base class calls bindValues
 * to fill the two statement parameters, and readEntity to rebuild entities from cursor columns at
 * a given offset. Both fields may be null, and each is bound or read with a null check.
 * updateKeyAfterInsert writes the rowid SQLite assigns back into the entity's key, and
 * attachEntity hands the entity the DaoSession.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CORRECTION_COMMENT".
*/
public class CorrectionCommentDao extends AbstractDao<CorrectionComment, Long> {

    public static final String TABLENAME = "CORRECTION_COMMENT";

    /**
     * Properties of entity CorrectionComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Index 0 is the primary key and index 1 the comment; bind parameters use these indexes
         * plus one.
         */
        public final static Property LocalUserVintageId = new Property(0, Long.class, "localUserVintageId", true, "LOCAL_USER_VINTAGE_ID");
        public final static Property Comment = new Property(1, String.class, "comment", false, "COMMENT");
    };

    /**
     * Null if the one-argument constructor was used; attachEntity passes it to each entity.
     */
    private DaoSession daoSession;


    public CorrectionCommentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CorrectionCommentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCAL_USER_VINTAGE_ID is an INTEGER PRIMARY KEY without NOT NULL, so an insert with no
        // key lets SQLite pick the rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECTION_COMMENT\" (" + //
                "\"LOCAL_USER_VINTAGE_ID\" INTEGER PRIMARY KEY ," + // 0: localUserVintageId
                "\"COMMENT\" TEXT);"); // 1: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECTION_COMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectionComment entity) {
        // Clearing first means any value skipped below is stored as NULL, not a leftover binding
        // from a previous entity.
        stmt.clearBindings();
 
        // A null key leaves parameter 1 empty, so an insert gets a new rowid; a set key writes
        // that exact row.
        Long localUserVintageId = entity.getLocalUserVintageId();
        if (localUserVintageId != null) {
            stmt.bindLong(1, localUserVintageId);
        }
 
        // A null comment leaves parameter 2 unbound, storing NULL in COMMENT.
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(2, comment);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectionComment entity) {
        // Same binding as above for the platform SQLiteStatement; both variants must stay in step.
        stmt.clearBindings();
 
        Long localUserVintageId = entity.getLocalUserVintageId();
        if (localUserVintageId != null) {
            stmt.bindLong(1, localUserVintageId);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(2, comment);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(CorrectionComment entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CorrectionComment readEntity(Cursor cursor, int offset) {
        // Both fields are read with null checks, so a row with NULL COMMENT yields a null comment.
        CorrectionComment entity = new CorrectionComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localUserVintageId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // comment
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CorrectionComment entity, int offset) {
        entity.setLocalUserVintageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setComment(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CorrectionComment entity, long rowId) {
        // For example, if SQLite returns rowid 7 for the insert, localUserVintageId becomes 7 and
        // 7 is returned as the key.
        entity.setLocalUserVintageId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CorrectionComment entity) {
        if(entity != null) {
            return entity.getLocalUserVintageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CorrectionComment entity) {
        // For example, before its first insert the key is null and this returns false.
        return entity.getLocalUserVintageId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
