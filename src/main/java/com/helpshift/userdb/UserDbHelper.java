/*
 * Stores user records in a local SQLite database through one shared helper with four tables:
 * current users, cleared users, legacy profiles and legacy analytics event ids. Callers get the
 * helper from getInstance. Each data accessor opens the database, runs one query, insert, update
 * or delete, and converts rows to or from model objects, through cursorToUser and
 * userToContentValues for the user table or through inline column reads elsewhere. Every data
 * accessor catches its own exceptions, logs them and returns null, false, an empty list or nothing
 * instead of throwing. Sync and migration states are written as their code minus one and read back
 * as an index into a code array, so writers and readers must keep that encoding in step.
 */
package com.helpshift.userdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.helpshift.network.request.KeyValuePair;
import com.helpshift.migration.LegacyMigrationStateCodes;
import com.helpshift.migration.model.LegacyProfile;
import com.helpshift.users.model.ClearedUser;
import com.helpshift.users.model.SyncStateCodes;
import com.helpshift.users.model.User2;
import com.helpshift.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UserDbHelper extends SQLiteOpenHelper {

    // Table name
    private static final String USER_TABLE = "user_table";
    private static final String LEGACY_PROFILE_TABLE = "legacy_profile_table";
    /**
     * Rows here carry only identity fields and a sync_state column, which uses the same minus-one
     * encoding as the user table's initial_state_synced.
     */
    private static final String CLEARED_USER_TABLE = "cleared_user_table";
    /**
     * This table has no key, so repeated inserts for one identifier add more rows, and lookups
     * return only the first match.
     */
    private static final String LEGACY_ANALYTICS_EVENT_ID_TABLE = "legacy_analytics_event_id_table";

    // Static instance
    private static volatile UserDbHelper instance;

    /**
     * Raising UserDbConstants.DB_VERSION makes SQLiteOpenHelper call onUpgrade the next time the
     * database is opened, and onUpgrade wipes every table.
     */
    private UserDbHelper(final Context context) {
        super(context, "__hs_db_helpshift_users", null, UserDbConstants.DB_VERSION);
    }

    /**
     * Double-checked locking on the volatile field builds the helper once per process; the context
     * is only used on the first call, and later contexts are ignored.
     */
    public static UserDbHelper getInstance(final Context context) {
        if (instance == null) {
            synchronized (UserDbHelper.class) {
                if (instance == null) {
                    instance = new UserDbHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper runs this only when the database file is first created; boolean flags are
     * INTEGER columns, and the legacy profile table is the only one keyed by identifier.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Create users table
        final String CREATE_USER_TABLE = "CREATE TABLE " + USER_TABLE +
                "(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "identifier TEXT, " +
                "name TEXT, " +
                "email TEXT, " +
                "deviceid TEXT, " +
                "auth_token TEXT, " +
                "active INTEGER DEFAULT 0, " +
                "anonymous INTEGER DEFAULT 0, " +
                "issue_exists INTEGER DEFAULT 1, " +
                "initial_state_synced INTEGER DEFAULT 0, " +
                "push_token_synced INTEGER DEFAULT 0 " +
                ");";
        db.execSQL(CREATE_USER_TABLE);

        // Create cleared users table
        final String CREATE_CLEARED_USER_TABLE = "CREATE TABLE " + CLEARED_USER_TABLE +
                " ( " +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "identifier TEXT, " +
                "name TEXT, " +
                "email TEXT, " +
                "deviceid TEXT, " +
                "auth_token TEXT, " +
                "sync_state INTEGER " +
                ");";
        db.execSQL(CREATE_CLEARED_USER_TABLE);

        // Create legacy profiles table
        final String CREATE_LEGACY_PROFILE_TABLE = "CREATE TABLE " + LEGACY_PROFILE_TABLE +
                " ( " +
                "identifier TEXT PRIMARY KEY, " +
                "name TEXT, " +
                "email TEXT, " +
                "serverid TEXT, " +
                "migration_state INTEGER " +
                ");";
        db.execSQL(CREATE_LEGACY_PROFILE_TABLE);

        // Create legacy analytics eventID table
        final String CREATE_LEGACY_ANALYTICS_EVENT_ID_TABLE = "CREATE TABLE " + LEGACY_ANALYTICS_EVENT_ID_TABLE +
                " ( " +
                "identifier TEXT, " +
                "analytics_event_id TEXT " +
                ");";
        db.execSQL(CREATE_LEGACY_ANALYTICS_EVENT_ID_TABLE);
    }

    /**
     * Any version change drops all four tables before recreating them, so users, cleared users and
     * legacy migration data are all discarded rather than migrated.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Drop existing tables
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LEGACY_PROFILE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + CLEARED_USER_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + LEGACY_ANALYTICS_EVENT_ID_TABLE);

        // Create new tables
        onCreate(db);
    }


    //region User table methods
    User2 insertUser(final User2 user) {
        // Boxed so that null can mark the exception path below.
        Long lRetId;
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues cv = userToContentValues(user);
            lRetId = db.insert(USER_TABLE, null, cv);
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in creating user", e);
            lRetId = null;
        }
        // Null is returned only when an exception was caught; otherwise the value from insert
        // becomes the new row's local id.
        if (lRetId == null) {
            return null;
        }
        // The result is a new User2 that copies the input's fields and carries the row id from the
        // insert; the input object itself is left without a localId.
        return new User2(lRetId, user.identifier, user.email, user.name, user.deviceId, user.active, user.anonymous, user.pushTokenSynced, user.authToken, user.issueExists, user.syncState);
    }

    /**
     * Without a localId there is no row to target, so the method returns false without touching
     * the database.
     */
    synchronized boolean updateUser(final User2 user) {
        boolean isSuccess;
        if (user.localId == null) {
            return false;
        }
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues cv = userToContentValues(user);
            // The affected-row count is ignored, so true means only that no exception was thrown;
            // an id with no row still yields true.
            db.update(USER_TABLE, cv, "_id = ?", new String[]{String.valueOf(user.localId)});
            isSuccess = true;
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in updating user", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns the row whose _id equals localId, or null when localId is null, no row matches, or
     * the query fails.
     */
    synchronized User2 getUserByLocalId(final Long localId) {
        if (localId == null) {
            return null;
        }
        User2 mUser2 = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(USER_TABLE, null, "_id = ?", new String[]{localId.toString()}, null, null, null);
            if (cursor.moveToFirst()) {
                mUser2 = cursorToUser(cursor);
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading user with localId", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mUser2;
    }

    synchronized User2 getUserByIdentifierAndEmail(final String identifier, final String email) {
        if (identifier == null && email == null) {
            return null;
        }
        // Null fields map to "" because userToContentValues stores nulls as "". For example,
        // identifier null and email "a@b" matches a row stored with identifier "" and email "a@b".
        final String regularIdentifier = (identifier == null) ? "" : identifier;
        final String regularEmail = (email == null) ? "" : email;
        User2 mUser2 = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            // Only the first matching row is returned when several rows share the pair.
            cursor = db.query(USER_TABLE, null, "identifier = ? AND email = ?", new String[]{regularIdentifier, regularEmail}, null, null, null);
            if (cursor.moveToFirst()) {
                mUser2 = cursorToUser(cursor);
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading user with email and identifier", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mUser2;
    }

    /**
     * Returns the first row flagged active, or null if none is flagged or the read fails.
     */
    synchronized User2 getActiveUser() {
        User2 mUser2 = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            // The match relies on UserDbConstants.TRUE_VALUE equalling the integer SQLite stores
            // for a boolean true put through ContentValues; cursorToUser compares against the same
            // constant.
            cursor = db.query(USER_TABLE, null, "active = ?", new String[]{UserDbConstants.TRUE_VALUE.toString()}, null, null, null);
            if (cursor.moveToFirst()) {
                mUser2 = cursorToUser(cursor);
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading active user", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mUser2;
    }

    /**
     * Same lookup as getActiveUser but on the anonymous flag; only the first flagged row is
     * returned.
     */
    synchronized User2 getAnonymousUser() {
        User2 mUser2 = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(USER_TABLE, null, "anonymous = ?", new String[]{UserDbConstants.TRUE_VALUE.toString()}, null, null, null);
            if (cursor.moveToFirst()) {
                mUser2 = cursorToUser(cursor);
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading anonymous user", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return mUser2;
    }

    /**
     * Rows are collected in query order; a failure partway through keeps the users read so far,
     * and an empty table gives an empty list.
     */
    synchronized List<User2> getAllUsers() {
        List<User2> userList = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(USER_TABLE, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    final User2 mUser = cursorToUser(cursor);
                    userList.add(mUser);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading all users", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return userList;
    }

    /**
     * Marks one user active and every other user inactive in a single transaction; a null id
     * returns false without touching the database.
     */
    synchronized boolean activateUser(final Long localId) {
        if (localId == null) {
            return false;
        }
        boolean isSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            final ContentValues cv = new ContentValues();
            cv.put("active", true);
            final ContentValues cvFalse = new ContentValues();
            cvFalse.put("active", false);

            // Both updates share this transaction, so other readers never see two active rows or a
            // half-applied switch.
            db.beginTransaction();
            final int rowAffected = db.update(USER_TABLE, cv, "_id = ?", new String[]{localId.toString()});
            // Others are cleared only when the target row exists, so an unknown id leaves the
            // current active user unchanged while the method still returns true.
            if (rowAffected > 0) {
                db.update(USER_TABLE, cvFalse, "_id != ?", new String[]{localId.toString()});
            }
            db.setTransactionSuccessful();

            isSuccess = true;
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in activating user", e);
        } finally {
            if (db != null) {
                try {
                    // endTransaction commits only if setTransactionSuccessful was reached; after
                    // an exception it rolls back both updates.
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error("Helpshift_UserDB", "Error in activating user in finally block", ex);
                }
            }
        }
        return isSuccess;
    }

    /**
     * True only when at least one row was deleted; a null id, a missing row or an exception all
     * give false.
     */
    synchronized boolean deleteUser(final Long localId) {
        if (localId == null) {
            return false;
        }
        long rowDeleted = 0L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            rowDeleted = db.delete(USER_TABLE, "_id = ?", new String[]{String.valueOf(localId)});
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in deleting user", e);
        }
        return rowDeleted > 0L;
    }

    /**
     * Reads columns by name, so column order in the table does not matter.
     */
    private static User2 cursorToUser(final Cursor cursor) {
        Long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String email = cursor.getString(cursor.getColumnIndex("email"));
        String deviceId = cursor.getString(cursor.getColumnIndex("deviceid"));
        String auth_token = cursor.getString(cursor.getColumnIndex("auth_token"));

        // Each flag is true only when the stored integer equals TRUE_VALUE; any other value,
        // including NULL read as 0, becomes false.
        boolean active = !(cursor.getInt(cursor.getColumnIndex("active")) != UserDbConstants.TRUE_VALUE);
        boolean anonymous = !(cursor.getInt(cursor.getColumnIndex("anonymous")) != UserDbConstants.TRUE_VALUE);
        boolean issueExists = !(cursor.getInt(cursor.getColumnIndex("issue_exists")) != UserDbConstants.TRUE_VALUE);
        boolean pushTokenSynced = !(cursor.getInt(cursor.getColumnIndex("push_token_synced")) != UserDbConstants.TRUE_VALUE);

        // Stored as a zero-based index; out of range values fall back to the first state
        int initialProfileSynced = cursor.getInt(cursor.getColumnIndex("initial_state_synced"));
        if (initialProfileSynced < 0 || initialProfileSynced > 3) {
            initialProfileSynced = 0;
        }

        // The stored number is an index into SyncStateCodes.getCodes(), while userToContentValues
        // writes the code minus one. For example, a stored 2 becomes getCodes()[2], and a stored 7
        // becomes getCodes()[0].
        initialProfileSynced = SyncStateCodes.getCodes()[initialProfileSynced];

        return new User2(id, identifier, email, name, deviceId,
                active, anonymous, pushTokenSynced, auth_token, issueExists,
                initialProfileSynced);
    }

    /**
     * Builds the column map for both insert and update; all five text columns are always written,
     * so an update overwrites every stored field.
     */
    private static ContentValues userToContentValues(final User2 user) {
        final ContentValues cv = new ContentValues();
        // With no localId, _id is left out so SQLite's AUTOINCREMENT assigns one on insert; on
        // update it sets _id to the value already matched.
        if (user.localId != null) {
            cv.put("_id", user.localId);
        }
        // Nulls become "" so that getUserByIdentifierAndEmail can match missing values with its
        // own "" substitution.
        if (user.identifier != null) {
            cv.put("identifier", user.identifier);
        } else {
            cv.put("identifier", "");
        }
        if (user.name != null) {
            cv.put("name", user.name);
        } else {
            cv.put("name", "");
        }
        if (user.email != null) {
            cv.put("email", user.email);
        } else {
            cv.put("email", "");
        }
        if (user.deviceId != null) {
            cv.put("deviceid", user.deviceId);
        } else {
            cv.put("deviceid", "");
        }
        if (user.authToken != null) {
            cv.put("auth_token", user.authToken);
        } else {
            cv.put("auth_token", "");
        }
        cv.put("active", user.active);
        cv.put("anonymous", user.anonymous);
        cv.put("issue_exists", user.issueExists);
        cv.put("push_token_synced", user.pushTokenSynced);
        // The sync state code is shifted down by one to form the stored index that cursorToUser
        // reads back.
        cv.put("initial_state_synced", user.syncState - 1);
        return cv;
    }
    //endregion

    //region Cleared User table methods
    synchronized List<ClearedUser> getAllClearedUsers() {
        // Each row becomes a ClearedUser. The name column is read by no accessor here, and
        // failures keep the rows already read.
        final List<ClearedUser> clearedUserList = new ArrayList<>();
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(CLEARED_USER_TABLE, null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    final Long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    final String identifier = cursor.getString(cursor.getColumnIndex("identifier"));
                    final String email = cursor.getString(cursor.getColumnIndex("email"));
                    final String deviceId = cursor.getString(cursor.getColumnIndex("deviceid"));
                    final String auth_token = cursor.getString(cursor.getColumnIndex("auth_token"));

                    // Stored as a zero-based index; out of range values fall back to the first state
                    int syncState = cursor.getInt(cursor.getColumnIndex("sync_state"));
                    if (syncState < 0 || syncState > 3) {
                        syncState = 0;
                    }
                    // The index is resolved against ClearedUserSyncStateCodes, not SyncStateCodes,
                    // so the two tables can use different code tables.
                    syncState = ClearedUserSyncStateCodes.getCodes()[syncState];

                    clearedUserList.add(new ClearedUser(id, identifier, email, auth_token, deviceId, syncState));
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading all cleared users", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return clearedUserList;
    }

    /**
     * Writes the code minus one, matching the read in getAllClearedUsers. A null localId throws
     * inside the try and returns false, and an id with no row still returns true.
     */
    synchronized boolean updateClearedUserSyncState(final Long localId, final int ss) {
        boolean isSuccess;
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues cv = new ContentValues();
            cv.put("sync_state", ss - 1);
            db.update(CLEARED_USER_TABLE, cv, "_id = ?", new String[]{localId.toString()});
            isSuccess = true;
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in updating cleared user sync status", e);
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * True only if a row with this _id was removed; an exception leaves the count at zero and
     * returns false.
     */
    synchronized boolean deleteClearedUser(final Long localId) {
        long rowDeleted = 0L;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            rowDeleted = db.delete(CLEARED_USER_TABLE, "_id = ?", new String[]{String.valueOf(localId)});
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in deleting cleared user", e);
        }
        return rowDeleted > 0L;
    }
    //endregion

    //region Legacy Profile table methods
    synchronized void insertLegacyProfiles(final List<LegacyProfile> legacyProfiles) {
        // All profiles are inserted in one transaction: an exception, such as a null list or
        // element, rolls back every insert in this call, while an empty list commits nothing.
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            for (LegacyProfile legacyProfile : legacyProfiles) {
                ContentValues cv = new ContentValues();
                cv.put("identifier", legacyProfile.identifier);
                cv.put("name", legacyProfile.name);
                cv.put("email", legacyProfile.email);
                cv.put("serverid", legacyProfile.serverId);
                // Stored as the code minus one, the same encoding getLegacyProfile reverses
                // through LegacyMigrationStateCodes.
                cv.put("migration_state", legacyProfile.migrationState - 1);
                // identifier is the primary key, and insert reports a constraint failure through
                // its return value instead of throwing, so a duplicate identifier is skipped,
                // keeps the existing row, and does not stop the rest.
                db.insert(LEGACY_PROFILE_TABLE, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in storing legacy profiles", e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error("Helpshift_UserDB", "Error in storing legacy profiles in finally block", ex);
                }
            }
        }
    }

    /**
     * Removes the row for this identifier, which the primary key limits to one; errors are only
     * logged, and the caller gets no result.
     */
    synchronized void deleteLegacyProfile(final String identifier) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.delete(LEGACY_PROFILE_TABLE, "identifier = ?", new String[]{identifier});
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in deleting legacy profile", e);
        }
    }

    /**
     * Returns the profile for this identifier with its migration state mapped back from the stored
     * index, or null if absent or on failure.
     */
    synchronized LegacyProfile getLegacyProfile(final String identifier) {
        LegacyProfile legacyProfile = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(LEGACY_PROFILE_TABLE, null, "identifier = ?", new String[]{identifier}, null, null, null);
            if (cursor.moveToFirst()) {
                String mIdentifier = cursor.getString(cursor.getColumnIndex("identifier"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String serverId = cursor.getString(cursor.getColumnIndex("serverid"));
                // Stored as a zero-based index; out of range values fall back to the first state
                int migrationState = cursor.getInt(cursor.getColumnIndex("migration_state"));
                if (migrationState < 0 || migrationState > 3) {
                    migrationState = 0;
                }
                migrationState = LegacyMigrationStateCodes.getCodes()[migrationState];
                legacyProfile = new LegacyProfile(mIdentifier, email, name, serverId, migrationState);
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading legacy profile with identifier", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return legacyProfile;
    }

    /**
     * Stores the code minus one; true means no exception occurred, even when no profile has that
     * identifier.
     */
    synchronized boolean updateLegacyProfileMigrationState(final String identifier, final int mss) {
        boolean isSuccess;
        try {
            final SQLiteDatabase db = this.getWritableDatabase();
            final ContentValues cv = new ContentValues();
            cv.put("migration_state", mss - 1);
            db.update(LEGACY_PROFILE_TABLE, cv, "identifier = ?", new String[]{identifier});
            isSuccess = true;
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in updating user migration sync status", e);
            isSuccess = false;
        }
        return isSuccess;
    }
    //endregion

    //region Legacy Analytics EventID
    synchronized void insertLegacyAnalyticsEvents(final List<KeyValuePair> analyticsEventIds) {
        // Each pair's name becomes the identifier and its value the event id, all in one
        // transaction that commits only if every insert runs without an exception.
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            db.beginTransaction();
            for (KeyValuePair legacyAnalyticsEventId : analyticsEventIds) {
                ContentValues cv = new ContentValues();
                cv.put("identifier", legacyAnalyticsEventId.name);
                cv.put("analytics_event_id", legacyAnalyticsEventId.value);
                db.insert(LEGACY_ANALYTICS_EVENT_ID_TABLE, null, cv);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in storing legacy analytics events", e);
        } finally {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception ex) {
                    Logger.error("Helpshift_UserDB", "Error in storing legacy analytics events in finally block", ex);
                }
            }
        }
    }

    /**
     * Returns the event id of the first row for this identifier, or null when none exists or the
     * read fails.
     */
    synchronized String getLegacyAnalyticsEventId(final String identifier) {
        String analyticsEventID = null;
        Cursor cursor = null;
        try {
            final SQLiteDatabase db = this.getReadableDatabase();
            cursor = db.query(LEGACY_ANALYTICS_EVENT_ID_TABLE, null, "identifier = ?", new String[]{identifier}, null, null, null);
            if (cursor.moveToFirst()) {
                analyticsEventID = cursor.getString(cursor.getColumnIndex("analytics_event_id"));
            }
        } catch (Exception e) {
            Logger.error("Helpshift_UserDB", "Error in reading legacy analytics eventID with identifier", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return analyticsEventID;
    }
    //endregion

}
