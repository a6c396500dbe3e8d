/*
 * Maps Winery objects to the WINERY table through greenDAO's AbstractDao and adds deep loading.
 * Plain reads and writes go column by column in Properties order, converting website, review
 * status and address through their converters. The deep methods build one SELECT that LEFT JOINs
 * two wine images, the winery statistics and the region. They then read the winery columns
 * followed by each joined entity's columns at running offsets. loadDeep fetches one row by key;
 * queryDeep fetches rows matching a caller-supplied WHERE clause. Deep loading reads through
 * daoSession, so it needs the constructor that takes a session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.android.soltator.databasemanager.converters.AddressConverter;
import com.android.soltator.databasemanager.converters.UriConverter;
import com.android.soltator.databasemanager.converters.WineryReviewStatusConverter;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.WineryReviewStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "WINERY".
 */
public class WineryDao extends AbstractDao<Winery, Long> {

    public static final String TABLENAME = "WINERY";

    public static class Properties {
        /**
         * Ordinals are column positions: cursor reads use offset plus ordinal, and binds use
         * ordinal plus one. The key column here is ID, not _id as in WINE_STYLE_FACTS, so SQL
         * naming the key must use ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Winemaker = new Property(3, String.class, "winemaker", false, "WINEMAKER");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Website = new Property(5, String.class, "website", false, "WEBSITE");
        public final static Property Twitter = new Property(6, String.class, "twitter", false, "TWITTER");
        public final static Property Facebook = new Property(7, String.class, "facebook", false, "FACEBOOK");
        public final static Property Description = new Property(8, String.class, "description", false, "DESCRIPTION");
        /**
         * is_claimed is a primitive boolean and its column is NOT NULL, so bindValues writes 1 or
         * 0 on every call and never skips it.
         */
        public final static Property Is_claimed = new Property(9, boolean.class, "is_claimed", false, "IS_CLAIMED");
        public final static Property Review_status = new Property(10, String.class, "review_status", false, "REVIEW_STATUS");
        public final static Property Image_id = new Property(11, String.class, "image_id", false, "IMAGE_ID");
        /**
         * Declared as String because the Address object is stored as JSON text through
         * AddressConverter. WEBSITE and REVIEW_STATUS likewise hold converted strings.
         */
        public final static Property Address = new Property(12, String.class, "address", false, "ADDRESS");
        public final static Property Latitude = new Property(13, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(14, Double.class, "longitude", false, "LONGITUDE");
        public final static Property Region_id = new Property(15, Long.class, "region_id", false, "REGION_ID");
        public final static Property Background_image_id = new Property(16, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
    }

    /**
     * Null when the one-argument constructor is used. attachEntity, getSelectDeep and
     * loadCurrentDeep all read it.
     */
    private DaoSession daoSession;

    public WineryDao(DaoConfig config) {
        super(config);
    }

    public WineryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // Column order in this statement must match the Properties ordinals, since reads and binds
        // go by position.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WINERY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"NAME\" TEXT," +
                "\"SEO_NAME\" TEXT," +
                "\"WINEMAKER\" TEXT," +
                "\"EMAIL\" TEXT," +
                "\"WEBSITE\" TEXT," +
                "\"TWITTER\" TEXT," +
                "\"FACEBOOK\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"IS_CLAIMED\" INTEGER NOT NULL ," +
                "\"REVIEW_STATUS\" TEXT," +
                "\"IMAGE_ID\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"LATITUDE\" REAL," +
                "\"LONGITUDE\" REAL," +
                "\"REGION_ID\" INTEGER," +
                "\"BACKGROUND_IMAGE_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINERY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Winery entity) {
        // Clearing first lets skipped null fields go in as NULL instead of a value left from an
        // earlier bind.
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

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(4, winemaker);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        // A Uri is stored as the string UriConverter.convertToDatabaseValue produces and read back
        // with convertToEntityProperty.
        Uri website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(6, UriConverter.convertToDatabaseValue(website));
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(7, twitter);
        }

        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(8, facebook);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }

        // true is stored as 1 and false as 0; the read side turns any non-zero value back into
        // true.
        stmt.bindLong(10, entity.getIs_claimed() ? 1L: 0L);

        // The enum is stored as the string toName returns and restored with fromName in
        // readEntity.
        WineryReviewStatus review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(11, WineryReviewStatusConverter.toName(review_status));
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(12, image_id);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, AddressConverter.toJson(address));
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(14, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(15, longitude);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(16, region_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(17, background_image_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Winery entity) {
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

        String winemaker = entity.getWinemaker();
        if (winemaker != null) {
            stmt.bindString(4, winemaker);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        Uri website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(6, UriConverter.convertToDatabaseValue(website));
        }

        String twitter = entity.getTwitter();
        if (twitter != null) {
            stmt.bindString(7, twitter);
        }

        String facebook = entity.getFacebook();
        if (facebook != null) {
            stmt.bindString(8, facebook);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(9, description);
        }

        stmt.bindLong(10, entity.getIs_claimed() ? 1L: 0L);

        WineryReviewStatus review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(11, WineryReviewStatusConverter.toName(review_status));
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(12, image_id);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(13, AddressConverter.toJson(address));
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(14, latitude);
        }

        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(15, longitude);
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(16, region_id);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(17, background_image_id);
        }
    }

    @Override
    protected final void attachEntity(Winery entity) {
        super.attachEntity(entity);
        // Passes this DAO's session to the entity after the base attach. With the one-argument
        // constructor, that session is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Winery readEntity(Cursor cursor, int offset) {
        // Arguments follow columns 0 to 16, and a NULL column gives null. IS_CLAIMED is the
        // exception: it is read with getShort and compared to 0, since that column is NOT NULL.
        Winery entity = new Winery(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 5)),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.getShort(offset + 9) != 0,
            cursor.isNull(offset + 10) ? null : WineryReviewStatusConverter.fromName(cursor.getString(offset + 10)),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : AddressConverter.fromJson(cursor.getString(offset + 12)),
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14),
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15),
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Winery entity, int offset) {
        // Same mapping as the constructor form, but it writes into an existing object instead of
        // creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWinemaker(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWebsite(cursor.isNull(offset + 5) ? null : UriConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setTwitter(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFacebook(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setDescription(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIs_claimed(cursor.getShort(offset + 9) != 0);
        entity.setReview_status(cursor.isNull(offset + 10) ? null : WineryReviewStatusConverter.fromName(cursor.getString(offset + 10)));
        entity.setImage_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAddress(cursor.isNull(offset + 12) ? null : AddressConverter.fromJson(cursor.getString(offset + 12)));
        entity.setLatitude(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setRegion_id(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setBackground_image_id(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(Winery entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Winery entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Winery entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Built on first use and then kept for the DAO's lifetime; every deep query starts with this
     * text.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Each table gets its own alias: T for the winery, T0 and T1 for two separate joins on
            // WINE_IMAGE, T2 for WINERY_STATISTICS and T3 for REGION. Column lists are appended in
            // the order loadCurrentDeep reads them, so the two must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getWineryStatisticsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getRegionDao().getAllColumns());
            builder.append(" FROM WINERY T");
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"IMAGE_ID\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN WINE_IMAGE T1 ON T.\"BACKGROUND_IMAGE_ID\"=T1.\"LOCATION\"");
            // The statistics row is joined on the winery's own ID rather than on a separate
            // foreign-key column.
            builder.append(" LEFT JOIN WINERY_STATISTICS T2 ON T.\"ID\"=T2.\"ID\"");
            builder.append(" LEFT JOIN REGION T3 ON T.\"REGION_ID\"=T3.\"ID\"");
            // The trailing space lets loadDeep and queryDeep append WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Winery loadCurrentDeep(Cursor cursor, boolean lock) {
        // Winery columns come first in the SELECT, so they are read at offset 0. lock is handed to
        // loadCurrent for the identity scope.
        Winery entity = loadCurrent(cursor, 0, lock);
        // Each joined entity starts where the previous one's columns end. With 17 winery columns
        // the first image starts at 17, and if WineImage has n columns the background image starts
        // at 17 + n.
        int offset = getAllColumns().length;

        // Whatever loadCurrentOther returns is set, even null, so an unmatched LEFT JOIN clears
        // the image.
        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        WineryStatistics wineryStatistics = loadCurrentOther(daoSession.getWineryStatisticsDao(), cursor, offset);
        // Unlike the images and the region, statistics are set only when loaded, so a missing row
        // leaves the entity's current value in place.
        if (wineryStatistics != null) {
            entity.setWineryStatistics(wineryStatistics);
        }
        offset += daoSession.getWineryStatisticsDao().getAllColumns().length;

        Region local_region = loadCurrentOther(daoSession.getRegionDao(), cursor, offset);
        entity.setLocal_region(local_region);

        return entity;
    }

    public Winery loadDeep(Long key) {
        // Requires exactly one primary-key column, because the WHERE clause below binds a single
        // key argument.
        assertSinglePk();
        // A null key returns null without querying the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the key condition on alias T; for example, loadDeep(42L) appends WHERE T."ID"=?
        // bound to the string "42".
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
            // lock is true because this single read is not covered by the scope lock that
            // loadAllDeepFromCursor takes.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the no-row, exception and normal paths
            // alike.
            cursor.close();
        }
    }

    /**
     * Leaves the cursor open; loadDeepAllAndCloseCursor is the variant that closes it.
     */
    public List<Winery> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Sized to the row count up front; an empty cursor skips the loop and returns an empty
        // list without locking.
        List<Winery> list = new ArrayList<Winery>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch, with room reserved for
                // count entries, so each row is read with lock false. The finally block unlocks
                // even if a row fails to load.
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

    protected List<Winery> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * where is appended right after the join text, so it must include the WHERE keyword and use
     * the aliases. For example, queryDeep("WHERE T.\"REGION_ID\"=?", "5") loads the wineries of
     * region 5 with their joined rows.
     */
    public List<Winery> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
