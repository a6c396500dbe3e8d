/*
 * Maps Award objects to rows of the AWARD table and back: it creates and drops the table, binds an
 * award's fields to insert and update statements in column order, and rebuilds awards from cursor
 * rows. It also lists the awards of one vintage through a query built once and reused, and offers
 * "deep" loads that LEFT JOIN the COMPETITION table so each award comes back with its competition
 * already set. The session passed in at construction is shared by relation resolving and the deep
 * loads, and the built query and the deep SELECT text are both cached on the instance after first
 * use.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "AWARD".
*/
public class AwardDao extends AbstractDao<Award, Long> {

    public static final String TABLENAME = "AWARD";

    /**
     * Properties of entity Award.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first argument is the ordinal, which is the column's position in a row read by
         * readEntity; the bind index in bindValues is that ordinal plus one, and both follow the
         * column order in createTable, so adding or moving a property means changing all three
         * together.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Vintage_id = new Property(1, long.class, "vintage_id", false, "VINTAGE_ID");
        public final static Property Wine_id = new Property(2, long.class, "wine_id", false, "WINE_ID");
        public final static Property Year = new Property(3, int.class, "year", false, "YEAR");
        public final static Property Competition_id = new Property(4, long.class, "competition_id", false, "COMPETITION_ID");
        public final static Property Medal = new Property(5, String.class, "medal", false, "MEDAL");
        public final static Property Trophy = new Property(6, String.class, "trophy", false, "TROPHY");
        public final static Property Score = new Property(7, String.class, "score", false, "SCORE");
        public final static Property Edition = new Property(8, String.class, "edition", false, "EDITION");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity, leaving it without a session for relation lookups.
     */
    private DaoSession daoSession;

    /**
     * Built on the first call to _queryVintage_AwardList and reused after that; each call only
     * rebinds the vintage id.
     */
    private Query<Award> vintage_AwardListQuery;

    public AwardDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity and the deep-load methods need
     * it to reach the Competition DAO and to give entities their session.
     */
    public AwardDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "AWARD" (...),
        // which does nothing when the table is already there; with false, creating an existing
        // table fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AWARD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 1: vintage_id
                "\"WINE_ID\" INTEGER NOT NULL ," + // 2: wine_id
                "\"YEAR\" INTEGER NOT NULL ," + // 3: year
                "\"COMPETITION_ID\" INTEGER NOT NULL ," + // 4: competition_id
                "\"MEDAL\" TEXT," + // 5: medal
                "\"TROPHY\" TEXT," + // 6: trophy
                "\"SCORE\" TEXT," + // 7: score
                "\"EDITION\" TEXT);"); // 8: edition
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWARD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Award entity) {
        // Clearing first matters because a reused statement keeps its earlier bindings, so a null
        // medal, trophy, score or edition would otherwise be written with the previous award's
        // value.
        stmt.clearBindings();
        // The five numeric columns are primitives and always bound; the id is bound even on
        // insert, so the row gets exactly this award's id.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVintage_id());
        stmt.bindLong(3, entity.getWine_id());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getCompetition_id());
 
        // Text fields that are null are left unbound, and after clearBindings an unbound parameter
        // is NULL, which these nullable TEXT columns accept.
        String medal = entity.getMedal();
        if (medal != null) {
            stmt.bindString(6, medal);
        }
 
        String trophy = entity.getTrophy();
        if (trophy != null) {
            stmt.bindString(7, trophy);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }
 
        String edition = entity.getEdition();
        if (edition != null) {
            stmt.bindString(9, edition);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Award entity) {
        // Same binding as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // both need to change together when columns change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getVintage_id());
        stmt.bindLong(3, entity.getWine_id());
        stmt.bindLong(4, entity.getYear());
        stmt.bindLong(5, entity.getCompetition_id());
 
        String medal = entity.getMedal();
        if (medal != null) {
            stmt.bindString(6, medal);
        }
 
        String trophy = entity.getTrophy();
        if (trophy != null) {
            stmt.bindString(7, trophy);
        }
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }
 
        String edition = entity.getEdition();
        if (edition != null) {
            stmt.bindString(9, edition);
        }
    }

    @Override
    protected final void attachEntity(Award entity) {
        super.attachEntity(entity);
        // Gives the entity the session so its own relation getters can query other DAOs.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, read as a primitive long since ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Award readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, which lets the same code read an
        // award from a joined row; text columns are checked for NULL so they come back as null
        // rather than as a string.
        Award entity = new Award( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vintage_id
            cursor.getLong(offset + 2), // wine_id
            cursor.getInt(offset + 3), // year
            cursor.getLong(offset + 4), // competition_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // medal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // trophy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // edition
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Award entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setVintage_id(cursor.getLong(offset + 1));
        entity.setWine_id(cursor.getLong(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setCompetition_id(cursor.getLong(offset + 4));
        entity.setMedal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTrophy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEdition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Award entity, long rowId) {
        // The key is written back into the entity so it knows its new row id once it has been
        // inserted.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Award entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Award entity) {
        // Every call throws, so nothing for this DAO can use hasKey to decide whether an award was
        // already stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "vintage_AwardList" to-many relationship of Vintage. */
    public List<Award> _queryVintage_AwardList(long vintage_id) {
        // The lock makes sure only one thread builds the cached query; the checks and the build
        // happen under it, so a second caller sees the finished query.
        synchronized (this) {
            if (vintage_AwardListQuery == null) {
                QueryBuilder<Award> queryBuilder = queryBuilder();
                // The condition is built once with parameter slot 0 on VINTAGE_ID; each call below
                // puts the real vintage id into that slot.
                queryBuilder.where(Properties.Vintage_id.eq(null));
                vintage_AwardListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy that belongs to the calling thread, so setting the
        // parameter here doesn't change the value another thread is using with the shared query.
        Query<Award> query = vintage_AwardListQuery.forCurrentThread();
        // For vintage 42 this lists every award whose VINTAGE_ID is 42, or an empty list when
        // there are none.
        query.setParameter(0, vintage_id);
        return query.list();
    }

    /**
     * The SELECT ... FROM ... LEFT JOIN prefix used by every deep load, built once on first need.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The award columns come first under alias T, and the competition columns follow under
            // alias T0; loadCurrentDeep depends on this order to find where each entity's columns
            // begin.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCompetitionDao().getAllColumns());
            builder.append(" FROM AWARD T");
            // A LEFT JOIN keeps awards whose COMPETITION_ID matches no competition; their
            // competition columns are then NULL.
            builder.append(" LEFT JOIN COMPETITION T0 ON T.\"COMPETITION_ID\"=T0.\"ID\"");
            // The trailing space lets callers append "WHERE ..." straight after the prefix.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Award loadCurrentDeep(Cursor cursor, boolean lock) {
        Award entity = loadCurrent(cursor, 0, lock);
        // The competition columns start right after the award's; with nine award columns, offset
        // is 9.
        int offset = getAllColumns().length;

        // The competition is only set when one was read from the joined columns, so an award
        // without a matching competition keeps whatever it had.
        Competition competition = loadCurrentOther(daoSession.getCompetitionDao(), cursor, offset);
         if(competition != null) {
            entity.setCompetition(competition);
        }

        return entity;    
    }

    public Award loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column; a null key returns null
        // without running a query.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key goes in as a string argument to the primary-key condition; a key of 7 gives the
        // argument "7".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null, and more than one row for the same key throws rather than
            // returning one of them at random.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // true asks loadCurrentDeep to lock the identity scope for this single row.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed in finally, so it is also closed when the duplicate-row check
            // throws.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Award objects. */
    public List<Award> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<Award> list = new ArrayList<Award>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and made ready for count
            // entries, so each row below is read with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the scope even when reading a row throws part-way
                // through.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list and never touches the identity scope.
        return list;
    }
    
    protected List<Award> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Award> queryDeep(String where, String... selectionArg) {
        // where is appended right after the deep prefix, so it has to be a complete clause such as
        // "WHERE T.\"YEAR\"=?", with ? marks matched by selectionArg in order; the cursor is
        // closed before returning.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
