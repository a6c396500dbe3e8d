/*
 * Maps OtherFollowers objects to rows of the OTHER_FOLLOWERS SQLite table through greenDAO's
 * AbstractDao, keyed by the Long id. One column order ties the class together: the Property
 * ordinals, the columns in createTable, the 1-based bind indexes in both bindValues overloads and
 * the cursor offsets in both readEntity methods. Enum-typed fields are stored as TEXT through the
 * static converter methods toName and fromName. Booleans and the Date are stored as INTEGER. On
 * load and insert the base class calls attachEntity, which hands the session to the entity so its
 * own delete, update and refresh methods can reach this DAO.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.FollowersListTypeConverter;
import com.android.soltator.databasemanager.converters.FollowersTypeConverter;
import com.android.soltator.databasemanager.converters.RequestStatusTypeConverter;
import com.android.soltator.databasemanager.converters.SubscriptionNameConverter;
import com.android.soltator.databasemanager.converters.UserVisibilityConverter;
import com.android.soltator.databasemanager.othermodels.FollowersListType;
import com.android.soltator.databasemanager.othermodels.FollowersType;
import com.android.soltator.databasemanager.othermodels.RequestStatusType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "OTHER_FOLLOWERS".
*/
public class OtherFollowersDao extends AbstractDao<OtherFollowers, Long> {

    public static final String TABLENAME = "OTHER_FOLLOWERS";

    /**
     * Properties of entity OtherFollowers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table: bindValues binds it at ordinal + 1
         * and readEntity reads it at offset + ordinal. Adding or reordering a property means
         * changing createTable, both bindValues and both readEntity methods in step. Id is the
         * primary key and lives in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Owner_id = new Property(2, Long.class, "owner_id", false, "OWNER_ID");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property User_logo = new Property(4, String.class, "user_logo", false, "USER_LOGO");
        public final static Property Rates = new Property(5, Integer.class, "rates", false, "RATES");
        public final static Property Followers = new Property(6, Integer.class, "followers", false, "FOLLOWERS");
        public final static Property Featured = new Property(7, Boolean.class, "featured", false, "FEATURED");
        /**
         * This property is typed String.class although the entity field is an enum, because the
         * column holds the converter's text name. Query conditions built on these properties
         * therefore compare against that text form.
         */
        public final static Property Premium_name = new Property(8, String.class, "premium_name", false, "PREMIUM_NAME");
        public final static Property Valid_until = new Property(9, Date.class, "valid_until", false, "VALID_UNTIL");
        public final static Property Visibility = new Property(10, String.class, "visibility", false, "VISIBILITY");
        public final static Property Is_follow = new Property(11, Boolean.class, "is_follow", false, "IS_FOLLOW");
        public final static Property Request_status = new Property(12, String.class, "request_status", false, "REQUEST_STATUS");
        public final static Property Array_name = new Property(13, String.class, "array_name", false, "ARRAY_NAME");
        public final static Property Type = new Property(14, String.class, "type", false, "TYPE");
    }

    /**
     * Only the two-argument constructor sets this field. With the one-argument constructor it
     * stays null, attachEntity passes null to the entity, and the entity's delete, update and
     * refresh then throw DaoException.
     */
    private DaoSession daoSession;

    private final SubscriptionNameConverter premium_nameConverter = new SubscriptionNameConverter();
    private final UserVisibilityConverter visibilityConverter = new UserVisibilityConverter();
    private final RequestStatusTypeConverter request_statusConverter = new RequestStatusTypeConverter();
    private final FollowersListTypeConverter array_nameConverter = new FollowersListTypeConverter();
    private final FollowersTypeConverter typeConverter = new FollowersTypeConverter();

    public OtherFollowersDao(DaoConfig config) {
        super(config);
    }
    
    public OtherFollowersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into every CREATE statement, so a true ifNotExists lets the table
        // and all four indexes be created again without error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID is UNIQUE, so inserting a second row with an existing user_id violates the
        // constraint. The four enum columns are NOT NULL, matching the entity fields marked
        // not-null. Booleans and the Date are stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"OTHER_FOLLOWERS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" INTEGER UNIQUE ," + // 1: user_id
                "\"OWNER_ID\" INTEGER," + // 2: owner_id
                "\"ALIAS\" TEXT," + // 3: alias
                "\"USER_LOGO\" TEXT," + // 4: user_logo
                "\"RATES\" INTEGER," + // 5: rates
                "\"FOLLOWERS\" INTEGER," + // 6: followers
                "\"FEATURED\" INTEGER," + // 7: featured
                "\"PREMIUM_NAME\" TEXT," + // 8: premium_name
                "\"VALID_UNTIL\" INTEGER," + // 9: valid_until
                "\"VISIBILITY\" TEXT NOT NULL ," + // 10: visibility
                "\"IS_FOLLOW\" INTEGER," + // 11: is_follow
                "\"REQUEST_STATUS\" TEXT NOT NULL ," + // 12: request_status
                "\"ARRAY_NAME\" TEXT NOT NULL ," + // 13: array_name
                "\"TYPE\" TEXT NOT NULL );"); // 14: type
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_OTHER_FOLLOWERS_VISIBILITY ON \"OTHER_FOLLOWERS\"" +
                " (\"VISIBILITY\" ASC);");
        // Ascending indexes on the enum text columns speed up filtering by request status, list
        // name and type.
        db.execSQL("CREATE INDEX " + constraint + "IDX_OTHER_FOLLOWERS_REQUEST_STATUS ON \"OTHER_FOLLOWERS\"" +
                " (\"REQUEST_STATUS\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_OTHER_FOLLOWERS_ARRAY_NAME ON \"OTHER_FOLLOWERS\"" +
                " (\"ARRAY_NAME\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_OTHER_FOLLOWERS_TYPE ON \"OTHER_FOLLOWERS\"" +
                " (\"TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OTHER_FOLLOWERS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherFollowers entity) {
        // The statement is reused for many entities. Clearing it first means a skipped null field
        // binds as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so id (ordinal 0) binds at 1. A null id is left NULL,
            // and AUTOINCREMENT then assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(3, owner_id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        String user_logo = entity.getUser_logo();
        if (user_logo != null) {
            stmt.bindString(5, user_logo);
        }
 
        Integer rates = entity.getRates();
        if (rates != null) {
            stmt.bindLong(6, rates);
        }
 
        Integer followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindLong(7, followers);
        }
 
        Boolean featured = entity.getFeatured();
        if (featured != null) {
            // Booleans are stored as 1 or 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(8, featured ? 1l: 0l);
        }
 
        SubscriptionName premium_name = entity.getPremium_name();
        if (premium_name != null) {
            stmt.bindString(9, SubscriptionNameConverter.toName(premium_name));
        }
 
        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            // The Date is stored as epoch milliseconds from getTime, and readEntity rebuilds it
            // with new Date(long).
            stmt.bindLong(10, valid_until.getTime());
        }
 
        UserVisibility visibility = entity.getVisibility();
        // There is no null check here, in line with the NOT NULL column. visibility,
        // request_status, array_name and type must all be set before an insert or update.
        stmt.bindString(11, UserVisibilityConverter.toName(visibility));
 
        Boolean is_follow = entity.getIs_follow();
        if (is_follow != null) {
            stmt.bindLong(12, is_follow ? 1l: 0l);
        }
 
        RequestStatusType request_status = entity.getRequest_status();
        stmt.bindString(13, RequestStatusTypeConverter.toName(request_status));
 
        FollowersListType array_name = entity.getArray_name();
        stmt.bindString(14, FollowersListTypeConverter.toName(array_name));
 
        FollowersType type = entity.getType();
        stmt.bindString(15, FollowersTypeConverter.toName(type));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherFollowers entity) {
        // Does the same binding as the DatabaseStatement overload, but for a raw Android
        // SQLiteStatement. Any change to the columns has to be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }
 
        Long owner_id = entity.getOwner_id();
        if (owner_id != null) {
            stmt.bindLong(3, owner_id);
        }
 
        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(4, alias);
        }
 
        String user_logo = entity.getUser_logo();
        if (user_logo != null) {
            stmt.bindString(5, user_logo);
        }
 
        Integer rates = entity.getRates();
        if (rates != null) {
            stmt.bindLong(6, rates);
        }
 
        Integer followers = entity.getFollowers();
        if (followers != null) {
            stmt.bindLong(7, followers);
        }
 
        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(8, featured ? 1l: 0l);
        }
 
        SubscriptionName premium_name = entity.getPremium_name();
        if (premium_name != null) {
            stmt.bindString(9, SubscriptionNameConverter.toName(premium_name));
        }
 
        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            stmt.bindLong(10, valid_until.getTime());
        }
 
        UserVisibility visibility = entity.getVisibility();
        stmt.bindString(11, UserVisibilityConverter.toName(visibility));
 
        Boolean is_follow = entity.getIs_follow();
        if (is_follow != null) {
            stmt.bindLong(12, is_follow ? 1l: 0l);
        }
 
        RequestStatusType request_status = entity.getRequest_status();
        stmt.bindString(13, RequestStatusTypeConverter.toName(request_status));
 
        FollowersListType array_name = entity.getArray_name();
        stmt.bindString(14, FollowersListTypeConverter.toName(array_name));
 
        FollowersType type = entity.getType();
        stmt.bindString(15, FollowersTypeConverter.toName(type));
    }

    @Override
    protected final void attachEntity(OtherFollowers entity) {
        super.attachEntity(entity);
        // After the base class has done its attach work, the entity receives the session and looks
        // up this DAO through it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OtherFollowers readEntity(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor, so rows from joined
        // queries can be read. For example, with offset 3, user_id comes from column 4 and type
        // from column 17.
        OtherFollowers entity = new OtherFollowers(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // user_id
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // owner_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alias
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // user_logo
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rates
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // followers
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // featured
            cursor.isNull(offset + 8) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 8)), // premium_name
            cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), // valid_until
            UserVisibilityConverter.fromName(cursor.getString(offset + 10)), // visibility
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // is_follow
            RequestStatusTypeConverter.fromName(cursor.getString(offset + 12)), // request_status
            FollowersListTypeConverter.fromName(cursor.getString(offset + 13)), // array_name
            FollowersTypeConverter.fromName(cursor.getString(offset + 14)) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OtherFollowers entity, int offset) {
        // Refills an existing instance field by field in the same column order. This lets a reload
        // update the object in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOwner_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAlias(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUser_logo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRates(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFollowers(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setFeatured(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPremium_name(cursor.isNull(offset + 8) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 8)));
        entity.setValid_until(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        entity.setVisibility(UserVisibilityConverter.fromName(cursor.getString(offset + 10)));
        entity.setIs_follow(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setRequest_status(RequestStatusTypeConverter.fromName(cursor.getString(offset + 12)));
        entity.setArray_name(FollowersListTypeConverter.fromName(cursor.getString(offset + 13)));
        entity.setType(FollowersTypeConverter.fromName(cursor.getString(offset + 14)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(OtherFollowers entity, long rowId) {
        // The SQLite rowid of an INTEGER PRIMARY KEY table is the _id value, so it is written back
        // into the entity. After that, hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(OtherFollowers entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OtherFollowers entity) {
        // Unlike getKey, this dereferences the entity directly. A null id means the entity has not
        // yet been inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() rewrite rows of this table.
        return true;
    }
    
}
