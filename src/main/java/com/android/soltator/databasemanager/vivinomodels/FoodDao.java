/*
 * Maps Food objects to the FOOD table. It creates and drops the table, binds an entity's fields to
 * statement parameters, rebuilds entities from cursor rows and hands its session to each entity it
 * attaches. It also answers two to-many lookups: foods linked to a wine style through
 * FOOD_TO_WINE_STYLE and foods linked to a wine through FOOD_TO_WINE. Each lookup uses a join
 * query that is built once and reused with a new id. The Properties ordinals fix the column order,
 * and createTable, the bind indexes and the cursor offsets must agree with it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "FOOD".
 */
public class FoodDao extends AbstractDao<Food, Long> {

    public static final String TABLENAME = "FOOD";

    /**
     * Ordinals 0, 1 and 2 are the column positions. The true flag on Id marks it as the primary
     * key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Background_image_id = new Property(2, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attached entities cannot persist themselves.
     */
    private DaoSession daoSession;

    private Query<Food> wineStyle_FoodListQuery;
    private Query<Food> wine_FoodListQuery;

    public FoodDao(DaoConfig config) {
        super(config);
    }

    public FoodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because ID is declared INTEGER PRIMARY KEY, SQLite treats it as the rowid, so an insert
        // with no id lets the database choose one.
        db.execSQL("CREATE TABLE " + constraint + "\"FOOD\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"BACKGROUND_IMAGE_ID\" TEXT);"); // 2: background_image_id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FOOD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Food entity) {
        // Clearing matters when a statement is reused. A null field is skipped below, so it goes
        // in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    /**
     * These are the same bindings as above, but for Android's SQLiteStatement. Parameter indexes
     * are 1-based: id is 1, name is 2 and the background image id is 3.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Food entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(3, background_image_id);
        }
    }

    @Override
    protected final void attachEntity(Food entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, so its own delete, update, refresh and image lookup
        // work.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Food readEntity(Cursor cursor, int offset) {
        Food entity = new Food(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // background_image_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Food entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackground_image_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Food entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Food entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Food entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public List<Food> _queryWineStyle_FoodList(Long wineStyleId) {
        synchronized (this) {
            if (wineStyle_FoodListQuery == null) {
                QueryBuilder<Food> queryBuilder = queryBuilder();
                // Joins FOOD_TO_WINE_STYLE rows whose FOOD_ID equals this table's primary key and
                // keeps those with the given style id.
                queryBuilder.join(FoodToWineStyle.class, FoodToWineStyleDao.Properties.FoodId)
                    .where(FoodToWineStyleDao.Properties.WineStyleId.eq(wineStyleId));
                wineStyle_FoodListQuery = queryBuilder.build();
            }
        }
        Query<Food> query = wineStyle_FoodListQuery.forCurrentThread();
        // The id given while building is only the first value. Parameter 0 is replaced on every
        // call, so the cached query serves any style id. forCurrentThread gives each thread its
        // own copy, so setting the parameter does not disturb other threads.
        query.setParameter(0, wineStyleId);
        return query.list();
    }

    public List<Food> _queryWine_FoodList(Long wineId) {
        synchronized (this) {
            if (wine_FoodListQuery == null) {
                QueryBuilder<Food> queryBuilder = queryBuilder();
                queryBuilder.join(FoodToWine.class, FoodToWineDao.Properties.FoodId)
                    .where(FoodToWineDao.Properties.WineId.eq(wineId));
                wine_FoodListQuery = queryBuilder.build();
            }
        }
        Query<Food> query = wine_FoodListQuery.forCurrentThread();
        query.setParameter(0, wineId);
        // Returns an empty list when no FOOD_TO_WINE row links this wine to a food.
        return query.list();
    }

}
