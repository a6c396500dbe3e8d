/*
 * Maps LabelScan entities to the LABEL_SCAN SQLite table: it creates and drops the table, binds
 * entity fields to statement parameters and reads cursor rows back into entities. Column positions
 * are shared by the Properties ordinals, the bind indexes (ordinal plus one) and the cursor
 * offsets in readEntity, so adding or reordering a column means changing all three together. Enum
 * and message fields are stored as text through the converters. The deep-load methods build one
 * cached SELECT that left-joins the wine image, user vintage and vintage tables, then split each
 * joined row by column counts using the DaoSession passed to the second constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.MatchMessageConverter;
import com.android.soltator.databasemanager.converters.MatchStatusConverter;
import com.android.soltator.databasemanager.converters.UploadStatusConverter;
import com.android.soltator.databasemanager.othermodels.MatchMessage;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "LABEL_SCAN".
*/
public class LabelScanDao extends AbstractDao<LabelScan, Long> {

    public static final String TABLENAME = "LABEL_SCAN";

    /**
     * Properties of entity LabelScan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position in createTable and in cursor rows, and only Local_id
         * is flagged as the primary key; Upload_status, Match_status and Match_message are typed
         * String because they are stored as converted text.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Processing_id = new Property(2, String.class, "processing_id", false, "PROCESSING_ID");
        public final static Property Upload_status = new Property(3, String.class, "upload_status", false, "UPLOAD_STATUS");
        public final static Property Match_status = new Property(4, String.class, "match_status", false, "MATCH_STATUS");
        public final static Property Match_message = new Property(5, String.class, "match_message", false, "MATCH_MESSAGE");
        public final static Property User_id = new Property(6, Long.class, "user_id", false, "USER_ID");
        public final static Property Location_id = new Property(7, Long.class, "location_id", false, "LOCATION_ID");
        public final static Property Vintage_id = new Property(8, Long.class, "vintage_id", false, "VINTAGE_ID");
        public final static Property User_vintage_id = new Property(9, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public final static Property Image_id = new Property(10, String.class, "image_id", false, "IMAGE_ID");
    }

    private final UploadStatusConverter upload_statusConverter = new UploadStatusConverter();
    private final MatchStatusConverter match_statusConverter = new MatchStatusConverter();
    private final MatchMessageConverter match_messageConverter = new MatchMessageConverter();

    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so attached entities can't resolve relations and getSelectDeep
     * dereferences null; the deep-load methods need the two-argument form.
     */
    public LabelScanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LabelScanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index, so createTable(db, true) on an
        // existing schema changes nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LOCAL_ID is the row id; ID and PROCESSING_ID are UNIQUE, which in SQLite still allows
        // many NULLs; USER_ID is the only NOT NULL data column.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL_SCAN\" (" +
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"ID\" INTEGER UNIQUE ," + // 1: id
                "\"PROCESSING_ID\" TEXT UNIQUE ," + // 2: processing_id
                "\"UPLOAD_STATUS\" TEXT," + // 3: upload_status
                "\"MATCH_STATUS\" TEXT," + // 4: match_status
                "\"MATCH_MESSAGE\" TEXT," + // 5: match_message
                "\"USER_ID\" INTEGER NOT NULL ," + // 6: user_id
                "\"LOCATION_ID\" INTEGER," + // 7: location_id
                "\"VINTAGE_ID\" INTEGER," + // 8: vintage_id
                "\"USER_VINTAGE_ID\" INTEGER," + // 9: user_vintage_id
                "\"IMAGE_ID\" TEXT);"); // 10: image_id
        // Supports queries that filter or sort by USER_ID.
        db.execSQL("CREATE INDEX " + constraint + "IDX_LABEL_SCAN_USER_ID ON \"LABEL_SCAN\"" +
                " (\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL_SCAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LabelScan entity) {
        // Statements are reused, so clearing first makes an unbound null field bind as SQL NULL
        // instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The bind index is the Property ordinal plus one, e.g. local_id (ordinal 0) binds to 1
        // and image_id (ordinal 10) binds to 11.
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String processing_id = entity.getProcessing_id();
        if (processing_id != null) {
            stmt.bindString(3, processing_id);
        }
 
        UploadStatus upload_status = entity.getUpload_status();
        if (upload_status != null) {
            // Enums are stored as the converter's name string and read back with fromName in
            // readEntity, so both directions must agree.
            stmt.bindString(4, UploadStatusConverter.toName(upload_status));
        }
 
        MatchStatus match_status = entity.getMatch_status();
        if (match_status != null) {
            stmt.bindString(5, MatchStatusConverter.toName(match_status));
        }
 
        MatchMessage match_message = entity.getMatch_message();
        if (match_message != null) {
            // The match message is stored as JSON text and parsed back with
            // MatchMessageConverter.fromJson.
            stmt.bindString(6, MatchMessageConverter.toJson(match_message));
        }
        // There is no null check: getUser_id is unboxed, so an entity without a user id throws
        // NullPointerException here before reaching the NOT NULL constraint.
        stmt.bindLong(7, entity.getUser_id());
 
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(8, location_id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(9, vintage_id);
        }
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(10, user_vintage_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LabelScan entity) {
        // Makes the same bindings as the DatabaseStatement overload, for the platform
        // SQLiteStatement; a column change has to be made in both.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String processing_id = entity.getProcessing_id();
        if (processing_id != null) {
            stmt.bindString(3, processing_id);
        }
 
        UploadStatus upload_status = entity.getUpload_status();
        if (upload_status != null) {
            stmt.bindString(4, UploadStatusConverter.toName(upload_status));
        }
 
        MatchStatus match_status = entity.getMatch_status();
        if (match_status != null) {
            stmt.bindString(5, MatchStatusConverter.toName(match_status));
        }
 
        MatchMessage match_message = entity.getMatch_message();
        if (match_message != null) {
            stmt.bindString(6, MatchMessageConverter.toJson(match_message));
        }
        stmt.bindLong(7, entity.getUser_id());
 
        Long location_id = entity.getLocation_id();
        if (location_id != null) {
            stmt.bindLong(8, location_id);
        }
 
        Long vintage_id = entity.getVintage_id();
        if (vintage_id != null) {
            stmt.bindLong(9, vintage_id);
        }
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(10, user_vintage_id);
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }
    }

    @Override
    protected final void attachEntity(LabelScan entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session so its lazy relation getters and delete, update and
        // refresh work; with the one-argument constructor this passes null and the entity stays
        // detached.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice; the offset lets the same code read a
        // LabelScan embedded in a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LabelScan readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0 to 10; USER_ID is read with getLong directly because the
        // column is NOT NULL, and nullable columns map SQL NULL to Java null.
        LabelScan entity = new LabelScan(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // processing_id
            cursor.isNull(offset + 3) ? null : UploadStatusConverter.fromName(cursor.getString(offset + 3)), // upload_status
            cursor.isNull(offset + 4) ? null : MatchStatusConverter.fromName(cursor.getString(offset + 4)), // match_status
            cursor.isNull(offset + 5) ? null : MatchMessageConverter.fromJson(cursor.getString(offset + 5)), // match_message
            cursor.getLong(offset + 6), // user_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // location_id
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // vintage_id
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // user_vintage_id
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // image_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LabelScan entity, int offset) {
        // Overwrites every field of an existing instance in place; cached relation objects are
        // left alone and reload on the next getter call if their key fields changed.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProcessing_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpload_status(cursor.isNull(offset + 3) ? null : UploadStatusConverter.fromName(cursor.getString(offset + 3)));
        entity.setMatch_status(cursor.isNull(offset + 4) ? null : MatchStatusConverter.fromName(cursor.getString(offset + 4)));
        entity.setMatch_message(cursor.isNull(offset + 5) ? null : MatchMessageConverter.fromJson(cursor.getString(offset + 5)));
        entity.setUser_id(cursor.getLong(offset + 6));
        entity.setLocation_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setVintage_id(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUser_vintage_id(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setImage_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LabelScan entity, long rowId) {
        // LOCAL_ID is declared INTEGER PRIMARY KEY, which in SQLite aliases the row id, so the
        // insert's row id is the new local_id.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LabelScan entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LabelScan entity) {
        // An entity whose local_id is null counts as not yet stored.
        return entity.getLocal_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Built once by getSelectDeep and reused; it captures the column lists of the three related
     * DAOs at first use.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Column blocks are appended in the order T, T0, T1, T2, and loadCurrentDeep walks the
        // cursor in that same order, so the two must change together; the trailing space lets
        // callers append a WHERE clause directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserVintageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getVintageDao().getAllColumns());
            builder.append(" FROM LABEL_SCAN T");
            // LEFT JOINs keep scans that have no matching image, user vintage or vintage, whose
            // joined columns then read as NULL; each join uses the key field that the entity's
            // matching relation setter writes.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"IMAGE_ID\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN USER_VINTAGE T1 ON T.\"USER_VINTAGE_ID\"=T1.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN VINTAGE T2 ON T.\"VINTAGE_ID\"=T2.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected LabelScan loadCurrentDeep(Cursor cursor, boolean lock) {
        // Example offsets: LABEL_SCAN has 11 columns, so the wine image block starts at offset 11
        // and the user vintage block at 11 plus the wine image column count.
        LabelScan entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        // Going through the relation setter caches the object and marks its key resolved, so a
        // later getWineImage call skips its own query.
        entity.setWineImage(wineImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        UserVintage userVintage = loadCurrentOther(daoSession.getUserVintageDao(), cursor, offset);
        entity.setUserVintage(userVintage);
        offset += daoSession.getUserVintageDao().getAllColumns().length;

        Vintage vintage = loadCurrentOther(daoSession.getVintageDao(), cursor, offset);
        entity.setVintage(vintage);

        return entity;    
    }
    
    public LabelScan loadDeep(Long key) {
        // Loads one scan and its relations by primary key; a null key returns null without
        // querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality on the key column with a placeholder, which is bound from keyArray
        // as text.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null, and more than one row throws IllegalStateException with the
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load runs outside any identity-scope lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on every return path and when an
            // exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new LabelScan objects. */
    public List<LabelScan> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor returns an empty list without taking the identity-scope lock.
        int count = cursor.getCount();
        List<LabelScan> list = new ArrayList<LabelScan>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows, so
            // each row loads with lock false; the finally block releases the lock even if a row
            // fails.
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
     * Takes ownership of the cursor and closes it after reading, even on failure, so callers must
     * not reuse it.
     */
    protected List<LabelScan> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<LabelScan> queryDeep(String where, String... selectionArg) {
        // The where text is concatenated after the cached SELECT and its trailing space, so it
        // must begin with a clause keyword such as WHERE; values in selectionArg bind to its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
