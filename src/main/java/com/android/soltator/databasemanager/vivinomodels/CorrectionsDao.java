/*
 * Maps Corrections entities to the CORRECTIONS table, keyed by USER_VINTAGE_ID, converting the
 * wine type between WineType and a number. It also adds deep loading. getSelectDeep builds and
 * caches one SELECT that LEFT JOINs USER_VINTAGE, and loadCurrentDeep splits each joined row into
 * a Corrections and its UserVintage. loadDeep, loadAllDeepFromCursor and queryDeep run that query
 * for a key, a cursor or a WHERE clause. Deep loading reaches UserVintageDao through the
 * DaoSession, so it needs the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.WineTypeConverter;
import com.android.soltator.databasemanager.othermodels.WineType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "CORRECTIONS".
 */
public class CorrectionsDao extends AbstractDao<Corrections, Long> {

    public static final String TABLENAME = "CORRECTIONS";

    public static class Properties {
        /**
         * The primary key is the user vintage id, the same value the deep query matches against
         * USER_VINTAGE.LOCAL_ID.
         */
        public final static Property UserVintageId = new Property(0, Long.class, "userVintageId", true, "USER_VINTAGE_ID");
        public final static Property Vintage_year = new Property(1, String.class, "vintage_year", false, "VINTAGE_YEAR");
        public final static Property Wine_name = new Property(2, String.class, "wine_name", false, "WINE_NAME");
        public final static Property Winery_name = new Property(3, String.class, "winery_name", false, "WINERY_NAME");
        public final static Property Region_name = new Property(4, String.class, "region_name", false, "REGION_NAME");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        /**
         * Stored as an Integer column while the entity holds a WineType; WineTypeConverter
         * translates in both directions.
         */
        public final static Property Wine_type_id = new Property(6, Integer.class, "wine_type_id", false, "WINE_TYPE_ID");
    }

    private DaoSession daoSession;

    public CorrectionsDao(DaoConfig config) {
        super(config);
    }

    public CorrectionsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except the key is nullable, which is why each bind and read below checks
        // for null.
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECTIONS\" (" +
                "\"USER_VINTAGE_ID\" INTEGER PRIMARY KEY ," +
                "\"VINTAGE_YEAR\" TEXT," +
                "\"WINE_NAME\" TEXT," +
                "\"WINERY_NAME\" TEXT," +
                "\"REGION_NAME\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"WINE_TYPE_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECTIONS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Corrections entity) {
        // Clearing all bindings first turns each skipped null field into a NULL parameter instead
        // of a leftover value.
        stmt.clearBindings();

        Long userVintageId = entity.getUserVintageId();
        // A null key leaves parameter 1 NULL so SQLite assigns a row id, which
        // updateKeyAfterInsert then copies back.
        if (userVintageId != null) {
            stmt.bindLong(1, userVintageId);
        }

        String vintage_year = entity.getVintage_year();
        if (vintage_year != null) {
            stmt.bindString(2, vintage_year);
        }

        String wine_name = entity.getWine_name();
        if (wine_name != null) {
            stmt.bindString(3, wine_name);
        }

        String winery_name = entity.getWinery_name();
        if (winery_name != null) {
            stmt.bindString(4, winery_name);
        }

        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(5, region_name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        WineType wine_type_id = entity.getWine_type_id();
        // The WineType is stored as the number WineTypeConverter.toNumber gives; a null type stays
        // NULL.
        if (wine_type_id != null) {
            stmt.bindLong(7, WineTypeConverter.toNumber(wine_type_id));
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; any column change has to be made in both
     * methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Corrections entity) {
        stmt.clearBindings();

        Long userVintageId = entity.getUserVintageId();
        if (userVintageId != null) {
            stmt.bindLong(1, userVintageId);
        }

        String vintage_year = entity.getVintage_year();
        if (vintage_year != null) {
            stmt.bindString(2, vintage_year);
        }

        String wine_name = entity.getWine_name();
        if (wine_name != null) {
            stmt.bindString(3, wine_name);
        }

        String winery_name = entity.getWinery_name();
        if (winery_name != null) {
            stmt.bindString(4, winery_name);
        }

        String region_name = entity.getRegion_name();
        if (region_name != null) {
            stmt.bindString(5, region_name);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            stmt.bindLong(7, WineTypeConverter.toNumber(wine_type_id));
        }
    }

    @Override
    protected final void attachEntity(Corrections entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Corrections readEntity(Cursor cursor, int offset) {
        // Column offset + 6 goes through WineTypeConverter.fromNumber only when it is not NULL, so
        // a missing type reads as null rather than as the converted value of 0.
        Corrections entity = new Corrections(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 6))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Corrections entity, int offset) {
        // Refills an existing instance with the same null handling as the constructor path above.
        entity.setUserVintageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVintage_year(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWine_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWinery_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegion_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWine_type_id(cursor.isNull(offset + 6) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 6)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Corrections entity, long rowId) {
        entity.setUserVintageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Corrections entity) {
        if(entity != null) {
            return entity.getUserVintageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Corrections entity) {
        return entity.getUserVintageId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Cached deep SELECT text, built once per DAO instance.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built on first use; it reads UserVintageDao's columns through daoSession, so daoSession
        // must be set.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // All Corrections columns come first under alias T, then all UserVintage columns under
            // T0. loadCurrentDeep relies on this order to find where T0 starts.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserVintageDao().getAllColumns());
            builder.append(" FROM CORRECTIONS T");
            // A LEFT JOIN keeps corrections that have no matching user vintage; their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN USER_VINTAGE T0 ON T.\"USER_VINTAGE_ID\"=T0.\"LOCAL_ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Corrections loadCurrentDeep(Cursor cursor, boolean lock) {
        Corrections entity = loadCurrent(cursor, 0, lock);
        // The user vintage columns start right after the Corrections columns; with seven
        // Corrections columns they begin at index 7.
        int offset = getAllColumns().length;

        UserVintage userVintage = loadCurrentOther(daoSession.getUserVintageDao(), cursor, offset);
        // Only a non-null user vintage is set, so an unmatched join leaves the entity's user
        // vintage as it was.
        if (userVintage != null) {
            entity.setUserVintage(userVintage);
        }

        return entity;
    }

    public Corrections loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds T."USER_VINTAGE_ID"=?, and the key is passed as its string form, so key 42 runs
        // with the argument "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            // No row gives null. A second row raises IllegalStateException with the count, for
            // example 2.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true, because this single read does not already hold the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in every case, including the early null return and the
            // exception.
            cursor.close();
        }
    }

    /**
     * Does not close the cursor; the caller keeps ownership, while loadDeepAllAndCloseCursor
     * closes it.
     */
    public List<Corrections> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Corrections> list = new ArrayList<Corrections>(count);

        // An empty cursor returns an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch, with room reserved for count
            // entries, so each row is loaded with lock false. The unlock in finally runs even if a
            // row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<Corrections> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<Corrections> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL right after the deep SELECT. It should start with WHERE or
        // another clause and name columns through the aliases T and T0, for example WHERE
        // T."COUNTRY"=? with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
