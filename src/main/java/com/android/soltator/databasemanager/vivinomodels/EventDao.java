/*
 * Maps Event entities to rows of the GREENDAO_EVENT table through greenDAO's AbstractDao. Each row
 * holds a required ID, a NAME and three boolean flags that are stored as INTEGER 1 or 0. The bind
 * indices (1 to 5), the cursor offsets (0 to 4) and the Properties ordinals all follow the same
 * column order, so bindValues and readEntity stay in step. The session given to the constructor is
 * handed to each entity when the base class attaches it.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "GREENDAO_EVENT".
*/
public class EventDao extends AbstractDao<Event, Long> {

    /**
     * Same name as the quoted literal in the createTable and dropTable SQL; changing one without
     * the other splits the schema.
     */
    public static final String TABLENAME = "GREENDAO_EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position: bindValues uses ordinal plus one as the bind index,
         * and readEntity uses offset plus ordinal.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Mixpanel = new Property(2, boolean.class, "mixpanel", false, "MIXPANEL");
        public final static Property Mat = new Property(3, boolean.class, "mat", false, "MAT");
        public final static Property GoogleAnalytics = new Property(4, boolean.class, "googleAnalytics", false, "GOOGLE_ANALYTICS");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;


    public EventDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public EventDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads "CREATE TABLE IF NOT EXISTS ...", so running it
        // against an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GREENDAO_EVENT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"MIXPANEL\" INTEGER NOT NULL ," + // 2: mixpanel
                "\"MAT\" INTEGER NOT NULL ," + // 3: mat
                "\"GOOGLE_ANALYTICS\" INTEGER NOT NULL );"); // 4: googleAnalytics
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREENDAO_EVENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Event entity) {
        // Clears the values left by the previous entity on a reused statement before binding all
        // five parameters.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        // Each flag is encoded as 1L or 0L; for example, a true flag binds 1 into the INTEGER
        // column.
        stmt.bindLong(3, entity.getMixpanel() ? 1L: 0L);
        stmt.bindLong(4, entity.getMat() ? 1L: 0L);
        stmt.bindLong(5, entity.getGoogleAnalytics() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getMixpanel() ? 1L: 0L);
        stmt.bindLong(4, entity.getMat() ? 1L: 0L);
        stmt.bindLong(5, entity.getGoogleAnalytics() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Event entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so the entity gets this DAO's
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is needed because the ID column is declared NOT NULL.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Event readEntity(Cursor cursor, int offset) {
        Event entity = new Event( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.getShort(offset + 2) != 0, // mixpanel
            cursor.getShort(offset + 3) != 0, // mat
            cursor.getShort(offset + 4) != 0 // googleAnalytics
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Event entity, int offset) {
        // Refreshes an existing instance in place, reading the columns in the same order as the
        // constructing overload.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setMixpanel(cursor.getShort(offset + 2) != 0);
        entity.setMat(cursor.getShort(offset + 3) != 0);
        entity.setGoogleAnalytics(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // Writes the row id returned by the insert back into the entity. For an INTEGER PRIMARY
        // KEY column, SQLite's row id is the ID value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class's update path for this entity.
        return true;
    }

    @Override
    public boolean hasKey(Event entity) {
        // Every call throws, so callers must not use hasKey to decide between insert and update
        // for this entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
