/*
 * Maps VintageRanking entities to the VINTAGE_RANKING table, one row per id with four text
 * columns. Each VintageRankingItem is converted to JSON by VintageRankingItemConverter when bound
 * and parsed back when read. A null item is left unbound, so it becomes SQL NULL, and reads back
 * as null. The column order in Properties, CREATE TABLE, the bind slots and the cursor offsets
 * must stay aligned. VintageDao's deep SELECT reads these columns as alias T2 through
 * getAllColumns.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.VintageRankingItemConverter;
import com.android.soltator.databasemanager.othermodels.VintageRankingItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VINTAGE_RANKING".
 */
public class VintageRankingDao extends AbstractDao<VintageRanking, Long> {

    public static final String TABLENAME = "VINTAGE_RANKING";

    /**
     * The four ranking columns are typed String because each item is kept as JSON text.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Global = new Property(1, String.class, "global", false, "GLOBAL");
        public final static Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public final static Property Region = new Property(3, String.class, "region", false, "REGION");
        public final static Property Winery = new Property(4, String.class, "winery", false, "WINERY");
    }

    /**
     * Set only by the two-argument constructor and handed to each entity in attachEntity.
     */
    private DaoSession daoSession;

    public VintageRankingDao(DaoConfig config) {
        super(config);
    }

    public VintageRankingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only ID is NOT NULL. Any ranking level may be absent.
        db.execSQL("CREATE TABLE " + constraint + "\"VINTAGE_RANKING\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"GLOBAL\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"REGION\" TEXT," +
                "\"WINERY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VINTAGE_RANKING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VintageRanking entity) {
        // Clearing first keeps a null item from inheriting the previous entity's value in that
        // slot of the reused statement.
        stmt.clearBindings();
        // The primitive id is always bound, including 0 for an entity that has not been given a
        // key.
        stmt.bindLong(1, entity.getId());

        VintageRankingItem global = entity.getGlobal();
        if (global != null) {
            // Serializes the item to JSON, which readEntity turns back into a VintageRankingItem
            // through fromJson.
            stmt.bindString(2, VintageRankingItemConverter.toJson(global));
        }

        VintageRankingItem country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, VintageRankingItemConverter.toJson(country));
        }

        VintageRankingItem region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, VintageRankingItemConverter.toJson(region));
        }

        VintageRankingItem winery = entity.getWinery();
        if (winery != null) {
            stmt.bindString(5, VintageRankingItemConverter.toJson(winery));
        }
    }

    /**
     * Same as the DatabaseStatement overload, for the platform statement type. Both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VintageRanking entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        VintageRankingItem global = entity.getGlobal();
        if (global != null) {
            stmt.bindString(2, VintageRankingItemConverter.toJson(global));
        }

        VintageRankingItem country = entity.getCountry();
        if (country != null) {
            stmt.bindString(3, VintageRankingItemConverter.toJson(country));
        }

        VintageRankingItem region = entity.getRegion();
        if (region != null) {
            stmt.bindString(4, VintageRankingItemConverter.toJson(region));
        }

        VintageRankingItem winery = entity.getWinery();
        if (winery != null) {
            stmt.bindString(5, VintageRankingItemConverter.toJson(winery));
        }
    }

    @Override
    protected final void attachEntity(VintageRanking entity) {
        super.attachEntity(entity);
        // Lets the entity's delete, update and refresh reach this DAO through the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public VintageRanking readEntity(Cursor cursor, int offset) {
        // Cursor offsets 0 to 4 follow the Properties ordinals. Each non-NULL text column is
        // parsed from JSON, and a NULL column stays null without calling the converter.
        VintageRanking entity = new VintageRanking(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 1)),
            cursor.isNull(offset + 2) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 2)),
            cursor.isNull(offset + 3) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 3)),
            cursor.isNull(offset + 4) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 4))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VintageRanking entity, int offset) {
        // Refills an existing instance in place with the same column order and null handling as
        // the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setGlobal(cursor.isNull(offset + 1) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 1)));
        entity.setCountry(cursor.isNull(offset + 2) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 2)));
        entity.setRegion(cursor.isNull(offset + 3) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 3)));
        entity.setWinery(cursor.isNull(offset + 4) ? null : VintageRankingItemConverter.fromJson(cursor.getString(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(VintageRanking entity, long rowId) {
        // With an INTEGER PRIMARY KEY, SQLite's row id is the id value, so it is copied back into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VintageRanking entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VintageRanking entity) {
        // Throws on every call. The id is a primitive long, so there is no null to test.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
