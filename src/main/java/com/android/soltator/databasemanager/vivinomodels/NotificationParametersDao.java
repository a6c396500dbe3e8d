/*
 * Maps NotificationParameters objects to the NOTIFICATION_PARAMETERS table, with a Long ID key and
 * a PO_ID text column, using greenDAO's AbstractDao. The Properties ordinals, the column order,
 * the bind indexes (ordinal plus one) and the cursor offsets share one order. Writes bind only the
 * fields that are not null, reads map SQL NULL back to null, and an insert copies the assigned
 * rowid into the entity. The entity has no session hooks, so none are attached.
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
 * DAO for table "NOTIFICATION_PARAMETERS".
 */
public class NotificationParametersDao extends AbstractDao<NotificationParameters, Long> {

    public static final String TABLENAME = "NOTIFICATION_PARAMETERS";

    /**
     * Ordinal 0 is the primary key ID; ordinal 1 is PO_ID, bound at index 2 and read at offset
     * plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Po_id = new Property(1, String.class, "po_id", false, "PO_ID");
    }

    public NotificationParametersDao(DaoConfig config) {
        super(config);
    }

    public NotificationParametersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ID as INTEGER PRIMARY KEY aliases the SQLite rowid; PO_ID has no constraint and may be NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFICATION_PARAMETERS\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PO_ID\" TEXT);"); // 1: po_id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFICATION_PARAMETERS\"";
        db.execSQL(sql);
    }

    /**
     * Bindings are cleared first so a previous entity's po_id cannot remain; a null po_id is left
     * unbound and is stored as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotificationParameters entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String po_id = entity.getPo_id();
        if (po_id != null) {
            stmt.bindString(2, po_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NotificationParameters entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String po_id = entity.getPo_id();
        if (po_id != null) {
            stmt.bindString(2, po_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Both columns are read relative to offset, so the entity can sit anywhere in a wider cursor
     * row.
     */
    @Override
    public NotificationParameters readEntity(Cursor cursor, int offset) {
        NotificationParameters entity = new NotificationParameters(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // po_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NotificationParameters entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPo_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * Example: a NotificationParameters with a null id that is stored as rowid 3 gets id 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(NotificationParameters entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NotificationParameters entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NotificationParameters entity) {
        return entity.getId() != null;
    }

    /**
     * Allows the base class to refresh entities in place through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
