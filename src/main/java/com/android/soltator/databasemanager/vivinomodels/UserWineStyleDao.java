/*
 * Maps UserWineStyle objects to rows of the USER_WINE_STYLE table on top of greenDAO's
 * AbstractDao, keyed by the nullable autoincrement LOCAL_ID. The bindValues methods write entity
 * fields into statements by column position, readKey and readEntity read them back from a cursor
 * starting at an offset, and updateKeyAfterInsert stores the generated row id in the entity. The
 * deep path builds one SELECT with five LEFT JOINs in getSelectDeep, and loadCurrentDeep walks
 * each joined row block by block to attach the related WineStyle, WineStyleLevel, two Ranking
 * objects and User. attachEntity and every deep method use the DaoSession passed to the
 * two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "USER_WINE_STYLE".
 */
public class UserWineStyleDao extends AbstractDao<UserWineStyle, Long> {

    public static final String TABLENAME = "USER_WINE_STYLE";

    /**
     * Properties of entity UserWineStyle.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property index must match the column order in createTable, the bind position minus
         * one in bindValues, and the cursor offset in readEntity; reordering one without the
         * others shifts every column read or written.
         */
        public final static Property Local_id = new Property(0, Long.class, "local_id", true, "LOCAL_ID");
        public final static Property Style_id = new Property(1, long.class, "style_id", false, "STYLE_ID");
        public final static Property Level_id = new Property(2, Long.class, "level_id", false, "LEVEL_ID");
        public final static Property User_id = new Property(3, long.class, "user_id", false, "USER_ID");
        public final static Property Ratings_count = new Property(4, int.class, "ratings_count", false, "RATINGS_COUNT");
        public final static Property Ratings_average = new Property(5, float.class, "ratings_average", false, "RATINGS_AVERAGE");
        public final static Property Ranking_country_id = new Property(6, Long.class, "ranking_country_id", false, "RANKING_COUNTRY_ID");
        public final static Property Ranking_friends_id = new Property(7, Long.class, "ranking_friends_id", false, "RANKING_FRIENDS_ID");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity hands it to entities, and
     * getSelectDeep and loadCurrentDeep dereference it.
     */
    private DaoSession daoSession;

    /**
     * Cached SELECT ... FROM ... JOIN prefix, built on the first getSelectDeep call and reused
     * afterwards.
     */
    private String selectDeep;

    public UserWineStyleDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public UserWineStyleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix goes into the table statement and all three index statements, so a
        // repeated call with ifNotExists true skips objects that already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Long-typed properties get nullable columns, while primitive ones (long, int, float) get
        // NOT NULL, matching which values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WINE_STYLE\" (" + //
                "\"LOCAL_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: local_id
                "\"STYLE_ID\" INTEGER NOT NULL ," + // 1: style_id
                "\"LEVEL_ID\" INTEGER," + // 2: level_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 3: user_id
                "\"RATINGS_COUNT\" INTEGER NOT NULL ," + // 4: ratings_count
                "\"RATINGS_AVERAGE\" REAL NOT NULL ," + // 5: ratings_average
                "\"RANKING_COUNTRY_ID\" INTEGER," + // 6: ranking_country_id
                "\"RANKING_FRIENDS_ID\" INTEGER);"); // 7: ranking_friends_id
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_STYLE_RATINGS_COUNT ON \"USER_WINE_STYLE\"" +
                " (\"RATINGS_COUNT\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_USER_WINE_STYLE_RATINGS_AVERAGE ON \"USER_WINE_STYLE\"" +
                " (\"RATINGS_AVERAGE\" ASC);");
        // The unique index allows at most one row per (STYLE_ID, USER_ID) pair, so an insert
        // repeating an existing pair fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_WINE_STYLE_STYLE_ID_USER_ID ON \"USER_WINE_STYLE\"" +
                " (\"STYLE_ID\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WINE_STYLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWineStyle entity) {
        // Statements are reused across entities and null fields below are skipped rather than
        // bound, so clearing first makes a skipped parameter NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        // A null local_id leaves parameter 1 as NULL, which makes SQLite pick a new row id on
        // insert; updateKeyAfterInsert then copies it back.
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
        stmt.bindLong(2, entity.getStyle_id());
 
        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(3, level_id);
        }
        stmt.bindLong(4, entity.getUser_id());
        stmt.bindLong(5, entity.getRatings_count());
        // The float average is widened to double because SQLite binds REAL values as doubles.
        stmt.bindDouble(6, entity.getRatings_average());
 
        Long ranking_country_id = entity.getRanking_country_id();
        if (ranking_country_id != null) {
            stmt.bindLong(7, ranking_country_id);
        }
 
        Long ranking_friends_id = entity.getRanking_friends_id();
        if (ranking_friends_id != null) {
            stmt.bindLong(8, ranking_friends_id);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android statement type; both must
     * stay in step with the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWineStyle entity) {
        stmt.clearBindings();
 
        Long local_id = entity.getLocal_id();
        if (local_id != null) {
            stmt.bindLong(1, local_id);
        }
        stmt.bindLong(2, entity.getStyle_id());
 
        Long level_id = entity.getLevel_id();
        if (level_id != null) {
            stmt.bindLong(3, level_id);
        }
        stmt.bindLong(4, entity.getUser_id());
        stmt.bindLong(5, entity.getRatings_count());
        stmt.bindDouble(6, entity.getRatings_average());
 
        Long ranking_country_id = entity.getRanking_country_id();
        if (ranking_country_id != null) {
            stmt.bindLong(7, ranking_country_id);
        }
 
        Long ranking_friends_id = entity.getRanking_friends_id();
        if (ranking_friends_id != null) {
            stmt.bindLong(8, ranking_friends_id);
        }
    }

    /**
     * Giving the entity the session lets its lazy relation getters and its update, delete and
     * refresh methods reach the DAOs.
     */
    @Override
    protected final void attachEntity(UserWineStyle entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserWineStyle readEntity(Cursor cursor, int offset) {
        // The offset lets this read a block inside a wider joined row; primitive columns are read
        // without a null check, so a NULL there comes back as 0.
        UserWineStyle entity = new UserWineStyle( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // local_id
            cursor.getLong(offset + 1), // style_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // level_id
            cursor.getLong(offset + 3), // user_id
            cursor.getInt(offset + 4), // ratings_count
            cursor.getFloat(offset + 5), // ratings_average
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // ranking_country_id
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // ranking_friends_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserWineStyle entity, int offset) {
        // Overwrites an existing instance in place, for example when an entity is refreshed,
        // instead of allocating a new one.
        entity.setLocal_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStyle_id(cursor.getLong(offset + 1));
        entity.setLevel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUser_id(cursor.getLong(offset + 3));
        entity.setRatings_count(cursor.getInt(offset + 4));
        entity.setRatings_average(cursor.getFloat(offset + 5));
        entity.setRanking_country_id(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setRanking_friends_id(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserWineStyle entity, long rowId) {
        // Copies the database-assigned row id into the entity so it can later be updated or
        // deleted by key.
        entity.setLocal_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserWineStyle entity) {
        if(entity != null) {
            return entity.getLocal_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWineStyle entity) {
        // Unlike getKey this does not guard against a null entity.
        return entity.getLocal_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The column blocks are listed in the order T, T0, T1, T2, T3, T4, and loadCurrentDeep
            // relies on exactly that order to compute offsets. RANKING is joined twice under
            // separate aliases for the country and friends rankings, and the trailing space lets a
            // WHERE clause be appended directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineStyleDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineStyleLevelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getRankingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getRankingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM USER_WINE_STYLE T");
            builder.append(" LEFT JOIN WINE_STYLE T0 ON T.\"STYLE_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN WINE_STYLE_LEVEL T1 ON T.\"LEVEL_ID\"=T1.\"ID\"");
            builder.append(" LEFT JOIN RANKING T2 ON T.\"RANKING_COUNTRY_ID\"=T2.\"_id\"");
            builder.append(" LEFT JOIN RANKING T3 ON T.\"RANKING_FRIENDS_ID\"=T3.\"_id\"");
            builder.append(" LEFT JOIN USER T4 ON T.\"USER_ID\"=T4.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected UserWineStyle loadCurrentDeep(Cursor cursor, boolean lock) {
        UserWineStyle entity = loadCurrent(cursor, 0, lock);
        // The related blocks start right after this table's eight columns; for example, if
        // WineStyle had 5 columns, the level block would start at offset 8 and the first ranking
        // at 8 + 5 + the level column count.
        int offset = getAllColumns().length;

        WineStyle wineStyle = loadCurrentOther(daoSession.getWineStyleDao(), cursor, offset);
        // When the LEFT JOIN found no match the related object is null; style and user are only
        // set when present, while level and both rankings are set even when null.
        if (wineStyle != null) {
            entity.setWineStyle(wineStyle);
        }
        offset += daoSession.getWineStyleDao().getAllColumns().length;

        WineStyleLevel wineStyleLevel = loadCurrentOther(daoSession.getWineStyleLevelDao(), cursor, offset);
        entity.setWineStyleLevel(wineStyleLevel);
        offset += daoSession.getWineStyleLevelDao().getAllColumns().length;

        Ranking countryRanking = loadCurrentOther(daoSession.getRankingDao(), cursor, offset);
        entity.setCountryRanking(countryRanking);
        offset += daoSession.getRankingDao().getAllColumns().length;

        Ranking friendsRanking = loadCurrentOther(daoSession.getRankingDao(), cursor, offset);
        entity.setFriendsRanking(friendsRanking);
        offset += daoSession.getRankingDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        if (user != null) {
            entity.setUser(user);
        }

        return entity;    
    }

    public UserWineStyle loadDeep(Long key) {
        // Deep loading by key works only with a single-column primary key; a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string bind argument for the single placeholder produced by
        // appendColumnsEqValue.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row throws, since LOCAL_ID as primary key
            // should match at most once.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held around this single read.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new UserWineStyle objects. */
    public List<UserWineStyle> loadAllDeepFromCursor(Cursor cursor) {
        // Does not close the cursor; loadDeepAllAndCloseCursor wraps it for that.
        int count = cursor.getCount();
        List<UserWineStyle> list = new ArrayList<UserWineStyle>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop and room reserved for count
            // entries, so each row below passes lock false; an empty cursor returns an empty list
            // without locking.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<UserWineStyle> loadDeepAllAndCloseCursor(Cursor cursor) {
        // Closes the cursor even when reading fails, so callers must not reuse it afterwards.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<UserWineStyle> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the prefix's trailing space, so it must start
        // with WHERE (or another clause) and refer to this table's columns through alias T, as in
        // WHERE T."USER_ID"=? with argument "5".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
