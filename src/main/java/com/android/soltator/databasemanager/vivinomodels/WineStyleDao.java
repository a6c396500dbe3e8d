/*
 * Maps WineStyle objects to the WINE_STYLE table for greenDAO and adds joined loading. Plain reads
 * and writes bind 15 nullable columns by position, and the wine type passes through
 * WineTypeConverter in both directions. Deep loading builds one SELECT that left-joins WINE_IMAGE
 * and REGION, reads the style columns and then each related table's columns at increasing cursor
 * offsets, and sets the background image and local region on the style. A cached join query over
 * WINE_STYLE_RELATED returns the styles listed as related to a given style id. Deep loading
 * reaches the other DAOs through daoSession, so it needs the two-argument constructor.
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
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "WINE_STYLE".
 */
public class WineStyleDao extends AbstractDao<WineStyle, Long> {

    public static final String TABLENAME = "WINE_STYLE";

    /**
     * Column descriptors in table order. Each ordinal is the bind index minus one and the cursor
     * offset used by readEntity, and only Id is the primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Seo_name = new Property(1, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Regional_name = new Property(2, String.class, "regional_name", false, "REGIONAL_NAME");
        public final static Property Varietal_name = new Property(3, String.class, "varietal_name", false, "VARIETAL_NAME");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Blurb = new Property(5, String.class, "blurb", false, "BLURB");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
        public final static Property Body = new Property(7, Integer.class, "body", false, "BODY");
        public final static Property Body_description = new Property(8, String.class, "body_description", false, "BODY_DESCRIPTION");
        public final static Property Acidity = new Property(9, Integer.class, "acidity", false, "ACIDITY");
        public final static Property Acidity_description = new Property(10, String.class, "acidity_description", false, "ACIDITY_DESCRIPTION");
        public final static Property Country = new Property(11, String.class, "country", false, "COUNTRY");
        public final static Property Background_image_id = new Property(12, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
        public final static Property Wine_type_id = new Property(13, Integer.class, "wine_type_id", false, "WINE_TYPE_ID");
        public final static Property Region_id = new Property(14, Long.class, "region_id", false, "REGION_ID");
    }

    private DaoSession daoSession;

    /**
     * Built once on first use and then reused for every style id; only its parameter is replaced
     * on each call.
     */
    private Query<WineStyle> wineStyle_WineStyleListQuery;

    public WineStyleDao(DaoConfig config) {
        super(config);
    }

    public WineStyleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, which makes it an alias of the SQLite rowid, as
        // updateKeyAfterInsert relies on. WINE_TYPE_ID holds the number the converter produces,
        // not the WineType object.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE_STYLE\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"SEO_NAME\" TEXT," +
                "\"REGIONAL_NAME\" TEXT," +
                "\"VARIETAL_NAME\" TEXT," +
                "\"NAME\" TEXT," +
                "\"BLURB\" TEXT," +
                "\"DESCRIPTION\" TEXT," +
                "\"BODY\" INTEGER," +
                "\"BODY_DESCRIPTION\" TEXT," +
                "\"ACIDITY\" INTEGER," +
                "\"ACIDITY_DESCRIPTION\" TEXT," +
                "\"COUNTRY\" TEXT," +
                "\"BACKGROUND_IMAGE_ID\" TEXT," +
                "\"WINE_TYPE_ID\" INTEGER," +
                "\"REGION_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WineStyle entity) {
        // Clearing first makes every null field below bind as SQL NULL instead of a value left
        // over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String regional_name = entity.getRegional_name();
        if (regional_name != null) {
            stmt.bindString(3, regional_name);
        }

        String varietal_name = entity.getVarietal_name();
        if (varietal_name != null) {
            stmt.bindString(4, varietal_name);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String blurb = entity.getBlurb();
        if (blurb != null) {
            stmt.bindString(6, blurb);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        Integer body = entity.getBody();
        if (body != null) {
            stmt.bindLong(8, body);
        }

        String body_description = entity.getBody_description();
        if (body_description != null) {
            stmt.bindString(9, body_description);
        }

        Integer acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindLong(10, acidity);
        }

        String acidity_description = entity.getAcidity_description();
        if (acidity_description != null) {
            stmt.bindString(11, acidity_description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(12, country);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(13, background_image_id);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            // The WineType is stored as the int from WineTypeConverter.toNumber. readEntity
            // reverses this with fromNumber, so the two must agree on the mapping.
            stmt.bindLong(14, WineTypeConverter.toNumber(wine_type_id));
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(15, region_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WineStyle entity) {
        // Same bindings as the overload above, but for Android's SQLiteStatement; keep both in
        // step with Properties when adding a column.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String regional_name = entity.getRegional_name();
        if (regional_name != null) {
            stmt.bindString(3, regional_name);
        }

        String varietal_name = entity.getVarietal_name();
        if (varietal_name != null) {
            stmt.bindString(4, varietal_name);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String blurb = entity.getBlurb();
        if (blurb != null) {
            stmt.bindString(6, blurb);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }

        Integer body = entity.getBody();
        if (body != null) {
            stmt.bindLong(8, body);
        }

        String body_description = entity.getBody_description();
        if (body_description != null) {
            stmt.bindString(9, body_description);
        }

        Integer acidity = entity.getAcidity();
        if (acidity != null) {
            stmt.bindLong(10, acidity);
        }

        String acidity_description = entity.getAcidity_description();
        if (acidity_description != null) {
            stmt.bindString(11, acidity_description);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(12, country);
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(13, background_image_id);
        }

        WineType wine_type_id = entity.getWine_type_id();
        if (wine_type_id != null) {
            stmt.bindLong(14, WineTypeConverter.toNumber(wine_type_id));
        }

        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(15, region_id);
        }
    }

    @Override
    protected final void attachEntity(WineStyle entity) {
        super.attachEntity(entity);
        // Passes the session to the entity once the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same reader work when these columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WineStyle readEntity(Cursor cursor, int offset) {
        // Creates an entity from one row. A NULL WINE_TYPE_ID yields null without calling the
        // converter; otherwise fromNumber maps the stored int back to a WineType.
        WineStyle entity = new WineStyle(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7),
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12),
            cursor.isNull(offset + 13) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 13)),
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WineStyle entity, int offset) {
        // Overwrites all fields of an existing entity in place, setting null wherever a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRegional_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVarietal_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlurb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBody(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBody_description(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAcidity(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setAcidity_description(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCountry(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBackground_image_id(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWine_type_id(cursor.isNull(offset + 13) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 13)));
        entity.setRegion_id(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(WineStyle entity, long rowId) {
        // The new rowid is the style id, because ID is an alias of the rowid.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WineStyle entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WineStyle entity) {
        // Needs a non-null entity; a null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Returns the styles whose ID appears as RELATED_ID in WINE_STYLE_RELATED rows whose STYLE_ID
     * equals style_id. The join links this table's primary key to RELATED_ID.
     */
    public List<WineStyle> _queryWineStyle_WineStyleList(Long style_id) {
        // Synchronizing on the DAO stops two threads from building the shared query at the same
        // time.
        synchronized (this) {
            if (wineStyle_WineStyleListQuery == null) {
                QueryBuilder<WineStyle> queryBuilder = queryBuilder();
                queryBuilder.join(WineStyleRelated.class, WineStyleRelatedDao.Properties.Related_id)
                    .where(WineStyleRelatedDao.Properties.Style_id.eq(style_id));
                // The style_id of the first call is built into the query, so it is overwritten
                // below on every call.
                wineStyle_WineStyleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter here does not
        // affect another thread running the same query.
        Query<WineStyle> query = wineStyle_WineStyleListQuery.forCurrentThread();
        // Parameter 0 is the only where value, the STYLE_ID to match.
        query.setParameter(0, style_id);
        return query.list();
    }

    /**
     * Cached SQL text for deep loads, built lazily by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column order here, style then image then region, fixes the cursor offsets that
            // loadCurrentDeep reads from.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRegionDao().getAllColumns());
            builder.append(" FROM WINE_STYLE T");
            // LEFT JOINs keep a style row even when no image LOCATION or region ID matches; the
            // joined columns are then NULL.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"BACKGROUND_IMAGE_ID\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN REGION T1 ON T.\"REGION_ID\"=T1.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected WineStyle loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock argument tells loadCurrent whether to take the identity scope lock itself.
        WineStyle entity = loadCurrent(cursor, 0, lock);
        // Related columns start after the style's own. With 15 style columns, the image columns
        // begin at 15 and the region columns at 15 plus the image column count.
        int offset = getAllColumns().length;

        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        Region local_region = loadCurrentOther(daoSession.getRegionDao(), cursor, offset);
        entity.setLocal_region(local_region);

        return entity;
    }

    public WineStyle loadDeep(Long key) {
        // Deep loading by key only works for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds the condition on T's primary key column; the key is bound below in its string form.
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
            // lock is true here because this single load has not already taken the identity scope
            // lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on the not-found, duplicate and success
            // paths alike.
            cursor.close();
        }
    }

    /**
     * Leaves the cursor open; callers that own it close it themselves, as
     * loadDeepAllAndCloseCursor does.
     */
    public List<WineStyle> loadAllDeepFromCursor(Cursor cursor) {
        // The row count sizes the list up front and reserves room in the identity scope.
        int count = cursor.getCount();
        List<WineStyle> list = new ArrayList<WineStyle>(count);

        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch, which is why loadCurrentDeep is
            // called with lock false. An empty cursor skips locking and returns an empty list.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally so that a failing row does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<WineStyle> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<WineStyle> queryDeep(String where, String... selectionArg) {
        // where is appended after the joins as given, so it must include its own WHERE keyword and
        // may refer to the aliases T, T0 and T1; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
