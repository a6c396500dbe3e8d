/*
 * Maps Ranking entities to rows of the RANKING table, which holds an optional id, two required
 * integer ranks and an optional description. bindValues writes entity fields into parameters 1 to
 * 4 in column order, and readKey and readEntity read them back from a cursor starting at an
 * offset. updateKeyAfterInsert stores the generated row id in the entity. attachEntity gives each
 * loaded or saved entity the session passed to the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table RANKING.
 */
public class RankingDao extends AbstractDao<Ranking, Long> {

    public static final String TABLENAME = "RANKING";

    /**
     * Set only by the two-argument constructor and handed to entities in attachEntity; with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity Ranking.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ranks are primitive ints, so they always have a value and map to NOT NULL columns; Id
         * and Description are objects and may be null.
         */
        public final static Property Current_rank = new Property(1, int.class, "current_rank", false, "CURRENT_RANK");
        public final static Property Previous_rank = new Property(2, int.class, "previous_rank", false, "PREVIOUS_RANK");
        public final static Property Description = new Property(3, String.class, "description", false, "DESCRIPTION");
    };

    

    public RankingDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RankingDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The rank columns reject NULL, matching their primitive fields; DESCRIPTION may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RANKING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CURRENT_RANK\" INTEGER NOT NULL ," + // 1: current_rank
                "\"PREVIOUS_RANK\" INTEGER NOT NULL ," + // 2: previous_rank
                "\"DESCRIPTION\" TEXT);"); // 3: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RANKING\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Ranking entity) {
        // Clearing stops a previous entity's id or description from surviving in a skipped slot; a
        // skipped id slot is NULL, so SQLite assigns the row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        // Ranks are bound unconditionally because they are ints; the int widens to a long for
        // bindLong.
        stmt.bindLong(2, entity.getCurrent_rank());
        stmt.bindLong(3, entity.getPrevious_rank());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must keep one parameter order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Ranking entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCurrent_rank());
        stmt.bindLong(3, entity.getPrevious_rank());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(4, description);
        }
    }

    @Override
    protected final void attachEntity(Ranking entity) {
        super.attachEntity(entity);
        // Runs after base-class registration so the entity holds the session for its own
        // operations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Ranking readEntity(Cursor cursor, int offset) {
        // Ranks use getInt without a null check because their columns are NOT NULL; the
        // description is null-checked because its column allows NULL.
        Ranking entity = new Ranking( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // current_rank
            cursor.getInt(offset + 2), // previous_rank
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Ranking entity, int offset) {
        // Refresh path: overwrites an existing instance in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrent_rank(cursor.getInt(offset + 1));
        entity.setPrevious_rank(cursor.getInt(offset + 2));
        entity.setDescription(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Ranking entity, long rowId) {
        // Writes the generated row id back so later updates and deletes can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Ranking entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Ranking entity) {
        // A null id means the entity has not been inserted or given a key yet.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
