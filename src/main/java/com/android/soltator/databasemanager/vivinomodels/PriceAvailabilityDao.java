/*
 * Maps PriceAvailability entities to the PRICE_AVAILABILITY table, keyed by a required VINTAGE_ID,
 * and reads them either alone or joined with their market price and median rows. Plain reads and
 * writes go through bindValues and readEntity, whose positions follow the Properties ordinals. The
 * validity date is stored as epoch milliseconds and the currency as text from CurrencyConverter.
 * The deep path builds one SELECT that LEFT JOINs MARKET_PRICE and MEDIAN; loadCurrentDeep then
 * splits each row by column counts and hands each slice to the matching DAO from the session, so
 * deep calls need the session constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.CurrencyConverter;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "PRICE_AVAILABILITY".
 */
public class PriceAvailabilityDao extends AbstractDao<PriceAvailability, Long> {

    public static final String TABLENAME = "PRICE_AVAILABILITY";

    public static class Properties {
        /**
         * Key property of primitive long, so its column is NOT NULL and readKey reads it without a
         * null check.
         */
        public final static Property VintageId = new Property(0, long.class, "vintageId", true, "VINTAGE_ID");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property Market_price_id = new Property(3, Long.class, "market_price_id", false, "MARKET_PRICE_ID");
        public final static Property Median_id = new Property(4, Long.class, "median_id", false, "MEDIAN_ID");
        /**
         * Stored in an INTEGER column as Date.getTime milliseconds and read back with new
         * Date(long).
         */
        public final static Property ValidUntil = new Property(5, Date.class, "validUntil", false, "VALID_UNTIL");
    }

    private DaoSession daoSession;

    public PriceAvailabilityDao(DaoConfig config) {
        super(config);
    }

    public PriceAvailabilityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VINTAGE_ID is the NOT NULL INTEGER PRIMARY KEY, so every row needs a vintage id; YEAR is
        // kept as text.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE_AVAILABILITY\" (" +
                "\"VINTAGE_ID\" INTEGER PRIMARY KEY NOT NULL ," +
                "\"YEAR\" TEXT," +
                "\"CURRENCY\" TEXT," +
                "\"MARKET_PRICE_ID\" INTEGER," +
                "\"MEDIAN_ID\" INTEGER," +
                "\"VALID_UNTIL\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE_AVAILABILITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PriceAvailability entity) {
        // Parameter 1 is always bound because the key is primitive; nullable fields left unbound
        // stay NULL after clearBindings.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getVintageId());

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }

        Long market_price_id = entity.getMarket_price_id();
        if (market_price_id != null) {
            stmt.bindLong(4, market_price_id);
        }

        Long median_id = entity.getMedian_id();
        if (median_id != null) {
            stmt.bindLong(5, median_id);
        }

        Date validUntil = entity.getValidUntil();
        if (validUntil != null) {
            stmt.bindLong(6, validUntil.getTime());
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PriceAvailability entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getVintageId());

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }

        Long market_price_id = entity.getMarket_price_id();
        if (market_price_id != null) {
            stmt.bindLong(4, market_price_id);
        }

        Long median_id = entity.getMedian_id();
        if (median_id != null) {
            stmt.bindLong(5, median_id);
        }

        Date validUntil = entity.getValidUntil();
        if (validUntil != null) {
            stmt.bindLong(6, validUntil.getTime());
        }
    }

    @Override
    protected final void attachEntity(PriceAvailability entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    @Override
    public PriceAvailability readEntity(Cursor cursor, int offset) {
        // Offsets 1 to 5 map SQL NULL to null fields; offset 0 is read directly because the key
        // column is NOT NULL.
        PriceAvailability entity = new PriceAvailability(
            cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4),
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PriceAvailability entity, int offset) {
        entity.setVintageId(cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)));
        entity.setMarket_price_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMedian_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setValidUntil(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(PriceAvailability entity, long rowId) {
        // The rowid of an INTEGER PRIMARY KEY table equals the key, so this writes the stored
        // vintage id back.
        entity.setVintageId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PriceAvailability entity) {
        if(entity != null) {
            return entity.getVintageId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PriceAvailability entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Cached text of the joined SELECT, built once by getSelectDeep and reused by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT with all T columns, then the T0 (market price) and T1 (median)
            // columns, FROM PRICE_AVAILABILITY T, LEFT JOINed on MARKET_PRICE_ID and MEDIAN_ID,
            // ending in a space so a clause can be appended. LEFT JOIN keeps availabilities whose
            // linked rows are missing.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMarketPriceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getMedianDao().getAllColumns());
            builder.append(" FROM PRICE_AVAILABILITY T");
            builder.append(" LEFT JOIN MARKET_PRICE T0 ON T.\"MARKET_PRICE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN MEDIAN T1 ON T.\"MEDIAN_ID\"=T1.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected PriceAvailability loadCurrentDeep(Cursor cursor, boolean lock) {
        // The entity's own columns come first, so the market price slice starts right after them
        // (at offset 6 for the six columns here), and the median slice starts after the market
        // price columns.
        PriceAvailability entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        MarketPrice marketPrice = loadCurrentOther(daoSession.getMarketPriceDao(), cursor, offset);
        entity.setMarketPrice(marketPrice);
        // Advancing by the market price column count keeps the median slice aligned; without it
        // the median would be built from market price columns.
        offset += daoSession.getMarketPriceDao().getAllColumns().length;

        Median median = loadCurrentOther(daoSession.getMedianDao(), cursor, offset);
        entity.setMedian(median);

        return entity;
    }

    public PriceAvailability loadDeep(Long key) {
        // Deep loading needs a single primary key column; a null key returns null without touching
        // the database.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on the T key column with a ? mark, filled by the single key
        // string below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row gives null, more than one row throws IllegalStateException with the count,
            // and exactly one row is loaded with lock true; the finally block closes the cursor on
            // every path.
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

    /**
     * An empty cursor yields an empty list; the cursor is left open for the caller.
     */
    public List<PriceAvailability> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<PriceAvailability> list = new ArrayList<PriceAvailability>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count rows, which
            // is why each row loads with lock false; unlock runs in finally even if a row fails.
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

    protected List<PriceAvailability> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * where is appended verbatim after the joined SELECT, so it must begin with WHERE or another
     * clause and refer to columns through the T, T0 and T1 aliases; selectionArg fills its ? marks
     * in order, and the cursor is closed before returning.
     */
    public List<PriceAvailability> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
