/*
 * Opens the app's SQLite database through greenDAO, keeps one DAO per entity in static fields, and
 * builds full-text search indexes on top of the data. initialize must run once before anything
 * else: it opens the writable database, which lets onCreate or onUpgrade run, then fills the DAO
 * fields and adds FTS4 tables with sync triggers. The transaction, raw query, delete, item count
 * and restore methods all work through those static fields, so before initialize they would hit
 * null. onUpgrade migrates older schema versions and records flags in a private preference file,
 * and backupDatabase copies the database file out to external storage.
 */
package com.android.soltator.databasemanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.ActivityDao;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatisticsDao;
import com.android.soltator.databasemanager.vivinomodels.AwardDao;
import com.android.soltator.databasemanager.vivinomodels.BadgesDao;
import com.android.soltator.databasemanager.vivinomodels.CellarHistoryDao;
import com.android.soltator.databasemanager.vivinomodels.CommunityReviewDao;
import com.android.soltator.databasemanager.vivinomodels.CompetitionDao;
import com.android.soltator.databasemanager.vivinomodels.CorrectionCommentDao;
import com.android.soltator.databasemanager.vivinomodels.CorrectionsDao;
import com.android.soltator.databasemanager.vivinomodels.CountryDao;
import com.android.soltator.databasemanager.vivinomodels.DaoMaster;
import com.android.soltator.databasemanager.vivinomodels.DaoSession;
import com.android.soltator.databasemanager.vivinomodels.DbCurrencyDao;
import com.android.soltator.databasemanager.vivinomodels.DrinkingWindowDao;
import com.android.soltator.databasemanager.vivinomodels.EventDao;
import com.android.soltator.databasemanager.vivinomodels.ExpertReviewDao;
import com.android.soltator.databasemanager.vivinomodels.ExpertReviewerDao;
import com.android.soltator.databasemanager.vivinomodels.FollowingReviewDao;
import com.android.soltator.databasemanager.vivinomodels.FoodDao;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineDao;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToRegionDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToVintageDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.HelpfulReviewDao;
import com.android.soltator.databasemanager.vivinomodels.ItemCount;
import com.android.soltator.databasemanager.vivinomodels.ItemCountDao;
import com.android.soltator.databasemanager.vivinomodels.KeywordDao;
import com.android.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.android.soltator.databasemanager.vivinomodels.LastActivityDao;
import com.android.soltator.databasemanager.vivinomodels.LatestReviewDao;
import com.android.soltator.databasemanager.vivinomodels.LightWineryDao;
import com.android.soltator.databasemanager.vivinomodels.MarketPriceDao;
import com.android.soltator.databasemanager.vivinomodels.MedianDao;
import com.android.soltator.databasemanager.vivinomodels.MerchantDao;
import com.android.soltator.databasemanager.vivinomodels.NotificationDao;
import com.android.soltator.databasemanager.vivinomodels.NotificationParametersDao;
import com.android.soltator.databasemanager.vivinomodels.NotificationStatusDao;
import com.android.soltator.databasemanager.vivinomodels.OtherFollowersDao;
import com.android.soltator.databasemanager.vivinomodels.PlaceDao;
import com.android.soltator.databasemanager.vivinomodels.PlanDao;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscriptionDao;
import com.android.soltator.databasemanager.vivinomodels.PriceAvailabilityDao;
import com.android.soltator.databasemanager.vivinomodels.PriceDao;
import com.android.soltator.databasemanager.vivinomodels.QuickCompareDao;
import com.android.soltator.databasemanager.vivinomodels.RankingDao;
import com.android.soltator.databasemanager.vivinomodels.RegionDao;
import com.android.soltator.databasemanager.vivinomodels.ReviewDao;
import com.android.soltator.databasemanager.vivinomodels.TopListDao;
import com.android.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.android.soltator.databasemanager.vivinomodels.UserContextDao;
import com.android.soltator.databasemanager.vivinomodels.UserDao;
import com.android.soltator.databasemanager.vivinomodels.UserNotificationDao;
import com.android.soltator.databasemanager.vivinomodels.UserRelationshipDao;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.UsersFbFriendsDao;
import com.android.soltator.databasemanager.vivinomodels.VintageDao;
import com.android.soltator.databasemanager.vivinomodels.VintageRankingDao;
import com.android.soltator.databasemanager.vivinomodels.VintageStatisticsDao;
import com.android.soltator.databasemanager.vivinomodels.VintageTopListRankingDao;
import com.android.soltator.databasemanager.vivinomodels.VolumeDao;
import com.android.soltator.databasemanager.vivinomodels.WineCriticDao;
import com.android.soltator.databasemanager.vivinomodels.WineCriticReviewDao;
import com.android.soltator.databasemanager.vivinomodels.WineDao;
import com.android.soltator.databasemanager.vivinomodels.WineExplorerSearchDao;
import com.android.soltator.databasemanager.vivinomodels.WineFactsDao;
import com.android.soltator.databasemanager.vivinomodels.WineImageDao;
import com.android.soltator.databasemanager.vivinomodels.WineSearchHistoryDao;
import com.android.soltator.databasemanager.vivinomodels.WineStatisticsDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleFactsDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleLevelDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleLevelUpDao;
import com.android.soltator.databasemanager.vivinomodels.WineStyleRelatedDao;
import com.android.soltator.databasemanager.vivinomodels.WineTypeDao;
import com.android.soltator.databasemanager.vivinomodels.WineryDao;
import com.android.soltator.databasemanager.vivinomodels.WineryReviewDao;
import com.android.soltator.databasemanager.vivinomodels.WineryStatisticsDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;

/**
 * Extends greenDAO's generated OpenHelper, so that opening the database creates every entity table
 * on first use and routes version changes to onUpgrade and onDowngrade below.
 */
public class SoltatorDatabaseHelper extends DaoMaster.OpenHelper {
    private final static String TAG = "a";
    /**
     * Kept only for getPreferences, which onUpgrade uses to record migration flags.
     */
    private final Context appContext;
    /**
     * Every DAO field here is null until initialize assigns it, and each one is reassigned if
     * initialize runs again.
     */
    public static UserVintageDao userVintageDao;
    public static VintageDao vintageDao;
    public static WineImageDao wineImageDao;
    public static CorrectionsDao correctionsDao;
    public static WineryDao wineryDao;
    public static WineDao wineDao;
    public static WineStatisticsDao wineStatisticsDao;
    public static ActivityStatisticsDao activityStatisticsDao;
    public static VintageStatisticsDao vintageStatisticsDao;
    public static GrapeToWineDao grapeToWineDao;
    public static GrapeToVintageDao grapeToVintageDao;
    public static GrapeToCorrectionsDao grapeToCorrectionsDao;
    public static GrapeDao grapeDao;
    public static WineStyleDao wineStyleDao;
    public static GrapeToWineStyleDao grapeToWineStyleDao;
    public static WineStyleFactsDao wineStyleFactsDao;
    public static WineStyleRelatedDao wineStyleRelatedDao;
    public static FoodDao foodDao;
    public static FoodDao foodDaoAlt;
    public static CountryDao countryDao;
    public static FoodToWineDao foodToWineDao;
    public static FoodToWineStyleDao foodToWineStyleDao;
    public static UserContextDao userContextDao;
    public static RegionDao regionDao;
    public static GrapeToRegionDao grapeToRegionDao;
    public static ExpertReviewDao expertReviewDao;
    public static ExpertReviewerDao expertReviewerDao;
    public static UserWineStyleDao userWineStyleDao;
    public static RankingDao rankingDao;
    public static WineStyleLevelDao wineStyleLevelDao;
    public static WineryStatisticsDao wineryStatisticsDao;
    public static VintageRankingDao vintageRankingDao;
    public static TopListDao topListDao;
    public static VintageTopListRankingDao vintageTopListRankingDao;
    public static ReviewDao reviewDao;
    public static UserDao userDao;
    public static ActivityDao activityDao;
    public static UserRelationshipDao userRelationshipDao;
    public static WineryReviewDao wineryReviewDao;
    public static FollowingReviewDao followingReviewDao;
    public static CommunityReviewDao communityReviewDao;
    public static PremiumSubscriptionDao premiumSubscriptionDao;
    public static WineCriticDao wineCriticDao;
    public static WineCriticReviewDao wineCriticReviewDao;
    public static AwardDao awardDao;
    public static KeywordDao keywordDao;
    public static WineSearchHistoryDao wineSearchHistoryDao;
    public static QuickCompareDao quickCompareDao;
    public static PlaceDao placeDao;
    public static PriceDao priceDao;
    public static DrinkingWindowDao drinkingWindowDao;
    public static CorrectionCommentDao correctionCommentDao;
    public static LightWineryDao lightWineryDao;
    public static CellarHistoryDao cellarHistoryDao;
    public static UserCellarDao userCellarDao;
    public static EventDao eventDao;
    /**
     * The writable connection opened in initialize; the transaction helpers, the raw queries and
     * restoreUserData use it directly instead of going through a DAO.
     */
    public static SQLiteDatabase database;
    public static DaoSession daoSession;
    public static DbCurrencyDao dbCurrencyDao;
    public static WineStyleLevelUpDao wineStyleLevelUpDao;
    public static LabelScanDao labelScanDao;
    public static LastActivityDao lastActivityDao;
    public static NotificationDao notificationDao;
    public static BadgesDao badgesDao;
    public static WineExplorerSearchDao wineExplorerSearchDao;
    public static UsersFbFriendsDao usersFbFriendsDao;
    public static OtherFollowersDao otherFollowersDao;
    public static LatestReviewDao latestReviewDao;
    public static HelpfulReviewDao helpfulReviewDao;
    public static MerchantDao merchantDao;
    public static PriceAvailabilityDao priceAvailabilityDao;
    public static MarketPriceDao marketPriceDao;
    public static MedianDao medianDao;
    public static PlanDao planDao;
    public static WineTypeDao wineTypeDao;
    public static UserNotificationDao userNotificationDao;
    public static NotificationParametersDao notificationParametersDao;
    public static NotificationStatusDao notificationStatusDao;
    public static WineFactsDao wineFactsDao;
    public static CompetitionDao competitionDao;
    public static VolumeDao volumeDao;
    /**
     * Private, so rows reach the item count table only through insertItemCount and leave it
     * through deleteAllData.
     */
    private static ItemCountDao itemCountDao;

    /**
     * Private, so instances exist only inside initialize; the null argument selects SQLite's
     * default cursor factory.
     */
    private SoltatorDatabaseHelper(Context context, String name) {
        super(context, name, null);
        appContext = context;
    }

    /**
     * Must be called before any other static member is used; calling it again opens a new helper
     * and overwrites every static field.
     */
    public static void initialize(final Context context) {
        SoltatorDatabaseHelper helper = new SoltatorDatabaseHelper(context, "soltator-db");
        // Opening for writing creates the file if needed and runs onCreate or onUpgrade against
        // the stored schema version before any DAO is fetched, so the DAOs below always see the
        // current tables.
        database = helper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
        DaoMaster daoMaster = new DaoMaster(database);
        final DaoSession daoSession = daoMaster.newSession();

        userVintageDao = daoSession.getUserVintageDao();
        vintageDao = daoSession.getVintageDao();
        wineImageDao = daoSession.getWineImageDao();
        correctionsDao = daoSession.getCorrectionsDao();
        wineryDao = daoSession.getWineryDao();
        wineDao = daoSession.getWineDao();
        grapeToWineDao = daoSession.getGrapeToWineDao();
        grapeToVintageDao = daoSession.getGrapeToVintageDao();
        grapeToCorrectionsDao = daoSession.getGrapeToCorrectionsDao();
        grapeDao = daoSession.getGrapeDao();
        wineStyleDao = daoSession.getWineStyleDao();
        grapeToWineStyleDao = daoSession.getGrapeToWineStyleDao();
        wineStyleFactsDao = daoSession.getWineStyleFactsDao();
        wineStyleRelatedDao = daoSession.getWineStyleRelatedDao();
        foodDao = daoSession.getFoodDao();
        foodToWineDao = daoSession.getFoodToWineDao();
        foodToWineStyleDao = daoSession.getFoodToWineStyleDao();
        regionDao = daoSession.getRegionDao();
        expertReviewDao = daoSession.getExpertReviewDao();
        expertReviewerDao = daoSession.getExpertReviewerDao();
        userWineStyleDao = daoSession.getUserWineStyleDao();
        rankingDao = daoSession.getRankingDao();
        wineStyleLevelDao = daoSession.getWineStyleLevelDao();
        wineryStatisticsDao = daoSession.getWineryStatisticsDao();
        vintageRankingDao = daoSession.getVintageRankingDao();
        reviewDao = daoSession.getReviewDao();
        userDao = daoSession.getUserDao();
        activityDao = daoSession.getActivityDao();
        activityStatisticsDao = daoSession.getActivityStatisticsDao();
        wineryReviewDao = daoSession.getWineryReviewDao();
        keywordDao = daoSession.getKeywordDao();
        followingReviewDao = daoSession.getFollowingReviewDao();
        communityReviewDao = daoSession.getCommunityReviewDao();
        userContextDao = daoSession.getUserContextDao();
        premiumSubscriptionDao = daoSession.getPremiumSubscriptionDao();
        vintageStatisticsDao = daoSession.getVintageStatisticsDao();
        volumeDao = daoSession.getVolumeDao();
        wineStatisticsDao = daoSession.getWineStatisticsDao();
        labelScanDao = daoSession.getLabelScanDao();
        topListDao = daoSession.getTopListDao();
        vintageTopListRankingDao = daoSession.getVintageTopListRankingDao();
        userRelationshipDao = daoSession.getUserRelationshipDao();
        quickCompareDao = daoSession.getQuickCompareDao();
        priceDao = daoSession.getPriceDao();
        drinkingWindowDao = daoSession.getDrinkingWindowDao();
        correctionCommentDao = daoSession.getCorrectionCommentDao();
        lightWineryDao = daoSession.getLightWineryDao();
        cellarHistoryDao = daoSession.getCellarHistoryDao();
        userCellarDao = daoSession.getUserCellarDao();
        eventDao = daoSession.getEventDao();
        foodDaoAlt = daoSession.getFoodDao();
        grapeToRegionDao = daoSession.getGrapeToRegionDao();
        countryDao = daoSession.getCountryDao();
        dbCurrencyDao = daoSession.getDbCurrencyDao();
        placeDao = daoSession.getPlaceDao();
        wineStyleLevelUpDao = daoSession.getWineStyleLevelUpDao();
        lastActivityDao = daoSession.getLastActivityDao();
        notificationDao = daoSession.getNotificationDao();
        badgesDao = daoSession.getBadgesDao();
        wineExplorerSearchDao = daoSession.getWineExplorerSearchDao();
        usersFbFriendsDao = daoSession.getUsersFbFriendsDao();
        otherFollowersDao = daoSession.getOtherFollowersDao();
        wineSearchHistoryDao = daoSession.getWineSearchHistoryDao();
        latestReviewDao = daoSession.getLatestReviewDao();
        helpfulReviewDao = daoSession.getHelpfulReviewDao();
        itemCountDao = daoSession.getItemCountDao();
        merchantDao = daoSession.getMerchantDao();
        priceAvailabilityDao = daoSession.getPriceAvailabilityDao();
        marketPriceDao = daoSession.getMarketPriceDao();
        medianDao = daoSession.getMedianDao();
        planDao = daoSession.getPlanDao();
        wineTypeDao = daoSession.getWineTypeDao();
        userNotificationDao = daoSession.getUserNotificationDao();
        notificationParametersDao = daoSession.getNotificationParametersDao();
        notificationStatusDao = daoSession.getNotificationStatusDao();
        wineCriticDao = daoSession.getWineCriticDao();
        wineCriticReviewDao = daoSession.getWineCriticReviewDao();
        awardDao = daoSession.getAwardDao();
        competitionDao = daoSession.getCompetitionDao();
        wineFactsDao = daoSession.getWineFactsDao();

        // The FTS setup runs only after the greenDAO tables exist, because each virtual table
        // names its base table as content and each trigger is attached to that base table.
        final Database daoDatabase = daoSession.getDatabase();
        try {
            // The first pass uses IF NOT EXISTS, so virtual tables and triggers already created on
            // an earlier start are left alone. SQL failures are caught per table inside
            // createFtsTable, so this catch only sees exceptions thrown before that inner try.
            createFtsTables(daoDatabase, true);
        } catch (Exception e) {
            // The second pass repeats the setup without IF NOT EXISTS; if it also throws, the
            // error is only logged, and initialization still completes with every DAO usable.
            try {
                createFtsTables(daoDatabase, false);
            } catch (Exception e2) {
                Log.w(TAG, "Exception: " + e2);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // greenDAO's OpenHelper creates all entity tables here; the FTS tables are not part of
        // this step and are added later by initialize.
        super.onCreate(db);
    }

    /**
     * Builds an external-content FTS4 index named virt_ plus the table name over the given
     * columns, and four triggers that keep it in step with the base table. Every caller passes at
     * least one property, which the trailing-comma trim relies on. Any SQL error stops the
     * remaining statements for this table only and is swallowed.
     */
    private static void createFtsTable(final Database database, final String tableName, final boolean ifNotExists, final Property... properties) {
        // Inserted into the CREATE VIRTUAL TABLE statement and into each CREATE TRIGGER statement,
        // so a rerun skips objects that already exist instead of failing on them.
        final String newIfNotExits = (ifNotExists) ? "IF NOT EXISTS " : "";
        // Two parallel lists are built: plain column names for the index definition and the INSERT
        // column list, and new.-prefixed names for the trigger VALUES clause. The capacity of 15
        // per column is only an initial size.
        final StringBuilder sb = new StringBuilder(15 * properties.length);
        final StringBuilder sb2 = new StringBuilder(15 * properties.length);
        for (final Property property : properties) {
            sb.append(property.columnName);
            sb.append(",");
            sb2.append("new.");
            sb2.append(property.columnName);
            sb2.append(",");
        }
        // Drops the trailing comma left by the loop; for example, two properties with columns A
        // and B give "A,B" and "new.A,new.B".
        sb.setLength(sb.length() - 1);
        sb2.setLength(sb2.length() - 1);
        final String virtualTableName = "virt_" + tableName;
        try {
            String tokenizerType;
            // unicode61 applies Unicode case folding, whereas simple folds only ASCII letters;
            // unicode61 is chosen only on Lollipop and later, and older devices get simple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tokenizerType = "unicode61";
            } else {
                tokenizerType = "simple";
            }
            // content= makes this an external-content table: the index stores only tokens, and
            // column values are read back from the base table by rowid. For WINE with a column
            // named NAME this becomes CREATE VIRTUAL TABLE IF NOT EXISTS virt_WINE USING
            // fts4(tokenize=unicode61, content=WINE, NAME).
            database.execSQL("CREATE VIRTUAL TABLE " + newIfNotExits + " "
                    + virtualTableName + " USING fts4(tokenize=" + tokenizerType + ", content=" + tableName
                    + ", " + sb + ")");
            // Before an update, the old row's terms are removed from the index under docid equal
            // to the base rowid; this has to happen while the old values are still in the base
            // table, which is why it runs BEFORE.
            database.execSQL("CREATE TRIGGER " + newIfNotExits + " " + tableName
                    + "_bu BEFORE UPDATE ON " + tableName + " BEGIN DELETE FROM "
                    + virtualTableName + " WHERE docid=old.rowid; END;");
            // The same removal for deletes, again run before the row disappears, since an
            // external-content index reads the old text from the base table to know which terms to
            // drop.
            database.execSQL("CREATE TRIGGER " + newIfNotExits + " " + tableName
                    + "_bd BEFORE DELETE ON " + tableName
                    + " BEGIN DELETE FROM " + virtualTableName
                    + " WHERE docid=old.rowid; END;");
            // After an update the new values are indexed under the same rowid, so together with
            // the _bu trigger every update becomes a remove-then-add pair.
            database.execSQL("CREATE TRIGGER " + newIfNotExits + " " + tableName
                    + "_au AFTER UPDATE ON " + tableName
                    + " BEGIN INSERT INTO " + virtualTableName + "(docid, "
                    + sb + ") " + "VALUES(new.rowid, " + sb2
                    + "); END;");
            // New rows are indexed after insert, once new.rowid is known; rows that existed before
            // these triggers were created are not indexed by them.
            database.execSQL("CREATE TRIGGER " + newIfNotExits + " " + tableName
                    + "_ai AFTER INSERT ON " + tableName
                    + " BEGIN INSERT INTO " + virtualTableName + "(docid, "
                    + sb + ") " + "VALUES(new.rowid, " + sb2
                    + "); END;");
        } catch (Exception e) {}
    }

    /**
     * Registers one FTS index per searchable table. The table name strings must match greenDAO's
     * table names, because they serve both as content= and as trigger targets; CORRECTIONS gets
     * four indexed columns and each of the other ten tables gets one.
     */
    private static void createFtsTables(final Database database, final boolean ifNotExists) {
        createFtsTable(database, "CORRECTIONS", ifNotExists, CorrectionsDao.Properties.Vintage_year, CorrectionsDao.Properties.Wine_name, CorrectionsDao.Properties.Winery_name, CorrectionsDao.Properties.Region_name);
        createFtsTable(database, "VINTAGE", ifNotExists, VintageDao.Properties.Name);
        createFtsTable(database, "WINE", ifNotExists, WineDao.Properties.Name);
        createFtsTable(database, "WINERY", ifNotExists, WineryDao.Properties.Name);
        createFtsTable(database, "REGION", ifNotExists, RegionDao.Properties.Name);
        createFtsTable(database, "USER_VINTAGE", ifNotExists, UserVintageDao.Properties.Personal_note);
        createFtsTable(database, "FOOD", ifNotExists, FoodDao.Properties.Name);
        createFtsTable(database, "PLACE", ifNotExists, PlaceDao.Properties.Name);
        createFtsTable(database, "COUNTRY", ifNotExists, CountryDao.Properties.Name);
        createFtsTable(database, "LIGHT_WINERY", ifNotExists, LightWineryDao.Properties.Name);
        createFtsTable(database, "REVIEW", ifNotExists, ReviewDao.Properties.Note);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(TAG, "onDowngrade");
    }

    /**
     * Runs from getWritableDatabase in initialize when the stored version is below the schema
     * version. The steps are cumulative: from 40 both the 41 and the 42 steps run, from 41 only
     * the 42 step runs, and below 40 the database is rebuilt and the method returns early.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        if (oldVersion < 40) {
            // Every entity table is dropped and recreated empty, so all stored rows are lost; the
            // force_upgrade flag records that this happened.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
            getPreferences().edit().putBoolean("force_upgrade", true).apply();
            return;
        } else {
            // Any old version from 40 upward clears the downloading_user_wine_data flag before the
            // incremental steps run.
            getPreferences().edit().putBoolean("downloading_user_wine_data", false).apply();
        }
        if (oldVersion < 41) {
            // The true argument adds IF NOT EXISTS, so a table that is already present is left as
            // it is.
            GrapeToVintageDao.createTable(db, true);
            // ALTER TABLE fails if the column is already present; the error is ignored so the step
            // can also run on databases that already have it.
            try {
                db.execSQL("ALTER TABLE PLAN ADD " + PlanDao.Properties.PremiumSubscriptionId.columnName + " INTEGER");
            } catch (Exception e) {
            }
        }
        // Same pattern: the column is added as TEXT, and a failure such as the column already
        // existing is ignored.
        if (oldVersion < 42) {
            try {
                db.execSQL("ALTER TABLE NOTIFICATION_PARAMETERS ADD " + NotificationParametersDao.Properties.Po_id.columnName + " TEXT");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * This preference file holds the force_upgrade and downloading_user_wine_data flags.
     */
    private SharedPreferences getPreferences() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return appContext.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
    }

    // Transaction
    public static void beginTransaction() {
        // Starts an exclusive transaction on the shared connection. Pair it with endTransaction in
        // a finally block, and call commitTransaction before that only when the work succeeded.
        database.beginTransaction();
    }
    public static void commitTransaction() {
        // Only marks the transaction as successful; nothing is written until endTransaction, so no
        // further database work should happen between the two calls.
        database.setTransactionSuccessful();
    }
    public static void endTransaction() {
        // Commits if commitTransaction was called since beginTransaction, otherwise rolls back;
        // with nested transactions, the outermost one rolls back if any inner one was not marked
        // successful.
        database.endTransaction();
    }
    public static void yieldIfContended() {
        // Inside a long transaction, this briefly commits so that other threads can use the
        // database, then starts a new transaction; work done before the yield is already
        // committed. It must be called inside a transaction on this connection.
        database.yieldIfContendedSafely();
    }

    // RawQueries
    public static Cursor rawQuery(String query) {
        // A null argument array means the query must contain no ? placeholders.
        return rawQueryArgs(query, null);
    }
    public static Cursor rawQueryArgs(String query, String[] arguments) {
        // Each array element binds to a ? placeholder in order, and the caller owns the returned
        // Cursor and must close it.
        return database.rawQuery(query, arguments);
    }

    // Delete all data
    public static void deleteAllData() {
        // Empties the tables for user, wine, review, statistics, price and notification data. Some
        // tables fetched in initialize, such as grape, wine style, region, food, keyword, wine
        // type, award and competition, are not cleared, so their rows survive. Where FTS triggers
        // exist, each deleted row also leaves its index. No transaction is opened here, so a
        // failure part way leaves the earlier tables already emptied.
        correctionsDao.deleteAll();
        userVintageDao.deleteAll();
        vintageDao.deleteAll();
        wineImageDao.deleteAll();
        wineryDao.deleteAll();
        wineDao.deleteAll();
        grapeToWineDao.deleteAll();
        grapeToVintageDao.deleteAll();
        grapeToCorrectionsDao.deleteAll();
        foodToWineDao.deleteAll();
        expertReviewerDao.deleteAll();
        userWineStyleDao.deleteAll();
        rankingDao.deleteAll();
        wineryStatisticsDao.deleteAll();
        vintageRankingDao.deleteAll();
        reviewDao.deleteAll();
        userDao.deleteAll();
        activityDao.deleteAll();
        wineStatisticsDao.deleteAll();
        labelScanDao.deleteAll();
        topListDao.deleteAll();
        vintageTopListRankingDao.deleteAll();
        activityStatisticsDao.deleteAll();
        wineryReviewDao.deleteAll();
        followingReviewDao.deleteAll();
        communityReviewDao.deleteAll();
        userContextDao.deleteAll();
        premiumSubscriptionDao.deleteAll();
        vintageStatisticsDao.deleteAll();
        userRelationshipDao.deleteAll();
        quickCompareDao.deleteAll();
        priceDao.deleteAll();
        drinkingWindowDao.deleteAll();
        lightWineryDao.deleteAll();
        correctionCommentDao.deleteAll();
        cellarHistoryDao.deleteAll();
        userCellarDao.deleteAll();
        expertReviewDao.deleteAll();
        countryDao.deleteAll();
        dbCurrencyDao.deleteAll();
        wineStyleLevelUpDao.deleteAll();
        placeDao.deleteAll();
        notificationDao.deleteAll();
        lastActivityDao.deleteAll();
        wineExplorerSearchDao.deleteAll();
        badgesDao.deleteAll();
        otherFollowersDao.deleteAll();
        usersFbFriendsDao.deleteAll();
        wineSearchHistoryDao.deleteAll();
        latestReviewDao.deleteAll();
        helpfulReviewDao.deleteAll();
        itemCountDao.deleteAll();
        priceAvailabilityDao.deleteAll();
        marketPriceDao.deleteAll();
        medianDao.deleteAll();
        merchantDao.deleteAll();
        planDao.deleteAll();
        userNotificationDao.deleteAll();
        notificationParametersDao.deleteAll();
        notificationStatusDao.deleteAll();
    }

    // Count
    public static void insertItemCount(String unit, int count) {
        // insertOrReplace replaces an existing row with the same primary key instead of raising a
        // constraint error.
        itemCountDao.insertOrReplace(new ItemCount(unit, count));
    }

    /**
     * Copies the database file to soltator.db in external storage. It returns that file on success,
     * null when no database exists, and the database path when the copy fails. Copy errors are
     * only logged; an IOException can come only from closing the streams.
     */
    public static File backupDatabase(Context context) throws IOException {
        // The same file name that initialize gives the helper.
        File dbPath = context.getDatabasePath("soltator-db");
        // On failure the database path itself is returned; when there is no database, null
        File backupFile = dbPath;
        // The backup target, a file named soltator.db at the root of external storage rather than
        // a directory.
        File exportDir = new File(Environment.getExternalStorageDirectory(), "soltator.db");

        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;

        try {
            // The output is opened before the existence check, so any earlier soltator.db is
            // truncated even when null is returned.
            fileOutputStream = new FileOutputStream(exportDir);

            if (dbPath.exists()) {
                fileInputStream = new FileInputStream(dbPath);

                // Copies in 8 KB chunks and writes only the bytes actually read; a 20000-byte
                // database, for example, is written as 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                int length;

                while ((length = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, length);
                }
                // Set only after the whole copy has finished, so an exception mid-copy leaves the
                // database path as the result while soltator.db holds a partial copy.
                backupFile = exportDir;
            } else {
                backupFile = null;
            }
        } catch (Exception e) {
            // Covers failures opening either file and failures while copying; the method still
            // returns normally with the database path.
            Log.e(TAG, "Exception: ", e);
        } finally {
            if (fileInputStream != null) {
                fileInputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream.close();
            }
        }
        return backupFile;
    }

    /**
     * Keeps the user vintages, label scans and reviews selected below across a full wipe: it
     * snapshots them into _TMP tables, empties the data tables with deleteAllData, copies the
     * snapshots back and drops the temporary tables. Each snapshot and copy-back is wrapped so
     * that one failing step does not stop the others. It needs initialize first and runs without
     * its own transaction.
     */
    public static void restoreUserData() {
        final SQLiteDatabase db = database;
        try {
            // Selects user vintages whose label scan has no USER_VINTAGE_ID; the inner join leaves
            // out user vintages that have no matching label scan at all.
            db.execSQL("CREATE TABLE USER_VINTAGE_TMP AS SELECT uv.* FROM USER_VINTAGE uv JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.USER_VINTAGE_ID IS NULL");
        } catch (Exception ex) { }
        try {
            // Selects label scans whose MATCH_STATUS equals the string form of
            // MatchStatus.Offline; this set is chosen independently of the user vintage snapshot.
            db.execSQL("CREATE TABLE LABEL_SCAN_TMP AS  SELECT * FROM LABEL_SCAN WHERE MATCH_STATUS = \"" + MatchStatus.Offline + "\"");
        } catch (Exception ex) { }
        try {
            // Selects reviews linked through USER_VINTAGE.REVIEW_ID to the same set of user
            // vintages as the first snapshot, so the restored reviews match the restored user
            // vintages.
            db.execSQL("CREATE TABLE REVIEW_TMP AS SELECT r.* FROM REVIEW r JOIN USER_VINTAGE uv ON r.LOCAL_ID = uv.REVIEW_ID JOIN LABEL_SCAN ls ON uv.LOCAL_LABEL_ID = ls.LOCAL_ID WHERE ls.USER_VINTAGE_ID IS NULL");
        } catch (Exception ex) { }

        // Wipes the originals; the _TMP tables are untouched because deleteAllData works only
        // through DAOs.
        deleteAllData();

        try {
            // SELECT * relies on CREATE TABLE AS having kept the same column order. Where an FTS
            // insert trigger exists, the restored rows are indexed again.
            db.execSQL("INSERT INTO USER_VINTAGE SELECT * FROM USER_VINTAGE_TMP");
        } catch (Exception ex) { }
        try {
            db.execSQL("INSERT INTO LABEL_SCAN SELECT * FROM LABEL_SCAN_TMP");
        } catch (Exception ex) { }
        try {
            db.execSQL("INSERT INTO REVIEW SELECT * FROM REVIEW_TMP");
        } catch (Exception ex) { }

        // Dropped unconditionally, so the snapshots are gone even if a copy-back failed; unlike
        // the steps above, these statements are not wrapped, so an error here propagates to the
        // caller.
        db.execSQL("DROP TABLE IF EXISTS USER_VINTAGE_TMP");
        db.execSQL("DROP TABLE IF EXISTS LABEL_SCAN_TMP");
        db.execSQL("DROP TABLE IF EXISTS REVIEW_TMP");
    }
}
