/*
 * Maps Region objects to rows of the REGION table and back, building on greenDAO's AbstractDao for
 * the ordinary load, insert and update paths. Column positions are fixed by the Properties
 * ordinals, and bindValues, readKey and readEntity all follow them. The class also offers deep
 * loading: a single SELECT left-joins two WINERY rows and one WINE_IMAGE row. loadCurrentDeep then
 * slices the joined columns into the related objects and attaches them to the Region. The deep
 * methods use the DaoSession given to the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "REGION".
 */
public class RegionDao extends AbstractDao<Region, Long> {

    public static final String TABLENAME = "REGION";

    /**
     * A Property's ordinal is its column index when reading and one less than its bind position,
     * e.g. Country is ordinal 5, read at offset+5 and bound at 6. Id is the only primary-key
     * property.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Sub_regions_count = new Property(3, Integer.class, "sub_regions_count", false, "SUB_REGIONS_COUNT");
        public final static Property Wineries_count = new Property(4, Integer.class, "wineries_count", false, "WINERIES_COUNT");
        public final static Property Country = new Property(5, String.class, "country", false, "COUNTRY");
        public final static Property Best_rated_winery_id = new Property(6, Long.class, "best_rated_winery_id", false, "BEST_RATED_WINERY_ID");
        public final static Property Largest_winery_id = new Property(7, Long.class, "largest_winery_id", false, "LARGEST_WINERY_ID");
        public final static Property Background_image_id = new Property(8, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Set only by the two-argument constructor; it attaches the session to loaded entities and
     * reaches the Winery and WineImage DAOs.
     */
    private DaoSession daoSession;

    public RegionDao(DaoConfig config) {
        super(config);
    }

    public RegionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, SQLite skips the statement when REGION already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which SQLite treats as the rowid, so the insert row
        // id is the primary key. The column order matches Properties.
        db.execSQL("CREATE TABLE " + constraint + "\"REGION\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"SEO_NAME\" TEXT," +
                "\"SUB_REGIONS_COUNT\" INTEGER," +
                "\"WINERIES_COUNT\" INTEGER," +
                "\"COUNTRY\" TEXT," +
                "\"BEST_RATED_WINERY_ID\" INTEGER," +
                "\"LARGEST_WINERY_ID\" INTEGER," +
                "\"BACKGROUND_IMAGE_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Region entity) {
        // Clearing first leaves a null field's parameter unbound, which SQLite treats as NULL,
        // instead of reusing the value from the entity previously bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }

        Integer sub_regions_count = entity.getSub_regions_count();
        if (sub_regions_count != null) {
            stmt.bindLong(4, sub_regions_count);
        }

        Integer wineries_count = entity.getWineries_count();
        if (wineries_count != null) {
            stmt.bindLong(5, wineries_count);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        Long best_rated_winery_id = entity.getBest_rated_winery_id();
        if (best_rated_winery_id != null) {
            stmt.bindLong(7, best_rated_winery_id);
        }

        Long largest_winery_id = entity.getLargest_winery_id();
        if (largest_winery_id != null) {
            stmt.bindLong(8, largest_winery_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(9, background_image_id);
        }
    }

    /**
     * Does the same binding for the platform SQLiteStatement and must stay in step with the
     * DatabaseStatement overload so both statement types receive identical values.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Region entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }

        Integer sub_regions_count = entity.getSub_regions_count();
        if (sub_regions_count != null) {
            stmt.bindLong(4, sub_regions_count);
        }

        Integer wineries_count = entity.getWineries_count();
        if (wineries_count != null) {
            stmt.bindLong(5, wineries_count);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(6, country);
        }

        Long best_rated_winery_id = entity.getBest_rated_winery_id();
        if (best_rated_winery_id != null) {
            stmt.bindLong(7, best_rated_winery_id);
        }

        Long largest_winery_id = entity.getLargest_winery_id();
        if (largest_winery_id != null) {
            stmt.bindLong(8, largest_winery_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(9, background_image_id);
        }
    }

    @Override
    protected final void attachEntity(Region entity) {
        // After the base class registers the entity, the entity receives the session so that its
        // session-dependent methods work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; the offset lets the same reader work on rows
        // whose REGION columns do not start at column 0, as in the joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Region readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, so SQL NULL becomes Java null rather than a default
        // number.
        Region entity = new Region(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Region entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSub_regions_count(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setWineries_count(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCountry(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBest_rated_winery_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setLargest_winery_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setBackground_image_id(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Region entity, long rowId) {
        // rowId is what SQLite returned for the insert. Because ID is the rowid alias, rowId is
        // the row's primary key, and copying it into the entity lets later updates address the
        // right row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Region entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Region entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Columns are listed in the order T, T0, T1, T2, and loadCurrentDeep reads them back
            // by position, so the two must change together. WINERY appears twice, so each join
            // gets its own alias.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getWineImageDao().getAllColumns());
            builder.append(" FROM REGION T");
            // A LEFT JOIN keeps regions whose reference is null or has no matching row; all the
            // joined columns for that side are then NULL.
            builder.append(" LEFT JOIN WINERY T0 ON T.\"BEST_RATED_WINERY_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN WINERY T1 ON T.\"LARGEST_WINERY_ID\"=T1.\"ID\"");
            // The image is matched on its LOCATION column because background_image_id is stored as
            // text.
            builder.append(" LEFT JOIN WINE_IMAGE T2 ON T.\"BACKGROUND_IMAGE_ID\"=T2.\"LOCATION\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Region loadCurrentDeep(Cursor cursor, boolean lock) {
        Region entity = loadCurrent(cursor, 0, lock);
        // offset walks across the joined row: with 9 REGION columns and W WINERY columns, T0
        // starts at 9, T1 at 9+W and T2 at 9+2W.
        int offset = getAllColumns().length;

        // The first WINERY block belongs to the best-rated winery and the second to the largest,
        // matching the join order.
        Winery bestRatedWinery = loadCurrentOther(daoSession.getWineryDao(), cursor, offset);
        entity.setBestRatedWinery(bestRatedWinery);
        offset += daoSession.getWineryDao().getAllColumns().length;

        Winery largestWinery = loadCurrentOther(daoSession.getWineryDao(), cursor, offset);
        entity.setLargestWinery(largestWinery);
        offset += daoSession.getWineryDao().getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);

        return entity;
    }

    public Region loadDeep(Long key) {
        // Fails unless the table has exactly one primary-key column, since the WHERE clause binds
        // a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends a comparison on T's primary key with a ? placeholder, filled from keyArray with
        // the key's decimal text, e.g. 42 becomes "42".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // With no row the method returns null; more than one row throws IllegalStateException
            // with the row count. The finally block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    public List<Region> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the row count, and an empty cursor returns it empty without
        // touching the identity scope.
        List<Region> list = new ArrayList<Region>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope lock is taken once for the whole loop, so each row is loaded with lock
                // false; reserveRoom prepares the scope for count entries.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope from staying locked if reading a row
                // throws. The cursor is left open for the caller.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<Region> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<Region> queryDeep(String where, String... selectionArg) {
        // where is appended as raw SQL, so it must carry its own keyword, e.g. queryDeep("WHERE
        // T.\"COUNTRY\"=?", "fr"). Columns need the T, T0, T1 or T2 prefix because the joined
        // tables share names such as ID.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
