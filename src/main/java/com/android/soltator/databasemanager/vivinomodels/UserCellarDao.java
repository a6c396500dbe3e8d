/*
 * Maps UserCellar objects to and from the USER_CELLAR SQLite table through greenDAO. Writes go
 * through bindValues, which fills statement parameters in the same column order as Properties and
 * createTable. Reads go through readEntity, which pulls the same columns from a cursor starting at
 * a given offset. The history type is stored as text via CellarHistoryTypeConverter and the
 * creation time as epoch milliseconds. Each entity the DAO attaches receives the DaoSession, which
 * lets UserCellar call back into this DAO, and a cached per-thread query lists rows by local
 * cellar id.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.CellarHistoryTypeConverter;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER_CELLAR".
 */
public class UserCellarDao extends AbstractDao<UserCellar, Long> {

    public static final String TABLENAME = "USER_CELLAR";

    /**
     * Each Property's ordinal is its column index in createTable and in cursor reads. The
     * parameter index in bindValues is the ordinal plus one.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Local_cellar_id = new Property(1, Long.class, "local_cellar_id", false, "LOCAL_CELLAR_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Count = new Property(3, int.class, "count", false, "COUNT");
        public final static Property Comment = new Property(4, String.class, "comment", false, "COMMENT");
        public final static Property Created_at = new Property(5, Date.class, "created_at", false, "CREATED_AT");
    }

    private DaoSession daoSession;

    /**
     * Built once on first use and reused afterwards; creation is guarded by the lock on this DAO.
     */
    private Query<UserCellar> cellarHistory_UserCellarListQuery;

    public UserCellarDao(DaoConfig config) {
        super(config);
    }

    public UserCellarDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * ID is an INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns one when an
     * insert leaves it NULL. COUNT is declared NOT NULL to match its primitive int field.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CELLAR\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"LOCAL_CELLAR_ID\" INTEGER," +
                "\"TYPE\" TEXT," +
                "\"COUNT\" INTEGER NOT NULL ," +
                "\"COMMENT\" TEXT," +
                "\"CREATED_AT\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CELLAR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCellar entity) {
        // Clearing first matters because null fields below are skipped rather than bound. A
        // skipped parameter then holds NULL instead of a value left over from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long local_cellar_id = entity.getLocal_cellar_id();
        if (local_cellar_id != null) {
            stmt.bindLong(2, local_cellar_id);
        }

        CellarHistoryType type = entity.getType();
        if (type != null) {
            stmt.bindString(3, CellarHistoryTypeConverter.toName(type));
        }
        // Always bound: count is a primitive int, so it has no null case and satisfies the NOT
        // NULL column.
        stmt.bindLong(4, entity.getCount());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date with new
            // Date(long).
            stmt.bindLong(6, created_at.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCellar entity) {
        // Same binding as the DatabaseStatement overload, but for a plain Android SQLiteStatement;
        // the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long local_cellar_id = entity.getLocal_cellar_id();
        if (local_cellar_id != null) {
            stmt.bindLong(2, local_cellar_id);
        }

        CellarHistoryType type = entity.getType();
        if (type != null) {
            stmt.bindString(3, CellarHistoryTypeConverter.toName(type));
        }
        stmt.bindLong(4, entity.getCount());

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(5, comment);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(6, created_at.getTime());
        }
    }

    @Override
    protected final void attachEntity(UserCellar entity) {
        super.attachEntity(entity);
        // Hands the session to the entity so that its delete, update and refresh methods can reach
        // this DAO.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserCellar readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns begin in the cursor. With offset 0, columns 0
        // to 5 are read; if these columns follow six others in a joined query, offset 6 reads
        // columns 6 to 11. Each nullable column is checked with isNull so that SQL NULL becomes a
        // Java null.
        UserCellar entity = new UserCellar(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : CellarHistoryTypeConverter.fromName(cursor.getString(offset + 2)),
            cursor.getInt(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5))
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserCellar entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocal_cellar_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : CellarHistoryTypeConverter.fromName(cursor.getString(offset + 2)));
        entity.setCount(cursor.getInt(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated_at(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserCellar entity, long rowId) {
        // The rowid from an insert is the ID column here, so it is written back into the entity
        // and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserCellar entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserCellar entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    public List<UserCellar> _queryCellarHistory_UserCellarList(Long local_cellar_id) {
        synchronized (this) {
            if (cellarHistory_UserCellarListQuery == null) {
                QueryBuilder<UserCellar> queryBuilder = queryBuilder();
                // The null is only a placeholder; each call supplies the real value as parameter 0
                // below.
                queryBuilder.where(Properties.Local_cellar_id.eq(null));
                cellarHistory_UserCellarListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not disturb a query running on another thread.
        Query<UserCellar> query = cellarHistory_UserCellarListQuery.forCurrentThread();
        query.setParameter(0, local_cellar_id);
        return query.list();
    }

}
