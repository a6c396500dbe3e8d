/*
 * Maps NotificationStatus objects to the NOTIFICATION_STATUS table, whose only column is the Long
 * ID key, through greenDAO's AbstractDao. Writing binds the id when it is present. Reading builds
 * or refills an entity from the ID column at the given cursor offset. After an insert, the rowid
 * SQLite chose is written back into the entity. No session is kept, since NotificationStatus has
 * no session hooks.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTIFICATION_STATUS".
 */
public class NotificationStatusDao extends AbstractDao<NotificationStatus, Long> {

    public static final String TABLENAME = "NOTIFICATION_STATUS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
    }

    public NotificationStatusDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session is passed only to the base class.
     */
    public NotificationStatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * INTEGER PRIMARY KEY makes ID the rowid, so a row inserted without an id gets one from
     * SQLite.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_STATUS\" (" +
                "\"ID\" INTEGER PRIMARY KEY );"); // 0: id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_STATUS\"";
        db.execSQL(sql);
    }

    /**
     * A null id stays unbound, so SQLite assigns the next rowid on insert.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationStatus entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationStatus entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * SQL NULL in the ID column becomes a null id on the new entity.
     */
    @Override
    public NotificationStatus readEntity(Cursor cursor, int offset) {
        NotificationStatus entity = new NotificationStatus(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationStatus entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    /**
     * Example: inserting a NotificationStatus with a null id that becomes rowid 7 sets its id to 7
     * and returns 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationStatus entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe here; hasKey below is not.
     */
    @Override
    public Long getKey(NotificationStatus entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationStatus entity) {
        return entity.getId() != null;
    }

    /**
     * Lets the base class update and refresh existing objects in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
