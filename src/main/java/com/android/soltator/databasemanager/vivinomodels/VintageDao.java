/*
 * Maps Vintage entities to the VINTAGE table and back, and also loads a vintage together with its
 * related rows in one joined query. The bindValues overloads write an entity's fields into 1-based
 * statement slots, and the readEntity methods read them back from cursor columns. Both follow the
 * order in Properties, with the ratings distribution stored as JSON text. The deep path has four
 * steps: getSelectDeep builds the joined SELECT once, loadDeep or queryDeep run it, and
 * loadCurrentDeep walks the cursor row in the same table order to attach each related entity.
 * Everything deep relies on the DaoSession passed to the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.RatingsDistributionConverter;
import com.android.soltator.databasemanager.othermodels.RatingsDistribution;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "VINTAGE".
 */
public class VintageDao extends AbstractDao<Vintage, Long> {

    public static final String TABLENAME = "VINTAGE";

    /**
     * Column metadata for the library. Each ordinal is the column's position in CREATE TABLE, its
     * bind slot minus one, and its cursor offset in readEntity, so the four must change together.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Seo_name = new Property(1, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Year = new Property(2, String.class, "year", false, "YEAR");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Image_id = new Property(5, String.class, "image_id", false, "IMAGE_ID");
        public final static Property Wine_id = new Property(6, long.class, "wine_id", false, "WINE_ID");
        public final static Property Drinking_window_id = new Property(7, Long.class, "drinking_window_id", false, "DRINKING_WINDOW_ID");
        public final static Property Verified_price_id = new Property(8, Long.class, "verified_price_id", false, "VERIFIED_PRICE_ID");
        /**
         * Typed String because the RatingsDistribution object is kept in the column as JSON text.
         */
        public final static Property Ratings_distribution = new Property(9, String.class, "ratings_distribution", false, "RATINGS_DISTRIBUTION");
        public final static Property Winemaker = new Property(10, String.class, "winemaker", false, "WINEMAKER");
    }

    /**
     * Stays null when the one-argument constructor is used. attachEntity and every deep-loading
     * method read it.
     */
    private DaoSession daoSession;

    public VintageDao(DaoConfig config) {
        super(config);
    }

    public VintageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match Properties and the bind and read methods. WINE_ID is NOT
        // NULL, which is why it is read and bound without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"VINTAGE\" (" +
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"SEO_NAME\" TEXT," +
                "\"YEAR\" TEXT," +
                "\"NAME\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"IMAGE_ID\" TEXT," +
                "\"WINE_ID\" INTEGER NOT NULL ," +
                "\"DRINKING_WINDOW_ID\" INTEGER," +
                "\"VERIFIED_PRICE_ID\" INTEGER," +
                "\"RATINGS_DISTRIBUTION\" TEXT," +
                "\"WINEMAKER\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VINTAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Vintage entity) {
        // Clears all slots first, so a null field leaves its slot unbound (SQL NULL) instead of
        // keeping a value from the previous entity bound to this reused statement.
        stmt.clearBindings();

        // The primitive id is always bound, including 0 for an entity that has not been given a
        // key.
        stmt.bindLong(1, entity.getId());

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }

        stmt.bindLong(7, entity.getWine_id());

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(8, drinking_window_id);
        }

        Long verified_price_id = entity.getVerified_price_id();
        if (verified_price_id != null) {
            stmt.bindLong(9, verified_price_id);
        }

        RatingsDistribution ratings_distribution = entity.getRatings_distribution();
        if (ratings_distribution != null) {
            // The converter turns the object into the JSON text that readEntity later parses back.
            stmt.bindString(10, RatingsDistributionConverter.toJson(ratings_distribution));
        }

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(11, winemaker);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the platform SQLiteStatement. Any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Vintage entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }

        stmt.bindLong(7, entity.getWine_id());

        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(8, drinking_window_id);
        }

        Long verified_price_id = entity.getVerified_price_id();
        if (verified_price_id != null) {
            stmt.bindLong(9, verified_price_id);
        }

        RatingsDistribution ratings_distribution = entity.getRatings_distribution();
        if (ratings_distribution != null) {
            stmt.bindString(10, RatingsDistributionConverter.toJson(ratings_distribution));
        }

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(11, winemaker);
        }
    }

    @Override
    protected final void attachEntity(Vintage entity) {
        super.attachEntity(entity);
        // Gives the entity the session, so its relation getters and its own delete/update/refresh
        // calls can reach the DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public Vintage readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order in Properties. Nullable columns are checked with
        // isNull first because getLong on a NULL column yields 0 rather than null.
        Vintage entity = new Vintage(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.getLong(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8),
            cursor.isNull(offset + 9) ? null : RatingsDistributionConverter.fromJson(cursor.getString(offset + 9)),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Vintage entity, int offset) {
        // Refills an existing instance in place, with the same column order and null handling as
        // the constructor form above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSeo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImage_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWine_id(cursor.getLong(offset + 6));
        entity.setDrinking_window_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVerified_price_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setRatings_distribution(cursor.isNull(offset + 9) ? null : RatingsDistributionConverter.fromJson(cursor.getString(offset + 9)));
        entity.setWinemaker(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(Vintage entity, long rowId) {
        // The id column is INTEGER PRIMARY KEY, so SQLite's row id is the id itself, and it is
        // written back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Vintage entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Vintage entity) {
        // Throws on every call. The key is a primitive long, so there is no null to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Lazily built SQL prefix, cached for the life of this DAO.
     */
    private String selectDeep;

    /**
     * Selects the VINTAGE columns as T, then all columns of nine related tables aliased T0 to T8,
     * each joined with LEFT JOIN so a vintage with no match still yields a row. The alias order
     * fixes the cursor column layout that loadCurrentDeep walks. The trailing space lets callers
     * append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVintageStatisticsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getVintageRankingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPriceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getPriceAvailabilityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getDrinkingWindowDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getCellarHistoryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T8", daoSession.getWineFactsDao().getAllColumns());
            builder.append(" FROM VINTAGE T");
            builder.append(" LEFT JOIN VINTAGE_STATISTICS T0 ON T.\"ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN WINE T1 ON T.\"WINE_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN VINTAGE_RANKING T2 ON T.\"ID\"=T2.\"ID\"");
            // PRICE and DRINKING_WINDOW are keyed by "_id", and the image is matched on its
            // LOCATION text rather than a numeric id.
            builder.append(" LEFT JOIN PRICE T3 ON T.\"VERIFIED_PRICE_ID\"=T3.\"_id\"");
            // These VINTAGE_ID joins can match several rows for one vintage, and each match
            // becomes a separate result row.
            builder.append(" LEFT JOIN PRICE_AVAILABILITY T4 ON T.\"ID\"=T4.\"VINTAGE_ID\"");
            builder.append(" LEFT JOIN DRINKING_WINDOW T5 ON T.\"DRINKING_WINDOW_ID\"=T5.\"_id\"");
            builder.append(" LEFT JOIN WINE_IMAGE T6 ON T.\"IMAGE_ID\"=T6.\"LOCATION\"");
            builder.append(" LEFT JOIN CELLAR_HISTORY T7 ON T.\"ID\"=T7.\"VINTAGE_ID\"");
            builder.append(" LEFT JOIN WINE_FACTS T8 ON T.\"ID\"=T8.\"VINTAGE_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Reads one joined row. The vintage occupies the first getAllColumns().length columns, 11
     * here, so T0 starts at offset 11. Each next table starts after the previous one's column
     * count. For example, if T0 had 5 columns, T1 would start at 16.
     */
    protected Vintage loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 because the vintage's own columns come first, in the order the SELECT listed
        // them.
        Vintage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // A null result is treated as no related row. In that case the setter is skipped and the
        // entity keeps whatever it already held.
        VintageStatistics local_statistics = loadCurrentOther(daoSession.getVintageStatisticsDao(), cursor, offset);
        if (local_statistics != null) {
            entity.setLocal_statistics(local_statistics);
        }
        // Advances by this table's column count even when nothing was loaded, so later tables
        // still line up with the SELECT order.
        offset += daoSession.getVintageStatisticsDao().getAllColumns().length;

        Wine local_wine = loadCurrentOther(daoSession.getWineDao(), cursor, offset);
        if (local_wine != null) {
            entity.setLocal_wine(local_wine);
        }
        offset += daoSession.getWineDao().getAllColumns().length;

        VintageRanking vintageRanking = loadCurrentOther(daoSession.getVintageRankingDao(), cursor, offset);
        if (vintageRanking != null) {
            entity.setVintageRanking(vintageRanking);
        }
        offset += daoSession.getVintageRankingDao().getAllColumns().length;

        Price local_verified_price = loadCurrentOther(daoSession.getPriceDao(), cursor, offset);
        // Unlike most relations, the verified price is set unconditionally, so a null from the
        // join is passed to the setter. The same holds for the drinking window and the image
        // below.
        entity.setLocal_verified_price(local_verified_price);
        offset += daoSession.getPriceDao().getAllColumns().length;

        PriceAvailability priceAvailability = loadCurrentOther(daoSession.getPriceAvailabilityDao(), cursor, offset);
        if (priceAvailability != null) {
            entity.setPriceAvailability(priceAvailability);
        }
        offset += daoSession.getPriceAvailabilityDao().getAllColumns().length;

        DrinkingWindow drinkingWindow = loadCurrentOther(daoSession.getDrinkingWindowDao(), cursor, offset);
        entity.setDrinkingWindow(drinkingWindow);
        offset += daoSession.getDrinkingWindowDao().getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        CellarHistory cellarHistory = loadCurrentOther(daoSession.getCellarHistoryDao(), cursor, offset);
        if (cellarHistory != null) {
            entity.setCellarHistory(cellarHistory);
        }
        offset += daoSession.getCellarHistoryDao().getAllColumns().length;

        WineFacts wineFacts = loadCurrentOther(daoSession.getWineFactsDao(), cursor, offset);
        if (wineFacts != null) {
            entity.setWineFacts(wineFacts);
        }

        return entity;
    }

    /**
     * Loads one vintage with all joined relations by primary key. A null key returns null without
     * querying.
     */
    public Vintage loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."ID"=? so the single key string fills the placeholder.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because, unlike the list loader, no identity-scope lock is already
            // held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /**
     * Builds one deep entity per cursor row, in cursor order. An empty cursor returns an empty
     * list without touching the identity scope. The cursor is not closed here.
     */
    public List<Vintage> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Vintage> list = new ArrayList<Vintage>(count);

        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop and pre-sizes it for count entries.
            // That is why each row is loaded with lock=false, and the finally block always
            // releases the lock.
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

    /**
     * Same as loadAllDeepFromCursor, but closes the cursor even when loading throws.
     */
    protected List<Vintage> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The where text is appended directly after the deep SELECT, so it must begin with its own
     * keyword, such as "WHERE T.\"WINE_ID\"=?". Its placeholders are filled from selectionArg in
     * order.
     */
    public List<Vintage> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
