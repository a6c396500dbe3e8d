package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.b.a_2;
import org.greenrobot.b.b.c_2;
import org.greenrobot.b.f_2;

/**
 * DAO for table "GREENDAO_EVENT".
*/
public class EventDao extends a_2<Event, Long> {

    /**
     * Ordinals 0 to 4 in Properties must match the column order in createTable, the bind indexes
     * minus one and the cursor offsets in readEntity. Reordering one of them without the others
     * shifts values into the wrong columns.
     */
    public static final String TABLENAME = "GREENDAO_EVENT";

    /**
     * Properties of entity Event.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static f_2 Id = new f_2(0, long.class, "id", true, "ID");
        public final static f_2 Name = new f_2(1, String.class, "name", false, "NAME");
        public final static f_2 Mixpanel = new f_2(2, boolean.class, "mixpanel", false, "MIXPANEL");
        public final static f_2 Mat = new f_2(3, boolean.class, "mat", false, "MAT");
        public final static f_2 GoogleAnalytics = new f_2(4, boolean.class, "googleAnalytics", false, "GOOGLE_ANALYTICS");
    };

    private DaoSession daoSession;


    public EventDao(org.greenrobot.b.d.a_2 config) {
        super(config);
    }
    
    public EventDao(org.greenrobot.b.d.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.b.b.a_2 db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing on an existing table, so a column
        // change here never reaches a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"GREENDAO_EVENT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"MIXPANEL\" INTEGER NOT NULL ," + // 2: mixpanel
                "\"MAT\" INTEGER NOT NULL ," + // 3: mat
                "\"GOOGLE_ANALYTICS\" INTEGER NOT NULL );"); // 4: googleAnalytics
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.b.b.a_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREENDAO_EVENT\"";
        db.a(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(c_2 stmt, Event entity) {
        stmt.d();
        stmt.a(1, entity.getId());
        stmt.a(2, entity.getName());
        // Booleans are stored as 1 or 0, and readEntity maps any nonzero value back to true.
        stmt.a(3, entity.getMixpanel() ? 1L: 0L);
        stmt.a(4, entity.getMat() ? 1L: 0L);
        stmt.a(5, entity.getGoogleAnalytics() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Event entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // NAME is a NOT NULL column and bindString rejects null with IllegalArgumentException, so
        // an Event must carry a name before insert or update.
        stmt.bindString(2, entity.getName());
        stmt.bindLong(3, entity.getMixpanel() ? 1L: 0L);
        stmt.bindLong(4, entity.getMat() ? 1L: 0L);
        stmt.bindLong(5, entity.getGoogleAnalytics() ? 1L: 0L);
    }

    @Override
    protected final void attachEntity(Event entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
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
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setMixpanel(cursor.getShort(offset + 2) != 0);
        entity.setMat(cursor.getShort(offset + 3) != 0);
        entity.setGoogleAnalytics(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Event entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the rowid returned by the insert is the ID itself and
        // is written back into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Event entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public boolean hasKey(Event entity) {
        // Properties declare id as a primitive long, so every Event has a key and this method
        // always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
