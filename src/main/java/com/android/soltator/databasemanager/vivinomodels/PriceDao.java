/*
 * Maps Price entities to the PRICE table and loads them together with their bottle volume and
 * place in one joined query. bindValues and readEntity follow the Properties ordinals. They store
 * the currency as text from CurrencyConverter, dates as epoch milliseconds and the verified flag
 * as 1 or 0. getSelectDeep builds a SELECT joining VOLUME on BOTTLE_TYPE_ID and PLACE on
 * LOCATION_ID. loadDeep, loadAllDeepFromCursor and queryDeep run that SELECT, and loadCurrentDeep
 * cuts each row into the Price, Volume and Place column slices using the session's DAOs.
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
 * DAO for table "PRICE".
 */
public class PriceDao extends AbstractDao<Price, Long> {

    public static final String TABLENAME = "PRICE";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Amount = new Property(1, double.class, "amount", false, "AMOUNT");
        public final static Property Currency = new Property(2, String.class, "currency", false, "CURRENCY");
        /**
         * Primitive long, so BOTTLE_TYPE_ID is NOT NULL and always bound, unlike the nullable
         * LOCATION_ID.
         */
        public final static Property Bottle_type_id = new Property(3, long.class, "bottle_type_id", false, "BOTTLE_TYPE_ID");
        public final static Property Bottle_quantity = new Property(4, int.class, "bottle_quantity", false, "BOTTLE_QUANTITY");
        /**
         * Stored as INTEGER 1 or 0 and read back as true for any non-zero value.
         */
        public final static Property Is_verified = new Property(5, boolean.class, "is_verified", false, "IS_VERIFIED");
        public final static Property Expires_at = new Property(6, Date.class, "expires_at", false, "EXPIRES_AT");
        public final static Property Created_at = new Property(7, Date.class, "created_at", false, "CREATED_AT");
        public final static Property LocationId = new Property(8, Long.class, "locationId", false, "LOCATION_ID");
    }

    private DaoSession daoSession;

    public PriceDao(DaoConfig config) {
        super(config);
    }

    public PriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields become NOT NULL columns (AMOUNT, BOTTLE_TYPE_ID, BOTTLE_QUANTITY,
        // IS_VERIFIED), while wrapper and Date fields stay nullable; _id lets SQLite assign the
        // rowid when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PRICE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," +
                "\"AMOUNT\" REAL NOT NULL ," +
                "\"CURRENCY\" TEXT," +
                "\"BOTTLE_TYPE_ID\" INTEGER NOT NULL ," +
                "\"BOTTLE_QUANTITY\" INTEGER NOT NULL ," +
                "\"IS_VERIFIED\" INTEGER NOT NULL ," +
                "\"EXPIRES_AT\" INTEGER," +
                "\"CREATED_AT\" INTEGER," +
                "\"LOCATION_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Price entity) {
        // Positions left unbound stay NULL after clearBindings: _id when the id is null, so the
        // insert assigns one, and CURRENCY, EXPIRES_AT, CREATED_AT and LOCATION_ID when absent.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindDouble(2, entity.getAmount());

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }

        stmt.bindLong(4, entity.getBottle_type_id());

        stmt.bindLong(5, entity.getBottle_quantity());

        // true binds 1 and false binds 0.
        stmt.bindLong(6, entity.getIs_verified() ? 1L: 0L);

        Date expires_at = entity.getExpires_at();
        if (expires_at != null) {
            stmt.bindLong(7, expires_at.getTime());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(8, created_at.getTime());
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; both must
     * change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Price entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        stmt.bindDouble(2, entity.getAmount());

        Currency currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, CurrencyConverter.toCode(currency));
        }

        stmt.bindLong(4, entity.getBottle_type_id());

        stmt.bindLong(5, entity.getBottle_quantity());

        stmt.bindLong(6, entity.getIs_verified() ? 1L: 0L);

        Date expires_at = entity.getExpires_at();
        if (expires_at != null) {
            stmt.bindLong(7, expires_at.getTime());
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(8, created_at.getTime());
        }

        Long locationId = entity.getLocationId();
        if (locationId != null) {
            stmt.bindLong(9, locationId);
        }
    }

    @Override
    protected final void attachEntity(Price entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Price readEntity(Cursor cursor, int offset) {
        // Argument order matches the Price constructor and column offsets 0 to 8; e.g. a stored
        // EXPIRES_AT of 1000 becomes a Date one second after the epoch, while NULL becomes null.
        Price entity = new Price(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getDouble(offset + 1),
            cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)),
            cursor.getLong(offset + 3),
            cursor.getInt(offset + 4),
            cursor.getShort(offset + 5) != 0,
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)),
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)),
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8)
        );
        return entity;
    }

    /**
     * Refreshes an existing instance by overwriting all nine fields from the row.
     */
    @Override
    public void readEntity(Cursor cursor, Price entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAmount(cursor.getDouble(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : CurrencyConverter.fromCode(cursor.getString(offset + 2)));
        entity.setBottle_type_id(cursor.getLong(offset + 3));
        entity.setBottle_quantity(cursor.getInt(offset + 4));
        entity.setIs_verified(cursor.getShort(offset + 5) != 0);
        entity.setExpires_at(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setCreated_at(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setLocationId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Price entity, long rowId) {
        // The new rowid is the _id, copied back so the entity carries its key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Price entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Price entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    private String selectDeep;

    /**
     * Built once and cached. The SELECT lists PRICE columns as T, VOLUME as T0 and PLACE as T1,
     * LEFT JOINs VOLUME on BOTTLE_TYPE_ID=ID and PLACE on LOCATION_ID=LOCAL_ID, and ends with a
     * space for an appended clause. LEFT JOIN keeps prices whose volume or place row is missing.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getVolumeDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPlaceDao().getAllColumns());
            builder.append(" FROM PRICE T");
            builder.append(" LEFT JOIN VOLUME T0 ON T.\"BOTTLE_TYPE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN PLACE T1 ON T.\"LOCATION_ID\"=T1.\"LOCAL_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Price loadCurrentDeep(Cursor cursor, boolean lock) {
        Price entity = loadCurrent(cursor, 0, lock);
        // Volume columns start right after the nine PRICE columns, at offset 9, and Place columns
        // follow the Volume columns.
        int offset = getAllColumns().length;

        Volume volume = loadCurrentOther(daoSession.getVolumeDao(), cursor, offset);
        // Only a non-null Volume is set, so a row without a joined volume leaves the entity's
        // current volume as it is; the place, by contrast, is set without a check.
        if (volume != null) {
            entity.setVolume(volume);
        }
        // Advancing by the Volume column count keeps the Place slice aligned; without it Place
        // would be read from Volume columns.
        offset += daoSession.getVolumeDao().getAllColumns().length;

        Place local_location = loadCurrentOther(daoSession.getPlaceDao(), cursor, offset);
        entity.setLocal_location(local_location);

        return entity;
    }

    public Price loadDeep(Long key) {
        // Requires a single-column key; a null key returns null without a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // Zero rows give null, several rows throw IllegalStateException with the count, and
            // one row is loaded with lock true; the cursor is closed in every case.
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

    public List<Price> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Price> list = new ArrayList<Price>(count);

        // Locking the identity scope once and reserving room for count entries covers the whole
        // loop, which is why each row loads with lock false; unlock sits in finally so a failing
        // row cannot leave the scope locked. An empty cursor yields an empty list.
        if (cursor.moveToFirst()) {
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
     * Closes the cursor after loading, even when loading throws.
     */
    protected List<Price> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The clause is appended directly to the joined SELECT, so it must begin with WHERE or another
     * clause and use the T, T0 and T1 aliases; selectionArg fills its ? marks in order.
     */
    public List<Price> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
