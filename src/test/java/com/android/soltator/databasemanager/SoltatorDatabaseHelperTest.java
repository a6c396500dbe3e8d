/*
 * Robolectric tests of the static SoltatorDatabaseHelper: its schema version, greenDAO inserts
 * read back through relations, the full-text table kept in step by triggers, the upgrade paths
 * from older files, the clearing and restoring of user data, and the file backup. Each test
 * expects the helper's database to be open already, as the app leaves it at start. freshFile
 * closes that handle and swaps in a raw file. Calling initialize on that file makes the helper run
 * its upgrade logic, and the tests then check the result through the same static DAOs and the
 * "wine_list" preferences.
 */
package com.android.soltator.databasemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.DaoMaster;
import com.android.soltator.databasemanager.vivinomodels.Grape;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The local database as the app opens it at start (MyApplication.initApp). */
@RunWith(RobolectricTestRunner.class)
public class SoltatorDatabaseHelperTest {

    /**
     * The Robolectric application; its preferences and database path are the ones the helper
     * itself uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void opensAtSchema42AndReadsRowsBackWithTheirRelations() {
        // A file opened at any other version would mean the helper skipped or failed an upgrade;
        // the next line pins the number, so a schema bump has to touch this test.
        assertEquals(DaoMaster.SCHEMA_VERSION, SoltatorDatabaseHelper.database.getVersion());
        assertEquals(42, DaoMaster.SCHEMA_VERSION);

        // The chain winery 5, wine 7, vintage 9 is linked only by stored foreign ids, not by
        // object references.
        Winery winery = new Winery(5L);
        winery.setName("Castello Nero");
        SoltatorDatabaseHelper.wineryDao.insert(winery);
        Wine wine = new Wine();
        wine.setId(7);
        wine.setName("Barolo Riserva");
        wine.setWinery_id(5L);
        SoltatorDatabaseHelper.wineDao.insert(wine);
        Vintage vintage = new Vintage();
        vintage.setId(9);
        vintage.setYear("2015");
        vintage.setWine_id(7);
        SoltatorDatabaseHelper.vintageDao.insert(vintage);

        // Without clearing the identity cache, load could return the in-memory objects, and the
        // relation getters would not be resolved from the stored ids.
        SoltatorDatabaseHelper.daoSession.clear();
        Vintage loaded = SoltatorDatabaseHelper.vintageDao.load(9L);
        assertEquals("Barolo Riserva", loaded.getLocal_wine().getName());
        assertEquals("Castello Nero", loaded.getLocal_wine().getLocal_winery().getName());

        // The full-text table follows the base table through its triggers.
        Cursor cursor = SoltatorDatabaseHelper.rawQueryArgs("SELECT docid FROM virt_WINE WHERE virt_WINE MATCH ?", new String[]{"barolo"});
        // The row is found although the search term is lower case and the name "Barolo Riserva" is
        // not, and its docid equals the wine id 7.
        assertTrue(cursor.moveToFirst());
        assertEquals(7, cursor.getLong(0));
        cursor.close();
    }

    @Test
    public void aUserVintageLoadedWithItsRelationsKeepsItsOwnIdWithoutCorrections() {
        // No server id is set, so the row's only key is the local one returned by insert.
        UserVintage wine = new UserVintage();
        wine.setCreated_at(new java.util.Date());
        long localId = SoltatorDatabaseHelper.userVintageDao.insert(wine);

        SoltatorDatabaseHelper.daoSession.clear();
        // loadDeep fills the relations in the same query; with no correction row,
        // local_corrections stays null and local_id must not be overwritten.
        UserVintage loaded = SoltatorDatabaseHelper.userVintageDao.loadDeep(localId);
        assertEquals(localId, loaded.getLocal_id().longValue());
        assertNull(loaded.getLocal_corrections());
    }

    @Test
    public void upgradeBelow40RebuildsTheSchemaAndAsksForAFullSync() {
        // Version 39 is below 40, so the old WINE table with its outdated column must be dropped
        // and rebuilt; the successful insert below proves the current columns exist.
        reopenWith(39, "CREATE TABLE WINE (OLD_COLUMN TEXT)");
        assertTrue(context.getSharedPreferences("wine_list", 0).getBoolean("force_upgrade", false));
        Wine wine = new Wine();
        wine.setId(1);
        wine.setName("Rioja");
        SoltatorDatabaseHelper.wineDao.insert(wine);
        assertEquals(1, SoltatorDatabaseHelper.wineDao.count());
    }

    @Test
    public void upgradeFrom40RunsTheSteps41And42() {
        // Builds a version-40 file: the full current schema minus GRAPE_TO_VINTAGE, and
        // NOTIFICATION_PARAMETERS cut down to one column, so only the 41 and 42 steps can restore
        // them.
        SQLiteDatabase old = freshFile();
        DaoMaster.createAllTables(new StandardDatabase(old), false);
        old.execSQL("DROP TABLE GRAPE_TO_VINTAGE");
        old.execSQL("DROP TABLE NOTIFICATION_PARAMETERS");
        old.execSQL("CREATE TABLE NOTIFICATION_PARAMETERS (ID INTEGER PRIMARY KEY)");
        old.setVersion(40);
        old.close();
        // commit writes synchronously, so the flag is stored before initialize runs.
        context.getSharedPreferences("wine_list", 0).edit().putBoolean("downloading_user_wine_data", true).commit();

        SoltatorDatabaseHelper.initialize(context);

        // The default is true, so this passes only if the upgrade wrote false; a removed key would
        // fail.
        assertFalse(context.getSharedPreferences("wine_list", 0).getBoolean("downloading_user_wine_data", true));
        // columns returns the names joined by spaces, so contains checks for the column by name.
        assertTrue(columns("NOTIFICATION_PARAMETERS").contains("PO_ID"));
        assertTrue(columns("GRAPE_TO_VINTAGE").contains("GRAPE_ID"));
    }

    @Test
    public void deleteAllDataKeepsReferenceTablesAndRestoreKeepsOfflineScans() {
        // Grape is a reference table; it must survive both restoreUserData and deleteAllData.
        SoltatorDatabaseHelper.grapeDao.insert(new Grape(3L, "Nebbiolo", "nebbiolo", false, 10));

        // An offline scan, and a user vintage that points to it only through local_label_id.
        LabelScan offline = new LabelScan();
        offline.setMatch_status(MatchStatus.Offline);
        offline.setUser_id(1L);
        long offlineId = SoltatorDatabaseHelper.labelScanDao.insert(offline);
        UserVintage offlineWine = new UserVintage();
        offlineWine.setLocal_label_id(offlineId);
        offlineWine.setCreated_at(new java.util.Date());
        SoltatorDatabaseHelper.userVintageDao.insert(offlineWine);

        // A synced wine with server id 44 and a matched scan linked to its local id; neither is
        // kept by the restore.
        UserVintage synced = new UserVintage();
        synced.setId(44L);
        synced.setCreated_at(new java.util.Date());
        long syncedId = SoltatorDatabaseHelper.userVintageDao.insert(synced);
        LabelScan matched = new LabelScan();
        matched.setMatch_status(MatchStatus.Matched);
        matched.setUser_id(1L);
        matched.setUser_vintage_id(syncedId);
        SoltatorDatabaseHelper.labelScanDao.insert(matched);
        // A wine from the server that came with a label, stored as sign-in stores it.
        UserVintageBackend labelled = new UserVintageBackend();
        labelled.setId(45L);
        labelled.setLabel_id(46L);
        labelled.setCreated_at(new java.util.Date());
        UserVintageHelper.saveUserVintage(labelled);

        // Of everything inserted above, only the offline scan and the user vintage tied to it may
        // remain, plus the grape.
        SoltatorDatabaseHelper.restoreUserData();

        assertEquals(1, SoltatorDatabaseHelper.labelScanDao.count());
        assertEquals(MatchStatus.Offline, SoltatorDatabaseHelper.labelScanDao.loadAll().get(0).getMatch_status());
        assertEquals(1, SoltatorDatabaseHelper.userVintageDao.count());
        assertEquals(offlineId, SoltatorDatabaseHelper.userVintageDao.loadAll().get(0).getLocal_label_id().longValue());
        assertEquals(1, SoltatorDatabaseHelper.grapeDao.count());

        // Unlike the restore, this also removes the offline rows, but still keeps the reference
        // tables.
        SoltatorDatabaseHelper.deleteAllData();
        assertEquals(0, SoltatorDatabaseHelper.labelScanDao.count());
        assertEquals(0, SoltatorDatabaseHelper.userVintageDao.count());
        assertEquals(1, SoltatorDatabaseHelper.grapeDao.count());
    }

    @Test
    public void backupCopiesTheDatabaseFile() throws Exception {
        // The copy is named "soltator.db" while the source file is "soltator-db"; equal lengths
        // show the whole file was copied.
        File backup = SoltatorDatabaseHelper.backupDatabase(context);
        assertNotNull(backup);
        assertEquals("soltator.db", backup.getName());
        assertEquals(context.getDatabasePath("soltator-db").length(), backup.length());
    }

    /**
     * Returns a raw handle to an empty file at version 0; the helper's static handle is closed
     * first, so the file can be replaced under it.
     */
    private SQLiteDatabase freshFile() {
        SoltatorDatabaseHelper.database.close();
        context.deleteDatabase("soltator-db");
        return context.openOrCreateDatabase("soltator-db", 0, null);
    }

    /**
     * Leaves a file at the given version holding only the given SQL, then lets initialize decide
     * how to upgrade it.
     */
    private void reopenWith(int version, String sql) {
        SQLiteDatabase old = freshFile();
        old.execSQL(sql);
        old.setVersion(version);
        old.close();
        SoltatorDatabaseHelper.initialize(context);
    }

    private String columns(String table) {
        Cursor cursor = SoltatorDatabaseHelper.rawQuery("PRAGMA table_info(" + table + ")");
        StringBuilder names = new StringBuilder();
        while (cursor.moveToNext()) {
            names.append(cursor.getString(1)).append(' ');
        }
        cursor.close();
        return names.toString();
    }
}
