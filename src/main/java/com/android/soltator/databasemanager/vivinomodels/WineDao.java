/*
 * Reads and writes WINE rows as Wine objects through greenDAO's AbstractDao. Apart from ID, every
 * column may be NULL, so bindValues binds a field only when it is non-null and readEntity tests
 * each column with isNull; the wine type is stored as an integer through WineTypeConverter. For
 * deep loading, getSelectDeep builds one cached SELECT that left-joins seven related tables.
 * loadCurrentDeep walks the resulting row block by block in the same order, stepping by each
 * related DAO's column count. loadDeep, queryDeep and loadAllDeepFromCursor run that SQL and
 * depend on the DaoSession from the two-argument constructor.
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
 * DAO for table "WINE".
 */
public class WineDao extends AbstractDao<Wine, Long> {

    public static final String TABLENAME = "WINE";

    /**
     * Properties of entity Wine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals match the column order in createTable and the cursor offsets in readEntity;
         * bind positions are the ordinal plus one.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        /**
         * Declared as an Integer column, while the entity holds a WineType; bindValues and
         * readEntity convert between the two.
         */
        public final static Property Type_id = new Property(3, Integer.class, "type_id", false, "TYPE_ID");
        public final static Property Style_id = new Property(4, Long.class, "style_id", false, "STYLE_ID");
        public final static Property Image_id = new Property(5, String.class, "image_id", false, "IMAGE_ID");
        public final static Property Region_id = new Property(6, Long.class, "region_id", false, "REGION_ID");
        public final static Property Winery_id = new Property(7, Long.class, "winery_id", false, "WINERY_ID");
        /**
         * The schema makes this column UNIQUE, so no two wines can refer to the same PRICE row.
         */
        public final static Property Price_average_id = new Property(8, Long.class, "price_average_id", false, "PRICE_AVERAGE_ID");
    }

    private final WineTypeConverter type_idConverter = new WineTypeConverter();
    /**
     * Null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it.
     */
    private DaoSession daoSession;


    /**
     * Deep SELECT text, built once and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    public WineDao(DaoConfig config) {
        super(config);
    }
    
    public WineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL; every other column accepts NULL, which the null checks in
        // bindValues and readEntity follow.
        db.execSQL("CREATE TABLE " + constraint + "\"WINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"DESCRIPTION\" TEXT," + // 2: description
                "\"TYPE_ID\" INTEGER," + // 3: type_id
                "\"STYLE_ID\" INTEGER," + // 4: style_id
                "\"IMAGE_ID\" TEXT," + // 5: image_id
                "\"REGION_ID\" INTEGER," + // 6: region_id
                "\"WINERY_ID\" INTEGER," + // 7: winery_id
                "\"PRICE_AVERAGE_ID\" INTEGER UNIQUE );"); // 8: price_average_id
        // constraint is reused, so with ifNotExists the three indexes on NAME, REGION_ID and
        // WINERY_ID are also created only when absent.
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_NAME ON \"WINE\"" +
                " (\"NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_REGION_ID ON \"WINE\"" +
                " (\"REGION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_WINE_WINERY_ID ON \"WINE\"" +
                " (\"WINERY_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Wine entity) {
        // Clearing first matters here: a null field is simply not bound, and after clearBindings
        // its position is NULL instead of a value left from the previous row.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        // The enum is stored as the number from WineTypeConverter.toNumber and turned back by
        // fromNumber in readEntity.
        WineType type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(4, WineTypeConverter.toNumber(type_id));
        }
 
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(5, style_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
 
        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(7, region_id);
        }
 
        Long winery_id = entity.getWinery_id();
        if (winery_id != null) {
            stmt.bindLong(8, winery_id);
        }
 
        Long price_average_id = entity.getPrice_average_id();
        if (price_average_id != null) {
            stmt.bindLong(9, price_average_id);
        }
    }

    /**
     * Same mapping for a raw SQLiteStatement; any change to positions or null handling must be
     * made in both bindValues methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Wine entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        WineType type_id = entity.getType_id();
        if (type_id != null) {
            stmt.bindLong(4, WineTypeConverter.toNumber(type_id));
        }
 
        Long style_id = entity.getStyle_id();
        if (style_id != null) {
            stmt.bindLong(5, style_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(6, image_id);
        }
 
        Long region_id = entity.getRegion_id();
        if (region_id != null) {
            stmt.bindLong(7, region_id);
        }
 
        Long winery_id = entity.getWinery_id();
        if (winery_id != null) {
            stmt.bindLong(8, winery_id);
        }
 
        Long price_average_id = entity.getPrice_average_id();
        if (price_average_id != null) {
            stmt.bindLong(9, price_average_id);
        }
    }

    @Override
    protected final void attachEntity(Wine entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the entity receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first column of the entity's block; offset moves it when the block sits
        // later in a joined row.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Wine readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, so a NULL stays null in the object
        // rather than being read as a number or string; a non-null TYPE_ID passes through
        // WineTypeConverter.fromNumber.
        Wine entity = new Wine( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 3)), // type_id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // style_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // region_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // winery_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // price_average_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Wine entity, int offset) {
        // Refresh variant: writes the same nine columns, with the same null handling, into an
        // existing instance.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType_id(cursor.isNull(offset + 3) ? null : WineTypeConverter.fromNumber(cursor.getInt(offset + 3)));
        entity.setStyle_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setImage_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRegion_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setWinery_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setPrice_average_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Wine entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the rowId returned by the insert is the id and is
        // stored back on the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Wine entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Wine entity) {
        // Any call throws; the id is a primitive long and has no unset state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Lists the wine's columns as T, then the related tables as T0 to T6; this order fixes where
     * each block starts in a row and must match the order in which loadCurrentDeep reads them.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPriceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getWineStatisticsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getWineryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getWineStyleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getLightWineryDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getRegionDao().getAllColumns());
            builder.append(" FROM WINE T");
            // Images are matched by text: the wine's IMAGE_ID against the image's LOCATION column.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"IMAGE_ID\"=T0.\"LOCATION\"");
            // PRICE is joined on a lowercase _id key column, unlike the other joined tables.
            builder.append(" LEFT JOIN PRICE T1 ON T.\"PRICE_AVERAGE_ID\"=T1.\"_id\"");
            // WINE_STATISTICS, like LIGHT_WINERY below, is joined on the wine's own ID, so its row
            // shares the wine's key.
            builder.append(" LEFT JOIN WINE_STATISTICS T2 ON T.\"ID\"=T2.\"ID\"");
            builder.append(" LEFT JOIN WINERY T3 ON T.\"WINERY_ID\"=T3.\"ID\"");
            builder.append(" LEFT JOIN WINE_STYLE T4 ON T.\"STYLE_ID\"=T4.\"ID\"");
            builder.append(" LEFT JOIN LIGHT_WINERY T5 ON T.\"ID\"=T5.\"ID\"");
            // Every join is a LEFT JOIN, so a wine with no match in a table is still returned,
            // with that table's columns NULL.
            builder.append(" LEFT JOIN REGION T6 ON T.\"REGION_ID\"=T6.\"ID\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Reads the wine from column 0, then each related object from its own block. The wine has nine
     * columns, so the image block starts at offset 9, and each later block starts where the
     * previous one ends, found by adding that DAO's column count.
     */
    protected Wine loadCurrentDeep(Cursor cursor, boolean lock) {
        Wine entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        WineImage local_wine_image = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        // Image, price, winery, style and region are passed to their setters even when nothing
        // joined, so the setter receives null in that case.
        entity.setWineImage(local_wine_image);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        Price local_price = loadCurrentOther(daoSession.getPriceDao(), cursor, offset);
        entity.setPrice(local_price);
        offset += daoSession.getPriceDao().getAllColumns().length;

        WineStatistics local_statistics = loadCurrentOther(daoSession.getWineStatisticsDao(), cursor, offset);
        // Statistics are assigned only when a joined row exists, so a missing row leaves the
        // entity's current value untouched; light winery below is handled the same way.
        if (local_statistics != null) {
            entity.setLocal_statistics(local_statistics);
        }
        offset += daoSession.getWineStatisticsDao().getAllColumns().length;

        Winery local_winery = loadCurrentOther(daoSession.getWineryDao(), cursor, offset);
        entity.setLocal_winery(local_winery);
        offset += daoSession.getWineryDao().getAllColumns().length;

        WineStyle localWineStyle = loadCurrentOther(daoSession.getWineStyleDao(), cursor, offset);
        entity.setWineStyle(localWineStyle);
        offset += daoSession.getWineStyleDao().getAllColumns().length;

        LightWinery lightWinery = loadCurrentOther(daoSession.getLightWineryDao(), cursor, offset);
        if (lightWinery != null) {
            entity.setLightWinery(lightWinery);
        }
        offset += daoSession.getLightWineryDao().getAllColumns().length;

        Region local_region = loadCurrentOther(daoSession.getRegionDao(), cursor, offset);
        // Region is the last block, so offset needs no further update.
        entity.setLocal_region(local_region);

        return entity;    
    }

    public Wine loadDeep(Long key) {
        // Requires exactly one primary key column, because a single key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T.ID=? so the lookup is by the wine's own key, passed as a string argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws IllegalStateException; the finally
            // block closes the cursor on every path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single-row load takes the identity scope lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Wine objects. */
    public List<Wine> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Wine> list = new ArrayList<Wine>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the batch and reserves room for count entries;
            // both the catch block and the code after the loop unlock it, so an exception cannot
            // leave it locked.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            boolean moveToNext;
            do {
                try {
                    // lock is false because the batch already holds the scope lock.
                    list.add(loadCurrentDeep(cursor, false));
                    moveToNext = cursor.moveToNext();
                } catch (Throwable throwable) {
                    if (identityScope != null) {
                        identityScope.unlock();
                    }
                    throw(throwable);
                }
            } while (moveToNext);
            if (identityScope != null) {
                identityScope.unlock();
            }
        }
        return list;
    }
    
    protected List<Wine> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed whether loading succeeds or throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Wine> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT's trailing space, so it carries its own
        // keyword, for example WHERE T.REGION_ID=? with the argument 12; an empty string with no
        // arguments loads every wine.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
