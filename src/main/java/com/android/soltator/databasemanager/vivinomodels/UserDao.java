/*
 * Maps User objects to the 19-column USER table and adds deep loading, which fetches related rows
 * in one joined query. The plain path works like the other DAOs: bindValues writes fields as
 * statement parameters and readEntity reads them from a cursor at an offset. Address and ranking
 * are stored as JSON text, visibility as a name, and is_featured as 1 or 0. The deep path builds
 * one SELECT that left-joins two WINE_IMAGE rows, a LAST_ACTIVITY row, a USER_RELATIONSHIP row and
 * a PREMIUM_SUBSCRIPTION row, and loadCurrentDeep walks the cursor columns in that same order.
 * Deep loading reads through daoSession, so it needs a DAO built with the session constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.soltator.databasemanager.converters.AddressConverter;
import com.android.soltator.databasemanager.converters.UserRankingConverter;
import com.android.soltator.databasemanager.converters.UserVisibilityConverter;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.UserRanking;
import com.android.soltator.databasemanager.othermodels.UserVisibility;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * The ordinal is the column index in createTable and readEntity, and the ordinal plus one is
     * the parameter index in bindValues. For example, Visibility has ordinal 15, is bound as
     * parameter 16 and is read from offset + 15.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Seo_name = new Property(1, String.class, "seo_name", false, "SEO_NAME");
        public final static Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        public final static Property Is_featured = new Property(3, Boolean.class, "is_featured", false, "IS_FEATURED");
        public final static Property Image_id = new Property(4, String.class, "image_id", false, "IMAGE_ID");
        public final static Property Bio = new Property(5, String.class, "bio", false, "BIO");
        public final static Property Website = new Property(6, String.class, "website", false, "WEBSITE");
        public final static Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        public final static Property Followers_count = new Property(8, int.class, "followers_count", false, "FOLLOWERS_COUNT");
        public final static Property Following_count = new Property(9, int.class, "following_count", false, "FOLLOWING_COUNT");
        public final static Property Ratings_count = new Property(10, Integer.class, "ratings_count", false, "RATINGS_COUNT");
        public final static Property Scans_count = new Property(11, Integer.class, "scans_count", false, "SCANS_COUNT");
        public final static Property Badges_count = new Property(12, Integer.class, "badges_count", false, "BADGES_COUNT");
        public final static Property Wishlist_count = new Property(13, Integer.class, "wishlist_count", false, "WISHLIST_COUNT");
        public final static Property Purchase_order_count = new Property(14, Integer.class, "purchase_order_count", false, "PURCHASE_ORDER_COUNT");
        public final static Property Visibility = new Property(15, String.class, "visibility", false, "VISIBILITY");
        public final static Property Ranking = new Property(16, String.class, "ranking", false, "RANKING");
        public final static Property Background_image_id = new Property(17, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
        public final static Property LastActivityId = new Property(18, Long.class, "lastActivityId", false, "LAST_ACTIVITY_ID");
    }

    /**
     * Set only by the two-argument constructor; the deep-loading methods below dereference it.
     */
    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * FOLLOWERS_COUNT and FOLLOWING_COUNT are NOT NULL because they map to primitive ints, while
     * the other counts are nullable Integer fields. ID, as INTEGER PRIMARY KEY, is the SQLite
     * rowid and is assigned on insert when left NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," +
                "\"SEO_NAME\" TEXT," +
                "\"ALIAS\" TEXT," +
                "\"IS_FEATURED\" INTEGER," +
                "\"IMAGE_ID\" TEXT," +
                "\"BIO\" TEXT," +
                "\"WEBSITE\" TEXT," +
                "\"ADDRESS\" TEXT," +
                "\"FOLLOWERS_COUNT\" INTEGER NOT NULL ," +
                "\"FOLLOWING_COUNT\" INTEGER NOT NULL ," +
                "\"RATINGS_COUNT\" INTEGER," +
                "\"SCANS_COUNT\" INTEGER," +
                "\"BADGES_COUNT\" INTEGER," +
                "\"WISHLIST_COUNT\" INTEGER," +
                "\"PURCHASE_ORDER_COUNT\" INTEGER," +
                "\"VISIBILITY\" TEXT," +
                "\"RANKING\" TEXT," +
                "\"BACKGROUND_IMAGE_ID\" TEXT," +
                "\"LAST_ACTIVITY_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Cleared so that each skipped null field goes in as NULL rather than a value bound for a
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        Boolean is_featured = entity.getIs_featured();
        if (is_featured != null) {
            // SQLite has no boolean type, so true is stored as 1 and false as 0. readEntity turns
            // any nonzero value back into true.
            stmt.bindLong(4, is_featured ? 1L: 0L);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(6, bio);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }

        Address address = entity.getAddress();
        if (address != null) {
            // The Address object is stored as a single JSON text value produced by
            // AddressConverter; readEntity parses it back with AddressConverter.fromJson.
            stmt.bindString(8, AddressConverter.toJson(address));
        }

        // The two follower counts are primitive ints and are bound unconditionally, matching their
        // NOT NULL columns.
        stmt.bindLong(9, entity.getFollowers_count());

        stmt.bindLong(10, entity.getFollowing_count());

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(11, ratings_count);
        }

        Integer scans_count = entity.getScans_count();
        if (scans_count != null) {
            stmt.bindLong(12, scans_count);
        }

        Integer badges_count = entity.getBadges_count();
        if (badges_count != null) {
            stmt.bindLong(13, badges_count);
        }

        Integer wishlist_count = entity.getWishlist_count();
        if (wishlist_count != null) {
            stmt.bindLong(14, wishlist_count);
        }

        Integer purchase_order_count = entity.getPurchase_order_count();
        if (purchase_order_count != null) {
            stmt.bindLong(15, purchase_order_count);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            // Visibility is stored by name through UserVisibilityConverter, unlike ranking, which
            // is stored as JSON.
            stmt.bindString(16, UserVisibilityConverter.toName(visibility));
        }

        UserRanking ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(17, UserRankingConverter.toJson(ranking));
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(18, background_image_id);
        }

        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(19, lastActivityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Identical binding for an Android SQLiteStatement. Any column change must be made in both
        // overloads, in createTable, in Properties and in both readEntity methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        Boolean is_featured = entity.getIs_featured();
        if (is_featured != null) {
            stmt.bindLong(4, is_featured ? 1L: 0L);
        }

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(6, bio);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, AddressConverter.toJson(address));
        }

        stmt.bindLong(9, entity.getFollowers_count());

        stmt.bindLong(10, entity.getFollowing_count());

        Integer ratings_count = entity.getRatings_count();
        if (ratings_count != null) {
            stmt.bindLong(11, ratings_count);
        }

        Integer scans_count = entity.getScans_count();
        if (scans_count != null) {
            stmt.bindLong(12, scans_count);
        }

        Integer badges_count = entity.getBadges_count();
        if (badges_count != null) {
            stmt.bindLong(13, badges_count);
        }

        Integer wishlist_count = entity.getWishlist_count();
        if (wishlist_count != null) {
            stmt.bindLong(14, wishlist_count);
        }

        Integer purchase_order_count = entity.getPurchase_order_count();
        if (purchase_order_count != null) {
            stmt.bindLong(15, purchase_order_count);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(16, UserVisibilityConverter.toName(visibility));
        }

        UserRanking ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(17, UserRankingConverter.toJson(ranking));
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(18, background_image_id);
        }

        Long lastActivityId = entity.getLastActivityId();
        if (lastActivityId != null) {
            stmt.bindLong(19, lastActivityId);
        }
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session through User.__setDaoSession.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 18 in Properties order, so adding a column
        // means extending both this call and the setter version below. Each nullable column is
        // tested with isNull before it is read, so NULL stays null rather than being passed to a
        // converter such as AddressConverter.fromJson.
        User entity = new User(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0,
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
            cursor.isNull(offset + 7) ? null : AddressConverter.fromJson(cursor.getString(offset + 7)),
            cursor.getInt(offset + 8),
            cursor.getInt(offset + 9),
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10),
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11),
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12),
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13),
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14),
            cursor.isNull(offset + 15) ? null : UserVisibilityConverter.fromName(cursor.getString(offset + 15)),
            cursor.isNull(offset + 16) ? null : UserRankingConverter.fromJson(cursor.getString(offset + 16)),
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_featured(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setImage_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : AddressConverter.fromJson(cursor.getString(offset + 7)));
        entity.setFollowers_count(cursor.getInt(offset + 8));
        entity.setFollowing_count(cursor.getInt(offset + 9));
        entity.setRatings_count(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setScans_count(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setBadges_count(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setWishlist_count(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setPurchase_order_count(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setVisibility(cursor.isNull(offset + 15) ? null : UserVisibilityConverter.fromName(cursor.getString(offset + 15)));
        entity.setRanking(cursor.isNull(offset + 16) ? null : UserRankingConverter.fromJson(cursor.getString(offset + 16)));
        entity.setBackground_image_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLastActivityId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // The rowid from the insert is the ID column, so it becomes both the entity's id and the
        // returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Cached deep SELECT text, built lazily on first use by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Column lists are appended in the order T, T0, T1, T2, T3, T4. loadCurrentDeep relies
            // on exactly that order when it advances its offset, so any join added here must be
            // read there at the same position.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // WINE_IMAGE is joined twice under different aliases, once on IMAGE_ID and once on
            // BACKGROUND_IMAGE_ID, each matched against its LOCATION column.
            SqlUtils.appendColumns(builder, "T0", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getWineImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getLastActivityDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T3", daoSession.getUserRelationshipDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T4", daoSession.getPremiumSubscriptionDao().getAllColumns());
            builder.append(" FROM USER T");
            builder.append(" LEFT JOIN WINE_IMAGE T0 ON T.\"IMAGE_ID\"=T0.\"LOCATION\"");
            builder.append(" LEFT JOIN WINE_IMAGE T1 ON T.\"BACKGROUND_IMAGE_ID\"=T1.\"LOCATION\"");
            builder.append(" LEFT JOIN LAST_ACTIVITY T2 ON T.\"LAST_ACTIVITY_ID\"=T2.\"ID\"");
            // USER_RELATIONSHIP and PREMIUM_SUBSCRIPTION are joined on the user's own ID rather
            // than on a separate reference column.
            builder.append(" LEFT JOIN USER_RELATIONSHIP T3 ON T.\"ID\"=T3.\"ID\"");
            builder.append(" LEFT JOIN PREMIUM_SUBSCRIPTION T4 ON T.\"ID\"=T4.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected User loadCurrentDeep(Cursor cursor, boolean lock) {
        // The user's own columns come first, so they are read at offset 0. The next entity starts
        // right after them, at offset 19, given the 19 USER columns.
        User entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        WineImage wineImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setWineImage(wineImage);
        // Each step advances offset by the column count of the entity just read. If WINE_IMAGE had
        // n columns, the background image would begin at 19 + n and the last activity at 19 + 2n.
        offset += daoSession.getWineImageDao().getAllColumns().length;

        WineImage backgroundImage = loadCurrentOther(daoSession.getWineImageDao(), cursor, offset);
        entity.setBackgroundImage(backgroundImage);
        offset += daoSession.getWineImageDao().getAllColumns().length;

        LastActivity lastActivity = loadCurrentOther(daoSession.getLastActivityDao(), cursor, offset);
        entity.setLastActivity(lastActivity);
        offset += daoSession.getLastActivityDao().getAllColumns().length;

        UserRelationship userRelationship = loadCurrentOther(daoSession.getUserRelationshipDao(), cursor, offset);
        // The images and last activity are set even when null. A null relationship or
        // subscription, by contrast, leaves the entity's current value untouched.
        if (userRelationship != null) {
            entity.setUserRelationship(userRelationship);
        }
        offset += daoSession.getUserRelationshipDao().getAllColumns().length;

        PremiumSubscription premiumSubscription = loadCurrentOther(daoSession.getPremiumSubscriptionDao(), cursor, offset);
        if (premiumSubscription != null) {
            entity.setPremiumSubscription(premiumSubscription);
        }

        return entity;
    }

    public User loadDeep(Long key) {
        // The WHERE clause below binds a single key value, which assumes one primary key column;
        // assertSinglePk checks this first.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for the primary key column. It is
        // qualified with the T alias so it does not clash with the same-named ID columns of the
        // joined tables.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a string selection argument, because rawQuery accepts only String
        // arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No row yields null. A second row means the key matched more than once, which is
            // reported with the row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true here because this single read is not inside an identity scope lock held
            // by the caller.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the null return and the exception.
            cursor.close();
        }
    }

    /**
     * The caller keeps ownership of the cursor; this method does not close it, and
     * loadDeepAllAndCloseCursor does that instead. An empty cursor returns an empty list without
     * touching the identity scope.
     */
    public List<User> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<User> list = new ArrayList<User>(count);

        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once around the whole loop and sized for count
                // entries, so each loadCurrentDeep call passes lock false instead of locking per
                // row.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocked in finally so that an exception while reading a row does not leave the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<User> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * The where text is appended verbatim after the deep SELECT and its trailing space, so it must
     * begin with its own keyword, for example WHERE T."ALIAS"=? with the value passed in
     * selectionArg. User columns need the T prefix because the joined tables share names such as
     * ID.
     */
    public List<User> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
