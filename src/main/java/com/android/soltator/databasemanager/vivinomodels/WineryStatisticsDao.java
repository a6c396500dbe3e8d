/*
 * Maps WineryStatistics objects to and from the WINERY_STATISTICS table, whose key column is named
 * ID, not _id. The id goes to bind position 1 and cursor column offset, and the wine count to
 * position 2 and column offset+1, matching the Properties ordinals. Entities it attaches get its
 * session so they can delete, update and refresh themselves.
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
 * DAO for table "WINERY_STATISTICS".
 */
public class WineryStatisticsDao extends AbstractDao<WineryStatistics, Long> {

    public static final String TABLENAME = "WINERY_STATISTICS";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Wines_count = new Property(1, int.class, "wines_count", false, "WINES_COUNT");
    }

    private DaoSession daoSession;

    /**
     * Leaves the session null, so entities this DAO attaches throw DaoException on their own
     * delete, update and refresh.
     */
    public WineryStatisticsDao(DaoConfig config) {
        super(config);
    }

    public WineryStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY_STATISTICS\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"WINES_COUNT\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the DROP fails when the table is absent; with true it does nothing
        // in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineryStatistics entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound, a null id is stored as NULL, which makes SQLite assign a row id to the
        // INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWines_count());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineryStatistics entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWines_count());
    }

    @Override
    protected final void attachEntity(WineryStatistics entity) {
        // Besides the base attach, this gives the entity the DAO's session, which is what enables
        // its delete, update and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineryStatistics readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity: a NULL key column yields a null id, while the count is read as an
        // int.
        WineryStatistics entity = new WineryStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getInt(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineryStatistics entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWines_count(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineryStatistics entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineryStatistics entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineryStatistics entity) {
        // An id set by insert, by load or by setId counts as a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
