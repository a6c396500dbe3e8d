/*
 * Maps FoodToWineStyle link rows to the FOOD_TO_WINE_STYLE table. It creates and drops the table,
 * binds the three fields to statement parameters and rebuilds entities from cursor rows. FoodDao
 * joins this table on FOOD_ID and filters on WINE_STYLE_ID to list the foods for a style.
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
 * DAO for table "FOOD_TO_WINE_STYLE".
 */
public class FoodToWineStyleDao extends AbstractDao<FoodToWineStyle, Long> {

    public static final String TABLENAME = "FOOD_TO_WINE_STYLE";

    public static class Properties {
        /**
         * Ordinals 0 to 2 are the column positions used by createTable, the bind indexes and the
         * cursor offsets. Only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property FoodId = new Property(1, long.class, "foodId", false, "FOOD_ID");
        public final static Property WineStyleId = new Property(2, long.class, "wineStyleId", false, "WINE_STYLE_ID");
    }

    public FoodToWineStyleDao(DaoConfig config) {
        super(config);
    }

    public FoodToWineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is INTEGER PRIMARY KEY, SQLite fills it from the rowid when left NULL.
        // FOOD_ID and WINE_STYLE_ID must always hold a value.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD_TO_WINE_STYLE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FOOD_ID\" INTEGER NOT NULL ," + // 1: foodId
                "\"WINE_STYLE_ID\" INTEGER NOT NULL );"); // 2: wineStyleId
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD_TO_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FoodToWineStyle entity) {
        // Clearing first keeps an unbound null id from reusing the last entity's value. The two
        // link ids are primitives and are always bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineStyleId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FoodToWineStyle entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindLong(2, entity.getFoodId());

        stmt.bindLong(3, entity.getWineStyleId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FoodToWineStyle readEntity(Cursor cursor, int offset) {
        // The link columns need no isNull check because the table declares them NOT NULL. Every
        // read is shifted by offset so the row can sit inside a joined cursor.
        FoodToWineStyle entity = new FoodToWineStyle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // foodId
            cursor.getLong(offset + 2) // wineStyleId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FoodToWineStyle entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFoodId(cursor.getLong(offset + 1));
        entity.setWineStyleId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(FoodToWineStyle entity, long rowId) {
        // Writes the key SQLite assigned back into the entity, so it now reports its stored id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FoodToWineStyle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FoodToWineStyle entity) {
        // Expects a non-null entity. It returns false for a link that has not yet been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
