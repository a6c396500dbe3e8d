/*
 * Maps TopList entities to and from the TOP_LIST table through greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity's twelve fields into a
 * statement, and the readEntity pair builds a new entity or refills an existing one from a cursor
 * row in the same column order. The Properties ordinals, the column order in createTable, the bind
 * positions (ordinal plus one) and the cursor offsets must stay in step. Deep loading builds one
 * SELECT that left-joins WINE_IMAGE and USER, then splits each result row into a TopList, its
 * image and its author, using the DaoSession stored at construction.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "TOP_LIST".
*/
public class TopListDao extends AbstractDao<TopList, Long> {

    /**
     * Name handed to greenDAO; createTable, dropTable and getSelectDeep spell TOP_LIST out
     * literally, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "TOP_LIST";

    /**
     * Assigned only by the two-argument constructor; attachEntity, getSelectDeep and
     * loadCurrentDeep all read it, so deep loading needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity TopList.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, used directly as the cursor offset in
         * readEntity and plus one as the bind position in bindValues; Id is the only property
         * flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Seo_name = new Property(2, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Country = new Property(3, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(4, String.class, "state", false, "STATE");
        public final static Property Level = new Property(5, Integer.class, "level", false, "LEVEL");
        public final static Property Intro_header = new Property(6, String.class, "intro_header", false, "INTRO_HEADER");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Short_description = new Property(8, String.class, "short_description", false, "SHORT_DESCRIPTION");
        /**
         * Stored as epoch milliseconds in an INTEGER column: Date.getTime on write, new Date(long)
         * on read.
         */
        public final static Property Updated_at = new Property(9, java.util.Date.class, "updated_at", false, "UPDATED_AT");
        /**
         * Image_id is a text key that getSelectDeep matches against WINE_IMAGE.LOCATION, while
         * Author_id below is matched against USER.ID.
         */
        public final static Property Image_id = new Property(10, String.class, "image_id", false, "IMAGE_ID");
        public final static Property Author_id = new Property(11, Long.class, "author_id", false, "AUTHOR_ID");
    }

    /**
     * Lazily built and cached SQL prefix for deep queries, ending in a space so a WHERE clause can
     * be appended directly.
     */
    private String selectDeep;

    public TopListDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TopListDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NAME is the only NOT NULL column; ID is INTEGER PRIMARY KEY, so SQLite assigns the rowid
        // when an insert leaves it unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_LIST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"SEO_NAME\" TEXT," + // 2: seo_name
                "\"COUNTRY\" TEXT," + // 3: country
                "\"STATE\" TEXT," + // 4: state
                "\"LEVEL\" INTEGER," + // 5: level
                "\"INTRO_HEADER\" TEXT," + // 6: intro_header
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"SHORT_DESCRIPTION\" TEXT," + // 8: short_description
                "\"UPDATED_AT\" INTEGER," + // 9: updated_at
                "\"IMAGE_ID\" TEXT," + // 10: image_id
                "\"AUTHOR_ID\" INTEGER);"); // 11: author_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error if the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopList entity) {
        // Statements are reused across entities, and null fields are skipped rather than bound;
        // clearing first turns those skipped positions into NULL instead of the previous entity's
        // values.
        stmt.clearBindings();
 
        // A null id leaves position 1 NULL so SQLite chooses the key on insert;
        // updateKeyAfterInsert then writes it back.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound without a null check to match the NOT NULL column, so callers must set name before
        // insert or update.
        stmt.bindString(2, entity.getName());
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        String intro_header = entity.getIntro_header();
        if (intro_header != null) {
            stmt.bindString(7, intro_header);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String short_description = entity.getShort_description();
        if (short_description != null) {
            stmt.bindString(9, short_description);
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            // Example: a Date 1000 ms after the epoch is stored as 1000.
            stmt.bindLong(10, updated_at.getTime());
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }
 
        Long author_id = entity.getAuthor_id();
        if (author_id != null) {
            stmt.bindLong(12, author_id);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the raw Android statement; the two must
     * be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopList entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
 
        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(3, seo_name);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        String intro_header = entity.getIntro_header();
        if (intro_header != null) {
            stmt.bindString(7, intro_header);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String short_description = entity.getShort_description();
        if (short_description != null) {
            stmt.bindString(9, short_description);
        }
 
        java.util.Date updated_at = entity.getUpdated_at();
        if (updated_at != null) {
            stmt.bindLong(10, updated_at.getTime());
        }
 
        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(11, image_id);
        }
 
        Long author_id = entity.getAuthor_id();
        if (author_id != null) {
            stmt.bindLong(12, author_id);
        }
    }

    @Override
    protected final void attachEntity(TopList entity) {
        super.attachEntity(entity);
        // After the base registration, gives the entity this DAO's session so it can reach other
        // DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; offset lets the key sit anywhere in a wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TopList readEntity(Cursor cursor, int offset) {
        // Columns are read in Properties order from offset; each SQL NULL becomes null except
        // name, which is read directly because its column is NOT NULL.
        TopList entity = new TopList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // seo_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // level
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // intro_header
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // short_description
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // updated_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // image_id
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // author_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopList entity, int offset) {
        // Refills an existing instance in place, with the same offsets and null handling as the
        // constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setSeo_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIntro_header(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShort_description(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUpdated_at(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setImage_id(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuthor_id(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TopList entity, long rowId) {
        // Because ID is INTEGER PRIMARY KEY, the rowid SQLite returns is the id itself, so the
        // entity carries its key right after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TopList entity) {
        // Returns null both for a null entity and for one that has not been given an id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TopList entity) {
        // True once an id exists, for example after insert; entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    protected String getSelectDeep() {
        // Built once; the three DAOs' column lists are fixed, so the cached string stays valid.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This order fixes the row layout loadCurrentDeep slices: TopList columns under alias
            // T, then WINE_IMAGE under T0, then USER under T1.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM TOP_LIST T");
            // LEFT JOINs keep a top list whose image_id or author_id is null or matches nothing;
            // the joined columns then come back NULL.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"IMAGE_ID\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN USER T1 ON T.\"AUTHOR_ID\"=T1.\"ID\"");
            // Trailing space so loadDeep and queryDeep can append WHERE without a separator.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TopList loadCurrentDeep(Cursor cursor, boolean lock) {
        // The TopList part starts at column 0; lock is passed through to the base loadCurrent.
        TopList entity = loadCurrent(cursor, 0, lock);
        // Offsets advance by each DAO's column count: TopList has 12 columns, so the image columns
        // start at 12 and the user columns at 12 plus the WineImage column count.
        int offset = getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setLocalAuthor(user);

        return entity;    
    }

    public TopList loadDeep(Long key) {
        // Requires a single-column primary key, since the WHERE clause takes exactly one value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's key column with a placeholder, so the key travels as a
        // bound argument rather than inside the SQL.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row under a primary-key match throws
            // IllegalStateException with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Loaded with lock true because this single-row path does not take the identity-scope
            // lock itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TopList objects. */
    public List<TopList> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor skips the loop and yields an empty
        // list.
        int count = cursor.getCount();
        List<TopList> list = new ArrayList<TopList>(count);
        
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and sized for count
                // entries, which is why each row is loaded with lock false; finally releases the
                // lock even if a row fails.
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
     * Closes the cursor whatever the outcome, for callers such as queryDeep that open it
     * themselves.
     */
    protected List<TopList> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TopList> queryDeep(String where, String... selectionArg) {
        // where follows the deep SELECT's trailing space, so it must begin with a clause such as
        // WHERE and use the T, T0 and T1 aliases; selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
