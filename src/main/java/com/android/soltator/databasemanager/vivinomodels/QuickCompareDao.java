/*
 * Maps QuickCompare entities to rows of the QUICK_COMPARE table and back. The bindValues overloads
 * write entity fields into statement parameters 1 to 4 in column order, and readKey and readEntity
 * read them back from a cursor starting at a given offset. The deep methods build one cached
 * SELECT that left-joins USER_VINTAGE and LABEL_SCAN onto each row. loadCurrentDeep then splits
 * each wide cursor row by column counts into a QuickCompare and its two related entities. The deep
 * methods and attachEntity depend on the DaoSession passed to the two-argument constructor.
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
import org.greenrobot.greendao.Property;

/**
 * DAO for table QUICK_COMPARE.
 */
public class QuickCompareDao extends AbstractDao<QuickCompare, Long> {

    public static final String TABLENAME = "QUICK_COMPARE";

    /**
     * Set only by the two-argument constructor; attachEntity and every deep query read it, so
     * those paths need a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and then reused for every deep query
     * of this DAO instance.
     */
    private String selectDeep;
    /**
     * Properties of entity QuickCompare.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal equals the column position in createTable and the cursor offset in
         * readEntity; bind indexes are one higher, so CreatedOn (ordinal 3) binds at index 4 and
         * reads at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_vintage_id = new Property(1, Long.class, "user_vintage_id", false, "USER_VINTAGE_ID");
        public final static Property Label_id = new Property(2, Long.class, "label_id", false, "LABEL_ID");
        public final static Property CreatedOn = new Property(3, Date.class, "createdOn", false, "CREATED_ON");
    };

    public QuickCompareDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public QuickCompareDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE constraints allow at most one row per user vintage id and per label id,
        // although several rows may hold NULL there. CREATED_ON stores the Date as epoch
        // milliseconds and must not be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"QUICK_COMPARE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"USER_VINTAGE_ID\" INTEGER UNIQUE ," + // 1: user_vintage_id
                "\"LABEL_ID\" INTEGER UNIQUE ," + // 2: label_id
                "\"CREATED_ON\" INTEGER NOT NULL );"); // 3: createdOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUICK_COMPARE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, QuickCompare entity) {
        // Clearing first stops a value bound for a previous entity from staying in a slot that is
        // skipped below; a skipped slot is NULL, so a null id lets SQLite assign the INTEGER
        // PRIMARY KEY.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(2, user_vintage_id.longValue());
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id.longValue());
        }
        // createdOn is not null-checked because the column is NOT NULL; a null Date makes
        // getTime() throw NullPointerException here.
        stmt.bindLong(4, entity.getCreatedOn().getTime());
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must keep the same parameter
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, QuickCompare entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_vintage_id = entity.getUser_vintage_id();
        if (user_vintage_id != null) {
            stmt.bindLong(2, user_vintage_id);
        }
 
        Long label_id = entity.getLabel_id();
        if (label_id != null) {
            stmt.bindLong(3, label_id);
        }
        stmt.bindLong(4, entity.getCreatedOn().getTime());
    }

    @Override
    protected final void attachEntity(QuickCompare entity) {
        super.attachEntity(entity);
        // Hands the session to the entity after the base class has registered it, so the entity
        // can resolve its relations later.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public QuickCompare readEntity(Cursor cursor, int offset) {
        // The offset lets this read a QuickCompare from a wider row; in loadCurrentDeep it starts
        // at column 0, before the joined columns.
        QuickCompare entity = new QuickCompare( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_vintage_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // label_id
            new Date(cursor.getLong(offset + 3)) // createdOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, QuickCompare entity, int offset) {
        // Fills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_vintage_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLabel_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreatedOn(new Date(cursor.getLong(offset + 3)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(QuickCompare entity, long rowId) {
        // Writes the SQLite row id back into the entity, so a later update or delete finds the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(QuickCompare entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(QuickCompare entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Selects the fields of this entity and all its related entities using left joins. */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order T, T0, T1 must match the offset arithmetic in loadCurrentDeep.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserVintageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLabelScanDao().getAllColumns());
            builder.append(" FROM QUICK_COMPARE T");
            // LEFT JOIN keeps QuickCompare rows that have no matching user vintage or label scan;
            // the joined columns are then NULL.
            builder.append(" LEFT JOIN USER_VINTAGE T0 ON T.\"USER_VINTAGE_ID\"=T0.\"LOCAL_ID\"");
            builder.append(" LEFT JOIN LABEL_SCAN T1 ON T.\"LABEL_ID\"=T1.\"LOCAL_ID\"");
            // The trailing space lets loadDeep and queryDeep append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected QuickCompare loadCurrentDeep(Cursor cursor, boolean lock) {
        QuickCompare entity = loadCurrent(cursor, 0, lock);
        // Related columns start after this entity's four columns. If UserVintage has N columns,
        // they occupy columns 4 to 3 + N and LabelScan starts at 4 + N.
        int offset = getAllColumns().length;

        UserVintage user_vintage = loadCurrentOther(daoSession.getUserVintageDao(), cursor, offset);
        entity.setUserVintage(user_vintage);
        offset += daoSession.getUserVintageDao().getAllColumns().length;

        LabelScan labelScan = loadCurrentOther(daoSession.getLabelScanDao(), cursor, offset);
        entity.setLabelScan(labelScan);

        return entity;    
    }
    
    public QuickCompare loadDeep(Long key) {
        // Checks for a single primary key column, because only one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a placeholder on T's primary key column, filled by
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // An empty cursor gives null. More than one row for a primary key is treated as an
            // error rather than returning the first.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because no identity-scope lock is held on this single-row path.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit, including the null return and exceptions.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new QuickCompare objects. */
    public List<QuickCompare> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<QuickCompare> list = new ArrayList<QuickCompare>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole batch and reserves room for count rows,
            // which is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The finally block pairs with the identityScope calls above, so unlock() runs even if
                // reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it even if reading fails.
     */
    protected List<QuickCompare> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<QuickCompare> queryDeep(String where, String... selectionArg) {
        // The where text is appended after the trailing space of the deep SELECT. It must
        // therefore begin with a clause keyword and refer to columns through the T, T0 and T1
        // aliases; selectionArg fills its placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
