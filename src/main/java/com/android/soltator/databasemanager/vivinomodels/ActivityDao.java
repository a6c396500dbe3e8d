/*
 * Maps Activity objects to the ACTIVITY table for greenDAO. It creates and drops the table, binds
 * an entity's fields into insert and update statements, and builds entities back from cursor rows.
 * Property ordinals, bind positions and cursor offsets all follow the same column order, so a
 * column change must be made in all of them. Enum fields are stored through their converters as
 * names, and dates as epoch milliseconds.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.ActivityObjectTypeConverter;
import com.android.soltator.databasemanager.converters.ActivityVerbConverter;
import com.android.soltator.databasemanager.othermodels.ActivityObjectType;
import com.android.soltator.databasemanager.othermodels.ActivityVerb;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ACTIVITY".
 */
public class ActivityDao extends AbstractDao<Activity, Long> {

    public static final String TABLENAME = "ACTIVITY";

    /**
     * Each Property's ordinal is its column index, and bindValues uses the ordinal plus one
     * because statement parameters count from 1. Object_type and Verb are declared as String
     * because they are stored as names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Created_at = new Property(1, Date.class, "created_at", false, "CREATED_AT");
        public final static Property Object_type = new Property(2, String.class, "object_type", false, "OBJECT_TYPE");
        public final static Property Verb = new Property(3, String.class, "verb", false, "VERB");
        public final static Property Object_id = new Property(4, Long.class, "object_id", false, "OBJECT_ID");
        public final static Property Subject_id = new Property(5, Long.class, "subject_id", false, "SUBJECT_ID");
    }

    /**
     * This is set only by the two-argument constructor, and attachEntity hands it to each entity
     * for lazy loading.
     */
    private DaoSession daoSession;

    public ActivityDao(DaoConfig config) {
        super(config);
    }

    public ActivityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement gains IF NOT EXISTS, so it can run against a
        // database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, which SQLite makes an alias of the row id. That is why
        // updateKeyAfterInsert can take the row id as the key.
        db.execSQL("CREATE TABLE " + constraint + "\"ACTIVITY\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_AT\" INTEGER," + // 1: created_at
                "\"OBJECT_TYPE\" TEXT," + // 2: object_type
                "\"VERB\" TEXT," + // 3: verb
                "\"OBJECT_ID\" INTEGER," + // 4: object_id
                "\"SUBJECT_ID\" INTEGER);"); // 5: subject_id
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTIVITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Activity entity) {
        // clearBindings first resets every parameter to NULL. A null field then stays unbound and
        // is written as NULL, instead of keeping a value from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(2, created_at.getTime());
        }

        ActivityObjectType object_type = entity.getObject_type();
        if (object_type != null) {
            // The enum is bound as TEXT by its converter name, and readEntity turns the name back
            // with fromName.
            stmt.bindString(3, ActivityObjectTypeConverter.toName(object_type));
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            stmt.bindString(4, ActivityVerbConverter.toName(verb));
        }

        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(5, object_id);
        }

        Long subject_id = entity.getSubject_id();
        if (subject_id != null) {
            stmt.bindLong(6, subject_id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Activity entity) {
        // Binds the same values for the platform SQLiteStatement, and the two overloads must stay
        // identical.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Date created_at = entity.getCreated_at();
        if (created_at != null) {
            stmt.bindLong(2, created_at.getTime());
        }

        ActivityObjectType object_type = entity.getObject_type();
        if (object_type != null) {
            stmt.bindString(3, ActivityObjectTypeConverter.toName(object_type));
        }

        ActivityVerb verb = entity.getVerb();
        if (verb != null) {
            stmt.bindString(4, ActivityVerbConverter.toName(verb));
        }

        Long object_id = entity.getObject_id();
        if (object_id != null) {
            stmt.bindLong(5, object_id);
        }

        Long subject_id = entity.getSubject_id();
        if (subject_id != null) {
            stmt.bindLong(6, subject_id);
        }
    }

    @Override
    protected final void attachEntity(Activity entity) {
        super.attachEntity(entity);
        // Runs as greenDAO attaches an entity, giving it the session its lazy getters and its
        // delete, update and refresh depend on.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is the key. The offset shifts every read for rows whose entity columns do not
        // start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Activity readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than 0 or an epoch date, because every field is a
        // boxed or object type.
        Activity entity = new Activity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // created_at
            cursor.isNull(offset + 2) ? null : ActivityObjectTypeConverter.fromName(cursor.getString(offset + 2)), // object_type
            cursor.isNull(offset + 3) ? null : ActivityVerbConverter.fromName(cursor.getString(offset + 3)), // verb
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // object_id
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // subject_id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Activity entity, int offset) {
        // Overwrites every field of an existing entity in place, keeping the same object and its
        // session.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreated_at(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setObject_type(cursor.isNull(offset + 2) ? null : ActivityObjectTypeConverter.fromName(cursor.getString(offset + 2)));
        entity.setVerb(cursor.isNull(offset + 3) ? null : ActivityVerbConverter.fromName(cursor.getString(offset + 3)));
        entity.setObject_id(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSubject_id(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(Activity entity, long rowId) {
        // Example: inserting an Activity with a null id lets SQLite choose, say, row id 12, which
        // then becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Activity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Activity entity) {
        // A null id tells greenDAO that the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on this table.
        return true;
    }

}
