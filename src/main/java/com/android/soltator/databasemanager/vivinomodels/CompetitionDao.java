/*
 * Maps Competition entities to the COMPETITION table, whose ID column is a required integer
 * primary key. The table also has a nullable NAME and two required integer columns, RANK and
 * DISPLAY_LEVEL. The greenDAO base class calls bindValues to fill statement parameters 1 to 4 from
 * an entity, and readEntity to rebuild one from cursor columns starting at a given offset. The
 * column order in Properties, createTable, the binders and the readers must therefore stay
 * identical.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COMPETITION".
*/
public class CompetitionDao extends AbstractDao<Competition, Long> {

    public static final String TABLENAME = "COMPETITION";

    /**
     * Properties of entity Competition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Column positions 0..3 match parameter indexes 1..4 in bindValues and offsets 0..3 in
         * readEntity.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Rank = new Property(2, int.class, "rank", false, "RANK");
        public final static Property Display_level = new Property(3, int.class, "display_level", false, "DISPLAY_LEVEL");
    };

    /**
     * Null when built with the one-argument constructor; attachEntity passes it on to each
     * attached Competition.
     */
    private DaoSession daoSession;


    public CompetitionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CompetitionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is PRIMARY KEY NOT NULL, and NAME is the only column that may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COMPETITION\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"RANK\" INTEGER NOT NULL ," + // 2: rank
                "\"DISPLAY_LEVEL\" INTEGER NOT NULL );"); // 3: display_level
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPETITION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Competition entity) {
        stmt.clearBindings();
        // The id is bound without a null check, matching the long type declared for it in
        // Properties.
        stmt.bindLong(1, entity.getId());
 
        // A null name leaves parameter 2 unbound after clearBindings, which stores NULL in NAME.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRank());
        stmt.bindLong(4, entity.getDisplay_level());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Competition entity) {
        stmt.clearBindings();
        // Same order as the DatabaseStatement variant above; both must change together.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        stmt.bindLong(3, entity.getRank());
        stmt.bindLong(4, entity.getDisplay_level());
    }

    /** @inheritdoc */
    @Override
    protected final void attachEntity(Competition entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, since the ID column is NOT NULL and is read directly as a long.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Competition readEntity(Cursor cursor, int offset) {
        Competition entity = new Competition( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // rank
            cursor.getInt(offset + 3) // display_level
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Competition entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRank(cursor.getInt(offset + 2));
        entity.setDisplay_level(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Competition entity, long rowId) {
        // Stores the returned rowid as the id; for an INTEGER PRIMARY KEY column SQLite keeps the
        // rowid and ID as the same value.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Competition entity) {
        // Returns null only for a null entity; otherwise the entity's id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Competition entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
