/*
 * Maps ItemCount entities to the ITEM_COUNT table, which holds a text primary key and an integer
 * count. The entity supplies the key rather than the database. Writes bind the key and count to
 * statement parameters 1 and 2. Reads take the same two columns from a cursor starting at a given
 * offset, either to build a new entity or to refill an existing one.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ITEM_COUNT".
*/
public class ItemCountDao extends AbstractDao<ItemCount, String> {

    public static final String TABLENAME = "ITEM_COUNT";

    /**
     * Properties of entity ItemCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the column order that readEntity reads relative to its offset.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Count = new Property(1, int.class, "count", false, "COUNT");
    }

    /**
     * Kept so that attachEntity can hand it to each entity it attaches.
     */
    private DaoSession daoSession;

    public ItemCountDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ItemCountDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_COUNT\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"COUNT\" INTEGER NOT NULL );"); // 1: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_COUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemCount entity) {
        // Clearing first stops a value bound for an earlier entity from staying in a reused
        // statement.
        stmt.clearBindings();

        String key = entity.getKey();
        // A null key leaves parameter 1 unbound, which SQLite treats as NULL, and the NOT NULL
        // primary key then rejects the row.
        if (key != null) {
            stmt.bindString(1, key);
        }
        // The int count is widened to long for binding.
        stmt.bindLong(2, entity.getCount());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemCount entity) {
        // Same binding as above, for the Android SQLiteStatement type.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getCount());
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(ItemCount entity) {
        super.attachEntity(entity);
        // Gives the entity the session that this DAO was built with.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets these columns sit after others in a joined row; with offset 3, the key
        // is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ItemCount readEntity(Cursor cursor, int offset) {
        // Count is read with getInt and no null check, because the column is NOT NULL.
        ItemCount entity = new ItemCount( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
                cursor.getInt(offset + 1) // count
                );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemCount entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCount(cursor.getInt(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ItemCount entity, long rowId) {
        // The generated rowId is ignored; the key is the string that the entity already holds.
        return entity.getKey();
    }

    /** @inheritdoc */
    @Override
    public String getKey(ItemCount entity) {
        // Unlike hasKey, this accepts a null entity and returns null.
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows updates and refreshing an existing instance through the
        // three-argument readEntity.
        return true;
    }

    /** @inheritdoc */
    @SuppressWarnings("static-access")
    @Override
    public boolean hasKey(ItemCount entity) {
        // The entity must not be null here.
        return entity.getKey() != null;
    }
}
