/*
 * Maps UsersFbFriends objects to the 23-column USERS_FB_FRIENDS table through greenDAO's
 * AbstractDao, and adds deep loading that joins two related tables in one query. The plain path
 * works like the other DAOs here. bindValues writes nullable fields in column order, with enums as
 * converter names, booleans as 1 or 0 and dates as milliseconds, and readEntity reverses each step
 * from a cursor offset. The deep path builds a cached SELECT that left-joins WINE_IMAGE on the
 * background image URL and LAST_ACTIVITY on the last activity id. It reads each row as three
 * consecutive column blocks and attaches the joined objects to the friend. The deep methods need
 * the session from the two-argument constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.RequestStatusTypeConverter;
import com.android.soltator.databasemanager.converters.SubscriptionNameConverter;
import com.android.soltator.databasemanager.converters.UserVisibilityConverter;
import com.android.soltator.databasemanager.othermodels.RequestStatusType;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "USERS_FB_FRIENDS".
 */
public class UsersFbFriendsDao extends AbstractDao<UsersFbFriends, Long> {

    public static final String TABLENAME = "USERS_FB_FRIENDS";

    /**
     * Positions 0 to 22 fix the column order used by getAllColumns, by the offset+N reads in
     * readEntity and, plus one, by the bind indices; request status, visibility and premium name
     * are held as enums but declared with String, their stored form.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
        public final static Property Friend_soltatorId = new Property(2, Long.class, "friend_soltatorId", false, "FRIEND_SOLTATOR_ID");
        public final static Property Friend_facebookId = new Property(3, Long.class, "friend_facebookId", false, "FRIEND_FACEBOOK_ID");
        public final static Property Alias = new Property(4, String.class, "alias", false, "ALIAS");
        public final static Property Icon_url = new Property(5, String.class, "icon_url", false, "ICON_URL");
        public final static Property Is_soltator_member = new Property(6, Boolean.class, "is_soltator_member", false, "IS_SOLTATOR_MEMBER");
        public final static Property Is_following = new Property(7, Boolean.class, "is_following", false, "IS_FOLLOWING");
        public final static Property Request_status = new Property(8, String.class, "request_status", false, "REQUEST_STATUS");
        public final static Property No_of_followers = new Property(9, Integer.class, "no_of_followers", false, "NO_OF_FOLLOWERS");
        public final static Property No_of_following = new Property(10, Integer.class, "no_of_following", false, "NO_OF_FOLLOWING");
        public final static Property Visibility = new Property(11, String.class, "visibility", false, "VISIBILITY");
        public final static Property Wine_rating = new Property(12, Integer.class, "wine_rating", false, "WINE_RATING");
        public final static Property Request_id = new Property(13, String.class, "request_id", false, "REQUEST_ID");
        public final static Property New_friend = new Property(14, Boolean.class, "new_friend", false, "NEW_FRIEND");
        public final static Property Follower_request_status = new Property(15, Boolean.class, "follower_request_status", false, "FOLLOWER_REQUEST_STATUS");
        public final static Property Screen = new Property(16, Integer.class, "screen", false, "SCREEN");
        public final static Property Bio = new Property(17, String.class, "bio", false, "BIO");
        public final static Property Featured = new Property(18, Boolean.class, "featured", false, "FEATURED");
        public final static Property Premium_name = new Property(19, String.class, "premium_name", false, "PREMIUM_NAME");
        /**
         * A Date kept as an INTEGER of epoch milliseconds.
         */
        public final static Property Valid_until = new Property(20, Date.class, "valid_until", false, "VALID_UNTIL");
        /**
         * Also a join key: the deep select matches this column against WINE_IMAGE.LOCATION.
         */
        public final static Property Background_image_url = new Property(21, String.class, "background_image_url", false, "BACKGROUND_IMAGE_URL");
        /**
         * The deep select matches this column against LAST_ACTIVITY.ID.
         */
        public final static Property LastActivityId = new Property(22, Long.class, "lastActivityId", false, "LAST_ACTIVITY_ID");
    }

    /**
     * Needed by attachEntity and by every deep method, which fetch the wine-image and
     * last-activity DAOs from it; it stays null when the single-argument constructor is used.
     */
    private DaoSession daoSession;

    public UsersFbFriendsDao(DaoConfig config) {
        super(config);
    }

    public UsersFbFriendsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Every column except the key is nullable, matching the wrapper types of the entity; no
     * foreign keys are declared, so the joins in getSelectDeep may find no matching row.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USERS_FB_FRIENDS\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"USER_ID\" INTEGER," +
                "\"FRIEND_SOLTATOR_ID\" INTEGER," +
                "\"FRIEND_FACEBOOK_ID\" INTEGER," +
                "\"ALIAS\" TEXT," +
                "\"ICON_URL\" TEXT," +
                "\"IS_SOLTATOR_MEMBER\" INTEGER," +
                "\"IS_FOLLOWING\" INTEGER," +
                "\"REQUEST_STATUS\" TEXT," +
                "\"NO_OF_FOLLOWERS\" INTEGER," +
                "\"NO_OF_FOLLOWING\" INTEGER," +
                "\"VISIBILITY\" TEXT," +
                "\"WINE_RATING\" INTEGER," +
                "\"REQUEST_ID\" TEXT," +
                "\"NEW_FRIEND\" INTEGER," +
                "\"FOLLOWER_REQUEST_STATUS\" INTEGER," +
                "\"SCREEN\" INTEGER," +
                "\"BIO\" TEXT," +
                "\"FEATURED\" INTEGER," +
                "\"PREMIUM_NAME\" TEXT," +
                "\"VALID_UNTIL\" INTEGER," +
                "\"BACKGROUND_IMAGE_URL\" TEXT," +
                "\"LAST_ACTIVITY_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USERS_FB_FRIENDS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UsersFbFriends entity) {
        // Clearing first is what makes each skipped null field go in as SQL NULL rather than the
        // value left by the last object bound to this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }

        Long friend_facebookId = entity.getFriend_facebookId();
        if (friend_facebookId != null) {
            stmt.bindLong(4, friend_facebookId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }

        // Boolean wrappers have three stored states: null leaves the column NULL, true binds 1 and
        // false binds 0, so readEntity can tell an unknown value from false.
        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L: 0L);
        }

        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L: 0L);
        }

        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            // Stored as the converter's name string; readEntity maps it back with fromName, so the
            // two must stay inverse.
            stmt.bindString(9, RequestStatusTypeConverter.toName(request_status));
        }

        Integer no_of_followers = entity.getNo_of_followers();
        if (no_of_followers != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(10, no_of_followers);
        }

        Integer no_of_following = entity.getNo_of_following();
        if (no_of_following != null) {
            stmt.bindLong(11, no_of_following);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, UserVisibilityConverter.toName(visibility));
        }

        Integer wine_rating = entity.getWine_rating();
        if (wine_rating != null) {
            stmt.bindLong(13, wine_rating);
        }

        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(14, request_id);
        }

        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L: 0L);
        }

        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L: 0L);
        }

        Integer screen = entity.getScreen();
        if (screen != null) {
            stmt.bindLong(17, screen);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }

        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(19, featured ? 1L: 0L);
        }

        SubscriptionName premium_name = entity.getPremium_name();
        if (premium_name != null) {
            stmt.bindString(20, SubscriptionNameConverter.toName(premium_name));
        }

        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            // Milliseconds since the epoch; readEntity rebuilds the Date with new Date(long).
            stmt.bindLong(21, valid_until.getTime());
        }

        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            // This string is also the join key for the background image in getSelectDeep.
            stmt.bindString(22, background_image_url);
        }

        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(23, lastActivityId);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; any column
     * change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UsersFbFriends entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindLong(2, user_id);
        }

        Long friend_soltatorId = entity.getFriend_soltatorId();
        if (friend_soltatorId != null) {
            stmt.bindLong(3, friend_soltatorId);
        }

        Long friend_facebookId = entity.getFriend_facebookId();
        if (friend_facebookId != null) {
            stmt.bindLong(4, friend_facebookId);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(5, alias);
        }

        String icon_url = entity.getIcon_url();
        if (icon_url != null) {
            stmt.bindString(6, icon_url);
        }

        Boolean is_soltator_member = entity.getIs_soltator_member();
        if (is_soltator_member != null) {
            stmt.bindLong(7, is_soltator_member ? 1L: 0L);
        }

        Boolean is_following = entity.getIs_following();
        if (is_following != null) {
            stmt.bindLong(8, is_following ? 1L: 0L);
        }

        RequestStatusType request_status = entity.getRequest_status();
        if (request_status != null) {
            stmt.bindString(9, RequestStatusTypeConverter.toName(request_status));
        }

        Integer no_of_followers = entity.getNo_of_followers();
        if (no_of_followers != null) {
            stmt.bindLong(10, no_of_followers);
        }

        Integer no_of_following = entity.getNo_of_following();
        if (no_of_following != null) {
            stmt.bindLong(11, no_of_following);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(12, UserVisibilityConverter.toName(visibility));
        }

        Integer wine_rating = entity.getWine_rating();
        if (wine_rating != null) {
            stmt.bindLong(13, wine_rating);
        }

        String request_id = entity.getRequest_id();
        if (request_id != null) {
            stmt.bindString(14, request_id);
        }

        Boolean new_friend = entity.getNew_friend();
        if (new_friend != null) {
            stmt.bindLong(15, new_friend ? 1L: 0L);
        }

        Boolean follower_request_status = entity.getFollower_request_status();
        if (follower_request_status != null) {
            stmt.bindLong(16, follower_request_status ? 1L: 0L);
        }

        Integer screen = entity.getScreen();
        if (screen != null) {
            stmt.bindLong(17, screen);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(18, bio);
        }

        Boolean featured = entity.getFeatured();
        if (featured != null) {
            stmt.bindLong(19, featured ? 1L: 0L);
        }

        SubscriptionName premium_name = entity.getPremium_name();
        if (premium_name != null) {
            stmt.bindString(20, SubscriptionNameConverter.toName(premium_name));
        }

        Date valid_until = entity.getValid_until();
        if (valid_until != null) {
            stmt.bindLong(21, valid_until.getTime());
        }

        String background_image_url = entity.getBackground_image_url();
        if (background_image_url != null) {
            stmt.bindString(22, background_image_url);
        }

        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(23, lastActivityId);
        }
    }

    /**
     * Hands the session to the object after the base class registers it.
     */
    @Override
    protected final void attachEntity(UsersFbFriends entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UsersFbFriends readEntity(Cursor cursor, int offset) {
        // Builds a new object from the 23 columns starting at offset in Properties order; with
        // offset 0, for example, visibility comes from column 11. A NULL column gives a null
        // field, so converters and the boolean test only run on present values, and any non-zero
        // stored number reads as true.
        UsersFbFriends entity = new UsersFbFriends(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0,
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0,
            cursor.isNull(offset + 8) ? null : RequestStatusTypeConverter.fromName(cursor.getString(offset + 8)),
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : UserVisibilityConverter.fromName(cursor.getString(offset + 11)),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0,
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0,
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0,
            cursor.isNull(offset + 19) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 19)),
            cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsersFbFriends entity, int offset) {
        // Refills an existing object in place with the same layout and null rules; every field is
        // overwritten, including ones whose column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFriend_soltatorId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFriend_facebookId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setAlias(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIcon_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_soltator_member(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setIs_following(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setRequest_status(cursor.isNull(offset + 8) ? null : RequestStatusTypeConverter.fromName(cursor.getString(offset + 8)));
        entity.setNo_of_followers(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setNo_of_following(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setVisibility(cursor.isNull(offset + 11) ? null : UserVisibilityConverter.fromName(cursor.getString(offset + 11)));
        entity.setWine_rating(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setRequest_id(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNew_friend(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setFollower_request_status(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setScreen(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBio(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setFeatured(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setPremium_name(cursor.isNull(offset + 19) ? null : SubscriptionNameConverter.fromName(cursor.getString(offset + 19)));
        entity.setValid_until(cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)));
        entity.setBackground_image_url(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setLastActivityId(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(UsersFbFriends entity, long rowId) {
        // The row id SQLite assigns on insert becomes the id, since ID is declared INTEGER PRIMARY
        // KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsersFbFriends entity) {
        // Null both for a null object and for one that has no id yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsersFbFriends entity) {
        // Expects a non-null object.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Deep SELECT text, built on first use by getSelectDeep and reused afterwards; it stops before
     * any WHERE clause.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        // Built lazily because its column lists come from the session's other DAOs.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The columns of this table come first under alias T, then WINE_IMAGE as T0 and
            // LAST_ACTIVITY as T1; loadCurrentDeep relies on this order to find each block by
            // column count.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getLastActivityDao().getAllColumns());
            builder.append(" FROM USERS_FB_FRIENDS T");
            // LEFT JOIN keeps every friend row even when no image or activity matches; the
            // unmatched side's columns then come back as NULL.
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"BACKGROUND_IMAGE_URL\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN LAST_ACTIVITY T1 ON T.\"LAST_ACTIVITY_ID\"=T1.\"ID\"");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Reads one joined row at the cursor's position: the friend block from column 0, then the
     * image block, then the activity block. If the image table had 3 columns, for example, the
     * image would be read from offset 23 and the activity from offset 26.
     */
    protected UsersFbFriends loadCurrentDeep(Cursor cursor, boolean lock) {
        // The lock flag tells the base class whether to take the identity-scope lock itself; batch
        // callers pass false because they already hold it.
        UsersFbFriends entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);
        // The offset must advance by the full WineImage column count before the activity is read,
        // or its fields would come from the wrong columns.
        offset += daoSession.getWineImageDao().getAllColumns().length;

        LastActivity lastActivity = loadCurrentOther(daoSession.getLastActivityDao(), cursor, offset);
        entity.setLastActivity(lastActivity);

        return entity;
    }

    /**
     * Loads one friend with its image and last activity by key; a null key returns null without
     * querying, and assertSinglePk runs first so the generated WHERE has exactly one placeholder
     * for the one key value.
     */
    public UsersFbFriends loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the primary-key equality on alias T; the key is then bound as its string form.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row means no such key and yields null; more than one row, which the joins produce
            // when several joined rows match one friend, throws IllegalStateException with the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true because no batch lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }

    /**
     * Turns every row of a deep cursor into a friend, in cursor order, without closing the cursor,
     * which stays the caller's to close; an empty cursor returns an empty list and never takes the
     * lock.
     */
    public List<UsersFbFriends> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<UsersFbFriends> list = new ArrayList<UsersFbFriends>(count);

        if (cursor.moveToFirst()) {
            // When an identity scope exists, it is locked once for the whole batch and sized for
            // count entries; each row then loads with lock false, and the finally block unlocks
            // even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Same as loadAllDeepFromCursor but always closes the cursor afterwards, even when loading
     * throws.
     */
    protected List<UsersFbFriends> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Appends the given clause to the deep select as is, so it must start with WHERE or another
     * clause keyword and name columns through the T, T0 and T1 aliases; selectionArg values fill
     * its ? placeholders in order.
     */
    public List<UsersFbFriends> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
