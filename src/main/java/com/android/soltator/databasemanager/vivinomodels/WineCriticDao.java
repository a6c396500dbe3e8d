/*
 * Maps WineCritic objects to and from the WINE_CRITIC table for the greenDAO base class. The
 * Properties ordinals give the column order: they are cursor offsets when reading and, plus one,
 * bind indexes when writing. A column that is added or moved must therefore change Properties,
 * createTable and both overloads of bindValues and readEntity together. A null id lets SQLite
 * assign the key, which is copied back after insert.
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
 * DAO for table "WINE_CRITIC".
 */
public class WineCriticDao extends AbstractDao<WineCritic, Long> {

    public static final String TABLENAME = "WINE_CRITIC";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rank = new Property(2, int.class, "rank", false, "RANK");
        public final static Property Score_type = new Property(3, int.class, "score_type", false, "SCORE_TYPE");
        public final static Property Score_max = new Property(4, int.class, "score_max", false, "SCORE_MAX");
        public final static Property Image_id = new Property(5, String.class, "image_id", false, "IMAGE_ID");
    }

    private DaoSession daoSession;

    public WineCriticDao(DaoConfig config) {
        super(config);
    }

    public WineCriticDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * ID is INTEGER PRIMARY KEY without NOT NULL, so inserting NULL makes SQLite pick the row id.
     * RANK, SCORE_TYPE and SCORE_MAX are NOT NULL to match the int fields.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_CRITIC\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"RANK\" INTEGER NOT NULL ," +
                "\"SCORE_TYPE\" INTEGER NOT NULL ," +
                "\"SCORE_MAX\" INTEGER NOT NULL ," +
                "\"IMAGE_ID\" TEXT);");
    }

    /**
     * With ifExists false, dropping a table that does not exist makes execSQL fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_CRITIC\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings every index is NULL, so a null field skipped below is stored as NULL.
     * Example: name null and image_id "p" bind NULL at index 2 and "p" at index 6. The three int
     * fields are always bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WineCritic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRank());
        stmt.bindLong(4, entity.getScore_type());
        stmt.bindLong(5, entity.getScore_max());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
    }

    /**
     * Same binding for an Android SQLiteStatement; a change to one overload must be made in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WineCritic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRank());
        stmt.bindLong(4, entity.getScore_type());
        stmt.bindLong(5, entity.getScore_max());

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
    }

    @Override
    protected final void attachEntity(WineCritic entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a critic from six columns starting at offset. The int columns are read without a null
     * check because the table forbids NULL there.
     */
    @Override
    public WineCritic readEntity(Cursor cursor, int offset) {
        WineCritic entity = new WineCritic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.getInt(offset + 2),
            cursor.getInt(offset + 3),
            cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row, so an object can take a row's
     * values without creating a new instance.
     */
    @Override
    public void readEntity(Cursor cursor, WineCritic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
        entity.setScore_type(cursor.getInt(offset + 3));
        entity.setScore_max(cursor.getInt(offset + 4));
        entity.setImage_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /**
     * With ID as INTEGER PRIMARY KEY, the row id returned by the insert is the ID value.
     */
    @Override
    protected final Long updateKeyAfterInsert(WineCritic entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineCritic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A critic counts as keyed once id is non-null, whether the caller set it or it was written
     * back after insert.
     */
    @Override
    public boolean hasKey(WineCritic entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
