/*
 * Maps LastActivity objects to the LAST_ACTIVITY table for greenDAO. bindValues writes an entity's
 * fields into a statement, readEntity and readKey read a cursor row back, and createTable and
 * dropTable manage the schema. The verb passes through ActivityVerbConverter and is stored as
 * TEXT, and the time is stored as INTEGER epoch milliseconds. Column order must match across
 * Properties, CREATE TABLE, the bind indexes and the cursor offsets.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.ActivityVerbConverter;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LAST_ACTIVITY".
 */
public class LastActivityDao extends AbstractDao<LastActivity, Long> {

    public static final String TABLENAME = "LAST_ACTIVITY";

    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the column order used by createTable and the cursor reads. Verb
         * is typed String because the column holds the converter's text, not the enum.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Verb = new Property(1, String.class, "verb", false, "VERB");
        public final static Property OccurredAt = new Property(2, Date.class, "occurredAt", false, "OCCURRED_AT");
    }

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to each entity.
     */
    private DaoSession daoSession;

    public LastActivityDao(DaoConfig config) {
        super(config);
    }

    public LastActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_ACTIVITY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"VERB\" TEXT," +
                "\"OCCURRED_AT\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastActivity entity) {
        // Clears values left by a previous entity, so any field skipped below as null is written
        // as SQL NULL.
        stmt.clearBindings();

        // A null id leaves position 1 as NULL, so on insert SQLite assigns a new row id for the ID
        // INTEGER PRIMARY KEY column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            stmt.bindString(2, ActivityVerbConverter.toName(verb));
        }

        Date occurredAt = entity.getOccurredAt();
        if (occurredAt != null) {
            // Stored as milliseconds since the epoch; a Date 1500 ms after the epoch binds as
            // 1500.
            stmt.bindLong(3, occurredAt.getTime());
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android statement, so both must
     * change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastActivity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            stmt.bindString(2, ActivityVerbConverter.toName(verb));
        }

        Date occurredAt = entity.getOccurredAt();
        if (occurredAt != null) {
            stmt.bindLong(3, occurredAt.getTime());
        }
    }

    @Override
    protected final void attachEntity(LastActivity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastActivity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row. With offset 3, id is read
        // from column 3, verb from 4 and occurredAt from 5.
        LastActivity entity = new LastActivity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : ActivityVerbConverter.fromName(cursor.getString(offset + 1)),
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastActivity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVerb(cursor.isNull(offset + 1) ? null : ActivityVerbConverter.fromName(cursor.getString(offset + 1)));
        entity.setOccurredAt(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(LastActivity entity, long rowId) {
        // Writes the SQLite row id back into the entity so a later update or delete finds the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastActivity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastActivity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
