/*
 * Maps UserVintage objects to the USER_VINTAGE SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema, the two bindValues overloads write an entity into
 * statement parameters 1 to 14, and readKey and readEntity rebuild entities from cursor columns
 * starting at an offset. LOCAL_ID is the primary key and is filled from the row id after an
 * insert. When built with a DaoSession, attached entities receive that session, and the deep-load
 * methods use the session's other DAOs to left-join eight related tables in one SELECT, reading
 * the joined column blocks in the same order they were appended.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table USER_VINTAGE.
*/
public class UserVintageDao extends AbstractDao<UserVintage, Long> {

    /**
     * The same name is spelled out literally in createTable, dropTable and the FROM clause of
     * getSelectDeep, so a rename must change all of them.
     */
    public static final String TABLENAME = "USER_VINTAGE";

    /**
     * Properties of entity UserVintage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal: bindValues binds parameter ordinal+1 and
         * readEntity reads cursor column offset+ordinal. Only Local_id is flagged as the primary
         * key.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Label_id = new Property(2, Long.class, "label_id", false, "LABEL_ID");
        public final static Property Vintage_id = new Property(3, Long.class, "vintage_id", false, "VINTAGE_ID");
        public final static Property Image_id = new Property(4, String.class, "image_id", false, "IMAGE_ID");
        public final static Property Price_id = new Property(5, Long.class, "price_id", false, "PRICE_ID");
        public final static Property Scan_location_id = new Property(6, Long.class, "scan_location_id", false, "SCAN_LOCATION_ID");
        /**
         * Dates are stored as INTEGER epoch milliseconds; this column is NOT NULL, unlike
         * Wishlisted_at.
         */
        public final static Property Created_at = new Property(7, Date.class, "created_at", false, "CREATED_AT");
        /**
         * A primitive int, so it has no null state; bindValues and readEntity handle it without
         * null checks.
         */
        public final static Property Cellar_count = new Property(8, int.class, "cellar_count", false, "CELLAR_COUNT");
        public final static Property Personal_note = new Property(9, String.class, "personal_note", false, "PERSONAL_NOTE");
        public final static Property Wishlisted_at = new Property(10, Date.class, "wishlisted_at", false, "WISHLISTED_AT");
        public final static Property Review_id = new Property(11, Long.class, "review_id", false, "REVIEW_ID");
        public final static Property Drinking_window_id = new Property(12, Long.class, "drinking_window_id", false, "DRINKING_WINDOW_ID");
        public final static Property Local_label_id = new Property(13, Long.class, "local_label_id", false, "LOCAL_LABEL_ID");
    };

    /**
     * Stays null when the single-argument constructor is used; attachEntity then hands entities a
     * null session, and the deep-load methods, which dereference it, need the two-argument
     * constructor.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryVintage_UserVintageList and reused afterwards.
     */
    private Query<UserVintage> vintage_UserVintageListQuery;

    public UserVintageDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public UserVintageDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, every statement below gets IF NOT EXISTS, so re-running on an
        // existing schema is a no-op instead of an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must match the Properties ordinals. ID, PRICE_ID and REVIEW_ID are UNIQUE,
        // so inserting a second row with the same non-null value fails, while SQLite still allows
        // several NULLs in those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_VINTAGE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"LABEL_ID\" INTEGER," + // 2: label_id
                "\"VINTAGE_ID\" INTEGER," + // 3: vintage_id
                "\"IMAGE_ID\" TEXT," + // 4: image_id
                "\"PRICE_ID\" INTEGER UNIQUE ," + // 5: price_id
                "\"SCAN_LOCATION_ID\" INTEGER," + // 6: scan_location_id
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: created_at
                "\"CELLAR_COUNT\" INTEGER NOT NULL ," + // 8: cellar_count
                "\"PERSONAL_NOTE\" TEXT," + // 9: personal_note
                "\"WISHLISTED_AT\" INTEGER," + // 10: wishlisted_at
                "\"REVIEW_ID\" INTEGER UNIQUE ," + // 11: review_id
                "\"DRINKING_WINDOW_ID\" INTEGER," + // 12: drinking_window_id
                "\"LOCAL_LABEL_ID\" INTEGER);"); // 13: local_label_id
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_VINTAGE_ID ON \"USER_VINTAGE\"" +
                " (\"VINTAGE_ID\" ASC);");
        // Each index reuses the same constraint prefix, so with ifNotExists true an existing index
        // is skipped rather than failing the whole call.
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_SCAN_LOCATION_ID ON \"USER_VINTAGE\"" +
                " (\"SCAN_LOCATION_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_CREATED_AT ON \"USER_VINTAGE\"" +
                " (\"CREATED_AT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_PERSONAL_NOTE ON \"USER_VINTAGE\"" +
                " (\"PERSONAL_NOTE\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_DRINKING_WINDOW_ID ON \"USER_VINTAGE\"" +
                " (\"DRINKING_WINDOW_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_VINTAGE_LOCAL_LABEL_ID ON \"USER_VINTAGE\"" +
                " (\"LOCAL_LABEL_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "USER_VINTAGE"; with false,
        // dropping a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_VINTAGE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserVintage entity) {
        // Statements are reused, so clearing first means a null field leaves its parameter NULL
        // rather than keeping the previous entity's value.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each is the Property ordinal plus one: local_id
        // (ordinal 0) binds to 1.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(4, vintage_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }
 
        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(6, price_id);
        }
 
        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(7, scan_location_id);
        }
        // created_at is dereferenced with no null check, so an entity with a null date throws
        // NullPointerException here, in line with the column's NOT NULL rule.
        stmt.bindLong(8, entity.getCreated_at().getTime());
        stmt.bindLong(9, entity.getCellar_count());
 
        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            stmt.bindString(10, personal_note);
        }
 
        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(11, wishlisted_at.getTime());
        }
 
        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(12, review_id);
        }
 
        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(13, drinking_window_id);
        }
 
        Long local_label_id = entity.getLocal_label_id();
        if (local_label_id != null) {
            stmt.bindLong(14, local_label_id);
        }
    }

    /** @inheritdoc */
    @Override    
    protected final void bindValues(SQLiteStatement stmt, UserVintage entity) {
        // Same mapping as the DatabaseStatement overload, but for Android's SQLiteStatement; both
        // must change together when a column is added or moved.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(4, vintage_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }
 
        Long price_id = entity.getPrice_id();
        if (price_id != null) {
            stmt.bindLong(6, price_id);
        }
 
        Long scan_location_id = entity.getScan_location_id();
        if (scan_location_id != null) {
            stmt.bindLong(7, scan_location_id);
        }
        stmt.bindLong(8, entity.getCreated_at().getTime());
        stmt.bindLong(9, entity.getCellar_count());
 
        String personal_note = entity.getPersonal_note();
        if (personal_note != null) {
            stmt.bindString(10, personal_note);
        }
 
        Date wishlisted_at = entity.getWishlisted_at();
        if (wishlisted_at != null) {
            stmt.bindLong(11, wishlisted_at.getTime());
        }
 
        Long review_id = entity.getReview_id();
        if (review_id != null) {
            stmt.bindLong(12, review_id);
        }
 
        Long drinking_window_id = entity.getDrinking_window_id();
        if (drinking_window_id != null) {
            stmt.bindLong(13, drinking_window_id);
        }
 
        Long local_label_id = entity.getLocal_label_id();
        if (local_label_id != null) {
            stmt.bindLong(14, local_label_id);
        }
    }

    @Override
    protected final void attachEntity(UserVintage entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session after the base class attaches it, so the entity can
        // reach the session's DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block (LOCAL_ID); a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserVintage readEntity(Cursor cursor, int offset) {
        // The offset lets the same reader parse a joined row where this table's columns start
        // later; loadCurrentDeep passes 0 because its own columns come first.
        UserVintage entity = new UserVintage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // label_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // vintage_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // price_id
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // scan_location_id
            new Date(cursor.getLong(offset + 7)), // created_at
            cursor.getInt(offset + 8), // cellar_count
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // personal_note
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // wishlisted_at
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // review_id
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // drinking_window_id
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // local_label_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserVintage entity, int offset) {
        // Refreshes an existing instance in place, using the same column-to-field mapping as the
        // constructor form above.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLabel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setVintage_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setImage_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrice_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setScan_location_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Read without an isNull check, matching the NOT NULL created_at column.
        entity.setCreated_at(new Date(cursor.getLong(offset + 7)));
        entity.setCellar_count(cursor.getInt(offset + 8));
        entity.setPersonal_note(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWishlisted_at(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setReview_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setDrinking_window_id(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setLocal_label_id(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserVintage entity, long rowId) {
        // LOCAL_ID is an INTEGER PRIMARY KEY, so SQLite's row id is that column's value: an insert
        // returning rowId 42 sets local_id to 42.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserVintage entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserVintage entity) {
        // A null local_id means the row has never been inserted. Unlike getKey, a null entity
        // throws NullPointerException here.
        return entity.getLocal_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run UPDATE statements for this entity.
        return true;
    }
    
    /** Internal query to resolve the "userVintageList" to-many relationship of Vintage. */
    public List<UserVintage> _queryVintage_UserVintageList(Long vintage_id) {
        // The lock covers only the lazy build, so two threads cannot both build and assign the
        // shared query. The eq(null) value is replaced per call by setParameter(0, ...).
        synchronized (this) {
            if (vintage_UserVintageListQuery == null) {
                QueryBuilder<UserVintage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Vintage_id.eq(null));
                vintage_UserVintageListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter on one thread
        // does not change another thread's query.
        Query<UserVintage> query = vintage_UserVintageListQuery.forCurrentThread();
        query.setParameter(0, vintage_id);
        return query.list();
    }

    /**
     * Cached deep SELECT text, built on the first getSelectDeep call and reused by this DAO
     * instance.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column blocks are appended in the order T, T0 to T7. loadCurrentDeep walks them in
            // exactly this order, so adding or reordering a join means changing both methods.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDrinkingWindowDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getReviewDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getPriceDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getCorrectionsDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T5", daoSession.getVintageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T6", daoSession.getLabelScanDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T7", daoSession.getPlaceDao().getAllColumns());
            // The T alias here and T0 to T7 below are the prefixes any WHERE clause passed to
            // queryDeep must use.
            builder.append(" FROM USER_VINTAGE T");
            // LEFT JOIN keeps the UserVintage row when a related row is missing; that table's
            // columns then come back NULL.
            builder.append(" LEFT JOIN DRINKING_WINDOW T0 ON T.\"DRINKING_WINDOW_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN WINE_IMAGE T1 ON T.\"IMAGE_ID\"=T1.\"LOCATION\"");
            builder.append(" LEFT JOIN REVIEW T2 ON T.\"REVIEW_ID\"=T2.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN PRICE T3 ON T.\"PRICE_ID\"=T3.\"_id\"");
            // Corrections is joined back on its USER_VINTAGE_ID. If two corrections rows match one
            // user vintage, that user vintage appears in two result rows.
            builder.append(" LEFT JOIN CORRECTIONS T4 ON T.\"LOCAL_ID\"=T4.\"USER_VINTAGE_ID\"");
            // Vintage is matched on its ID column, not on a local key like Review, LabelScan and
            // Place.
            builder.append(" LEFT JOIN VINTAGE T5 ON T.\"VINTAGE_ID\"=T5.\"ID\"");
            builder.append(" LEFT JOIN LABEL_SCAN T6 ON T.\"LOCAL_LABEL_ID\"=T6.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN PLACE T7 ON T.\"SCAN_LOCATION_ID\"=T7.\"LOCAL_ID\"");
            // The trailing space lets callers append a clause directly, as loadDeep does with
            // "WHERE ".
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserVintage loadCurrentDeep(Cursor cursor, boolean lock) {
        // This table has 14 columns, so the DrinkingWindow block starts at offset 14. If
        // DrinkingWindow has k columns, the WineImage block starts at 14 + k, and so on.
        UserVintage entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        DrinkingWindow drinkingWindow = loadCurrentOther(daoSession.getDrinkingWindowDao(), cursor, offset);
        entity.setDrinkingWindow(drinkingWindow);
        offset += daoSession.getDrinkingWindowDao().getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        Review local_review = loadCurrentOther(daoSession.getReviewDao(), cursor, offset);
        entity.setLocal_review(local_review);
        offset += daoSession.getReviewDao().getAllColumns().length;

        Price local_price = loadCurrentOther(daoSession.getPriceDao(), cursor, offset);
        entity.setLocal_price(local_price);
        offset += daoSession.getPriceDao().getAllColumns().length;

        Corrections local_corrections = loadCurrentOther(daoSession.getCorrectionsDao(), cursor, offset);
        entity.setLocal_corrections(local_corrections);
        offset += daoSession.getCorrectionsDao().getAllColumns().length;

        Vintage local_vintage = loadCurrentOther(daoSession.getVintageDao(), cursor, offset);
        entity.setLocal_vintage(local_vintage);
        offset += daoSession.getVintageDao().getAllColumns().length;

        LabelScan labelScan = loadCurrentOther(daoSession.getLabelScanDao(), cursor, offset);
        entity.setLabelScan(labelScan);
        offset += daoSession.getLabelScanDao().getAllColumns().length;

        // No offset increase follows, since Place is the last block in the row.
        Place place = loadCurrentOther(daoSession.getPlaceDao(), cursor, offset);
        entity.setPlace(place);

        return entity;    
    }

    public UserVintage loadDeep(Long key) {
        // Requires exactly one primary-key column, which here is LOCAL_ID.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column, whose value is bound from keyArray as a
        // string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null. More than one row, as with two matching Corrections rows,
            // throws IllegalStateException.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because, unlike the list loader, no identity-scope lock is held
            // yet.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on the null, exception and success paths
            // alike.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserVintage objects. */
    public List<UserVintage> loadAllDeepFromCursor(Cursor cursor) {
        // Presizes the list to the row count so adding entries does not resize it.
        int count = cursor.getCount();
        List<UserVintage> list = new ArrayList<UserVintage>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope can be null. When present, it is locked once for the whole loop
            // with room reserved for count entries, which is why each row is loaded with lock
            // false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failing row from leaving the scope locked for other
                // threads.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list. The cursor is left open; loadDeepAllAndCloseCursor
        // is the variant that closes it.
        return list;
    }
    
    protected List<UserVintage> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closing in finally ensures the cursor is released even when reading a row throws.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserVintage> queryDeep(String where, String... selectionArg) {
        // where is concatenated straight after the SELECT text, so it must start with its own
        // clause keyword and use the T aliases. For example, queryDeep("WHERE T.\"VINTAGE_ID\"=?",
        // "5") lists the user vintages of vintage 5.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
