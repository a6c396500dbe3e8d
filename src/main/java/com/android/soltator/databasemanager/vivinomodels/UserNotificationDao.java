/*
 * Maps UserNotification objects to and from the USER_NOTIFICATION table for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues overloads write an
 * object's fields into a statement in column order, and the readEntity pair rebuild or refill an
 * object from a cursor row starting at a given offset. Enum fields travel as text through the
 * category and activity-type converters, and the creation time as epoch milliseconds. attachEntity
 * links each loaded or stored object back to the session, so the object's own delete, update and
 * refresh work.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.NotificationActivityTypeConverter;
import com.android.soltator.databasemanager.converters.NotificationCategoryConverter;
import com.android.soltator.databasemanager.othermodels.NotificationActivityType;
import com.android.soltator.databasemanager.othermodels.NotificationCategory;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_NOTIFICATION".
 */
public class UserNotificationDao extends AbstractDao<UserNotification, Long> {

    public static final String TABLENAME = "USER_NOTIFICATION";

    /**
     * The first argument is the column position, which matches the offset+N reads in readEntity
     * and is one less than the bind index in bindValues; Category and Activity_type are declared
     * with String, their stored form, not the enum types the object holds.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Category = new Property(1, String.class, "category", false, "CATEGORY");
        public final static Property Activity_type = new Property(2, String.class, "activity_type", false, "ACTIVITY_TYPE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Created_at = new Property(4, Date.class, "created_at", false, "CREATED_AT");
    }

    /**
     * Handed to every attached object; it stays null when the single-argument constructor is used.
     */
    private DaoSession daoSession;

    public UserNotificationDao(DaoConfig config) {
        super(config);
    }

    public UserNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * With ifNotExists true, a repeated call does nothing instead of failing; declaring ID as
     * INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert with no id lets SQLite
     * choose one.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_NOTIFICATION\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" TEXT," + // 1: category
                "\"ACTIVITY_TYPE\" TEXT," + // 2: activity_type
                "\"MESSAGE\" TEXT," + // 3: message
                "\"CREATED_AT\" INTEGER);"); // 4: created_at
    }

    /**
     * With ifExists true, dropping a table that is not there is not an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_NOTIFICATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserNotification entity) {
        // Clearing first matters because null fields are skipped rather than bound; after the
        // clear, each skipped parameter goes in as SQL NULL instead of the value left by the
        // previous object bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NotificationCategory category = entity.getCategory();
        if (category != null) {
            // The enum is stored as the converter's name string and readEntity maps it back with
            // fromName, so the two converter methods must stay inverse or rows read back as
            // different values.
            stmt.bindString(2, NotificationCategoryConverter.toName(category));
        }

        NotificationActivityType activity_type = entity.getActivity_type();
        if (activity_type != null) {
            stmt.bindString(3, NotificationActivityTypeConverter.toName(activity_type));
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            // getTime gives milliseconds since the epoch; for example, a Date 1.5 seconds after
            // the epoch stores 1500, and readEntity rebuilds it with new Date(long).
            stmt.bindLong(5, created_at.getTime());
        }
    }

    /**
     * Same binding as the overload above but for Android's SQLiteStatement; any column change has
     * to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserNotification entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        NotificationCategory category = entity.getCategory();
        if (category != null) {
            stmt.bindString(2, NotificationCategoryConverter.toName(category));
        }

        NotificationActivityType activity_type = entity.getActivity_type();
        if (activity_type != null) {
            stmt.bindString(3, NotificationActivityTypeConverter.toName(activity_type));
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(5, created_at.getTime());
        }
    }

    /**
     * Runs after the base class has registered the object and gives it the session, so its own
     * delete, update and refresh reach this DAO.
     */
    @Override
    protected final void attachEntity(UserNotification entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so offset is added even for column
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserNotification readEntity(Cursor cursor, int offset) {
        // Builds a fresh object from the five columns beginning at offset; with offset 0 the
        // message comes from column 3, and each NULL column becomes a null field, so the
        // converters are only called on present values.
        UserNotification entity = new UserNotification(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : NotificationCategoryConverter.fromName(cursor.getString(offset + 1)), // category
            cursor.isNull(offset + 2) ? null : NotificationActivityTypeConverter.fromName(cursor.getString(offset + 2)), // activity_type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)) // created_at
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserNotification entity, int offset) {
        // Overwrites every field of an existing object in place, with the same column layout and
        // null handling as the method above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : NotificationCategoryConverter.fromName(cursor.getString(offset + 1)));
        entity.setActivity_type(cursor.isNull(offset + 2) ? null : NotificationActivityTypeConverter.fromName(cursor.getString(offset + 2)));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreated_at(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserNotification entity, long rowId) {
        // The row id from the insert becomes the object's id; because ID is the rowid alias, this
        // is the stored key even when the object was inserted without one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserNotification entity) {
        // Returns null for a null object and also for one that has no id yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserNotification entity) {
        // Expects a non-null object; a null id means the row has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for this entity, which
        // UserNotification.update depends on.
        return true;
    }

}
