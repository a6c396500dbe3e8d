/*
 * Maps LightWinery records to the LIGHT_WINERY table, which has an INTEGER PRIMARY KEY id and
 * three nullable TEXT columns for name, country and region. bindValues writes the fields in that
 * order at positions 1 to 4, readEntity and readKey read them from a cursor starting at a given
 * offset, and createTable and dropTable manage the schema. A column change must be made in
 * Properties, CREATE TABLE, both bindValues overloads and both readEntity overloads together.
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
 * DAO for table "LIGHT_WINERY".
 */
public class LightWineryDao extends AbstractDao<LightWinery, Long> {

    public static final String TABLENAME = "LIGHT_WINERY";

    /**
     * Ordinal n is read from cursor column offset + n and bound at position n + 1, so Id, at
     * ordinal 0, binds to position 1.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public final static Property Region = new Property(3, String.class, "region", false, "REGION");
    }

    public LightWineryDao(DaoConfig config) {
        super(config);
    }

    public LightWineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // true adds IF NOT EXISTS, so calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LIGHT_WINERY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"COUNTRY\" TEXT," + // 2: country
                "\"REGION\" TEXT);"); // 3: region
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIGHT_WINERY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LightWinery entity) {
        // Needed because null fields below are skipped. Without it a reused statement would keep
        // the previous entity's value, such as an old country for a winery that has none.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LightWinery entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, country);
        }

        String region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, region);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LightWinery readEntity(Cursor cursor, int offset) {
        // Each column is null-checked, so a NULL name, country or region reads back as null, not
        // as an empty string.
        LightWinery entity = new LightWinery(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // country
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // region
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LightWinery entity, int offset) {
        // Fills an existing instance in place instead of building a new one, overwriting every
        // field including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCountry(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(LightWinery entity, long rowId) {
        // SQLite returns the new row id from the insert; copying it into the entity makes hasKey
        // true afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LightWinery entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LightWinery entity) {
        // Throws on a null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
