/*
 * Maps UserRelationship objects to the USER_RELATIONSHIP table through greenDAO's AbstractDao. The
 * schema holds an integer key and two NOT NULL integer columns for the flags. bindValues writes
 * the flags as 1 or 0, and readEntity turns any non-zero value back into true. attachEntity gives
 * each object this DAO's session, so the object's own delete, update and refresh work.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_RELATIONSHIP".
 */
public class UserRelationshipDao extends AbstractDao<UserRelationship, Long> {

    public static final String TABLENAME = "USER_RELATIONSHIP";

    /**
     * Positions 0 to 2 match the reads at offset+0 to offset+2 and, plus one, the bind indices;
     * the flags are typed as primitive boolean to match their NOT NULL columns.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Is_followed_by_me = new Property(1, boolean.class, "is_followed_by_me", false, "IS_FOLLOWED_BY_ME");
        public final static Property Is_following_me = new Property(2, boolean.class, "is_following_me", false, "IS_FOLLOWING_ME");
    }

    private DaoSession daoSession;

    public UserRelationshipDao(DaoConfig config) {
        super(config);
    }

    public UserRelationshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only the key column may be NULL; ID as INTEGER PRIMARY KEY is the rowid alias, so an
        // insert without an id gets one from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_RELATIONSHIP\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"IS_FOLLOWED_BY_ME\" INTEGER NOT NULL ," +
                "\"IS_FOLLOWING_ME\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_RELATIONSHIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserRelationship entity) {
        // Only the id can be left unbound; clearing first makes an unbound id go in as NULL, so
        // SQLite assigns the key on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Flags are always bound, true as 1 and false as 0, which keeps the NOT NULL columns
        // satisfied.
        stmt.bindLong(2, entity.getIs_followed_by_me() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_following_me() ? 1L: 0L);
    }

    /**
     * Same binding as the overload above for Android's SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserRelationship entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIs_followed_by_me() ? 1L: 0L);
        stmt.bindLong(3, entity.getIs_following_me() ? 1L: 0L);
    }

    /**
     * Gives the object the session after the base class registers it, enabling its delete, update
     * and refresh.
     */
    @Override
    protected final void attachEntity(UserRelationship entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserRelationship readEntity(Cursor cursor, int offset) {
        // Flags are read with getShort and compared with zero, so a stored 1 gives true and 0
        // gives false; unlike the id they are not null-checked, since their columns are NOT NULL.
        UserRelationship entity = new UserRelationship(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.getShort(offset + 1) != 0,
            cursor.getShort(offset + 2) != 0
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserRelationship entity, int offset) {
        // Refills an existing object from the same three columns at offset, overwriting all
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIs_followed_by_me(cursor.getShort(offset + 1) != 0);
        entity.setIs_following_me(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserRelationship entity, long rowId) {
        // The SQLite row id becomes the object's id after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserRelationship entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserRelationship entity) {
        // Expects a non-null object; a null id means the row is not stored yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
