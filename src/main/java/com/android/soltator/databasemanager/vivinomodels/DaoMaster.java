/*
 * Builds and removes the SQLite schema behind this package's DAOs and hands out sessions over it.
 * createAllTables and dropAllTables call each DAO's static createTable or dropTable. The
 * constructor registers the same DAO classes with the greenDAO base class, which fills
 * daoConfigMap, and newSession passes db and that map to a DaoSession. OpenHelper builds the
 * tables when a database file is first opened at SCHEMA_VERSION, and DevOpenHelper answers a
 * version increase by dropping and recreating every table. newDevSession chains these steps: it
 * opens the file through DevOpenHelper, wraps it in a DaoMaster and returns a session.
 */
package com.android.soltator.databasemanager.vivinomodels;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 42): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both helper constructors and to the base class. When a database file stored at a
     * lower version, such as 41, is opened with 42, the helper's onUpgrade runs with oldVersion 41
     * and newVersion 42. Raising this number therefore erases the rows of any database opened
     * through DevOpenHelper.
     */
    public static final int SCHEMA_VERSION = 42;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false each statement is a plain CREATE TABLE, which SQLite rejects if
        // that table already exists; callers pass true when tables may be present. This list, the
        // one in dropAllTables and the registrations in the constructor name the same DAOs in the
        // same order, and they must be kept in step when a DAO is added or removed.
        ActivityDao.createTable(db, ifNotExists);
        ActivityStatisticsDao.createTable(db, ifNotExists);
        AwardDao.createTable(db, ifNotExists);
        BadgesDao.createTable(db, ifNotExists);
        CellarHistoryDao.createTable(db, ifNotExists);
        CommunityReviewDao.createTable(db, ifNotExists);
        CompetitionDao.createTable(db, ifNotExists);
        CorrectionCommentDao.createTable(db, ifNotExists);
        CorrectionsDao.createTable(db, ifNotExists);
        CountryDao.createTable(db, ifNotExists);
        DbCurrencyDao.createTable(db, ifNotExists);
        DrinkingWindowDao.createTable(db, ifNotExists);
        EventDao.createTable(db, ifNotExists);
        ExpertReviewDao.createTable(db, ifNotExists);
        ExpertReviewerDao.createTable(db, ifNotExists);
        FollowingReviewDao.createTable(db, ifNotExists);
        FoodDao.createTable(db, ifNotExists);
        FoodToWineDao.createTable(db, ifNotExists);
        FoodToWineStyleDao.createTable(db, ifNotExists);
        GrapeDao.createTable(db, ifNotExists);
        GrapeToCorrectionsDao.createTable(db, ifNotExists);
        GrapeToCountryDao.createTable(db, ifNotExists);
        GrapeToRegionDao.createTable(db, ifNotExists);
        GrapeToVintageDao.createTable(db, ifNotExists);
        GrapeToWineDao.createTable(db, ifNotExists);
        GrapeToWineStyleDao.createTable(db, ifNotExists);
        HelpfulReviewDao.createTable(db, ifNotExists);
        ItemCountDao.createTable(db, ifNotExists);
        KeywordDao.createTable(db, ifNotExists);
        LabelScanDao.createTable(db, ifNotExists);
        LastActivityDao.createTable(db, ifNotExists);
        LatestReviewDao.createTable(db, ifNotExists);
        LightWineryDao.createTable(db, ifNotExists);
        MarketPriceDao.createTable(db, ifNotExists);
        MedianDao.createTable(db, ifNotExists);
        MerchantDao.createTable(db, ifNotExists);
        NotificationDao.createTable(db, ifNotExists);
        NotificationParametersDao.createTable(db, ifNotExists);
        NotificationStatusDao.createTable(db, ifNotExists);
        OtherFollowersDao.createTable(db, ifNotExists);
        PlaceDao.createTable(db, ifNotExists);
        PlanDao.createTable(db, ifNotExists);
        PremiumSubscriptionDao.createTable(db, ifNotExists);
        PriceDao.createTable(db, ifNotExists);
        PriceAvailabilityDao.createTable(db, ifNotExists);
        QuickCompareDao.createTable(db, ifNotExists);
        RankingDao.createTable(db, ifNotExists);
        RegionDao.createTable(db, ifNotExists);
        ReviewDao.createTable(db, ifNotExists);
        TopListDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserCellarDao.createTable(db, ifNotExists);
        UserContextDao.createTable(db, ifNotExists);
        UserNotificationDao.createTable(db, ifNotExists);
        UserRelationshipDao.createTable(db, ifNotExists);
        UserVintageDao.createTable(db, ifNotExists);
        UserWineStyleDao.createTable(db, ifNotExists);
        UsersFbFriendsDao.createTable(db, ifNotExists);
        VintageDao.createTable(db, ifNotExists);
        VintageRankingDao.createTable(db, ifNotExists);
        VintageReviewDao.createTable(db, ifNotExists);
        VintageStatisticsDao.createTable(db, ifNotExists);
        VintageTopListRankingDao.createTable(db, ifNotExists);
        VolumeDao.createTable(db, ifNotExists);
        WineDao.createTable(db, ifNotExists);
        WineCriticDao.createTable(db, ifNotExists);
        WineCriticReviewDao.createTable(db, ifNotExists);
        WineExplorerSearchDao.createTable(db, ifNotExists);
        WineFactsDao.createTable(db, ifNotExists);
        WineImageDao.createTable(db, ifNotExists);
        WineSearchHistoryDao.createTable(db, ifNotExists);
        WineStatisticsDao.createTable(db, ifNotExists);
        WineStyleDao.createTable(db, ifNotExists);
        WineStyleFactsDao.createTable(db, ifNotExists);
        WineStyleLevelDao.createTable(db, ifNotExists);
        WineStyleLevelUpDao.createTable(db, ifNotExists);
        WineStyleRelatedDao.createTable(db, ifNotExists);
        WineTypeDao.createTable(db, ifNotExists);
        WineryDao.createTable(db, ifNotExists);
        WineryReviewDao.createTable(db, ifNotExists);
        WineryStatisticsDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true the drops go through even when some tables are missing, which
        // onUpgrade relies on. With false, the first missing table makes SQLite raise an error and
        // the drops after it do not run.
        ActivityDao.dropTable(db, ifExists);
        ActivityStatisticsDao.dropTable(db, ifExists);
        AwardDao.dropTable(db, ifExists);
        BadgesDao.dropTable(db, ifExists);
        CellarHistoryDao.dropTable(db, ifExists);
        CommunityReviewDao.dropTable(db, ifExists);
        CompetitionDao.dropTable(db, ifExists);
        CorrectionCommentDao.dropTable(db, ifExists);
        CorrectionsDao.dropTable(db, ifExists);
        CountryDao.dropTable(db, ifExists);
        DbCurrencyDao.dropTable(db, ifExists);
        DrinkingWindowDao.dropTable(db, ifExists);
        EventDao.dropTable(db, ifExists);
        ExpertReviewDao.dropTable(db, ifExists);
        ExpertReviewerDao.dropTable(db, ifExists);
        FollowingReviewDao.dropTable(db, ifExists);
        FoodDao.dropTable(db, ifExists);
        FoodToWineDao.dropTable(db, ifExists);
        FoodToWineStyleDao.dropTable(db, ifExists);
        GrapeDao.dropTable(db, ifExists);
        GrapeToCorrectionsDao.dropTable(db, ifExists);
        GrapeToCountryDao.dropTable(db, ifExists);
        GrapeToRegionDao.dropTable(db, ifExists);
        GrapeToVintageDao.dropTable(db, ifExists);
        GrapeToWineDao.dropTable(db, ifExists);
        GrapeToWineStyleDao.dropTable(db, ifExists);
        HelpfulReviewDao.dropTable(db, ifExists);
        ItemCountDao.dropTable(db, ifExists);
        KeywordDao.dropTable(db, ifExists);
        LabelScanDao.dropTable(db, ifExists);
        LastActivityDao.dropTable(db, ifExists);
        LatestReviewDao.dropTable(db, ifExists);
        LightWineryDao.dropTable(db, ifExists);
        MarketPriceDao.dropTable(db, ifExists);
        MedianDao.dropTable(db, ifExists);
        MerchantDao.dropTable(db, ifExists);
        NotificationDao.dropTable(db, ifExists);
        NotificationParametersDao.dropTable(db, ifExists);
        NotificationStatusDao.dropTable(db, ifExists);
        OtherFollowersDao.dropTable(db, ifExists);
        PlaceDao.dropTable(db, ifExists);
        PlanDao.dropTable(db, ifExists);
        PremiumSubscriptionDao.dropTable(db, ifExists);
        PriceDao.dropTable(db, ifExists);
        PriceAvailabilityDao.dropTable(db, ifExists);
        QuickCompareDao.dropTable(db, ifExists);
        RankingDao.dropTable(db, ifExists);
        RegionDao.dropTable(db, ifExists);
        ReviewDao.dropTable(db, ifExists);
        TopListDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserCellarDao.dropTable(db, ifExists);
        UserContextDao.dropTable(db, ifExists);
        UserNotificationDao.dropTable(db, ifExists);
        UserRelationshipDao.dropTable(db, ifExists);
        UserVintageDao.dropTable(db, ifExists);
        UserWineStyleDao.dropTable(db, ifExists);
        UsersFbFriendsDao.dropTable(db, ifExists);
        VintageDao.dropTable(db, ifExists);
        VintageRankingDao.dropTable(db, ifExists);
        VintageReviewDao.dropTable(db, ifExists);
        VintageStatisticsDao.dropTable(db, ifExists);
        VintageTopListRankingDao.dropTable(db, ifExists);
        VolumeDao.dropTable(db, ifExists);
        WineDao.dropTable(db, ifExists);
        WineCriticDao.dropTable(db, ifExists);
        WineCriticReviewDao.dropTable(db, ifExists);
        WineExplorerSearchDao.dropTable(db, ifExists);
        WineFactsDao.dropTable(db, ifExists);
        WineImageDao.dropTable(db, ifExists);
        WineSearchHistoryDao.dropTable(db, ifExists);
        WineStatisticsDao.dropTable(db, ifExists);
        WineStyleDao.dropTable(db, ifExists);
        WineStyleFactsDao.dropTable(db, ifExists);
        WineStyleLevelDao.dropTable(db, ifExists);
        WineStyleLevelUpDao.dropTable(db, ifExists);
        WineStyleRelatedDao.dropTable(db, ifExists);
        WineTypeDao.dropTable(db, ifExists);
        WineryDao.dropTable(db, ifExists);
        WineryReviewDao.dropTable(db, ifExists);
        WineryStatisticsDao.dropTable(db, ifExists);
    }
    
    /**
     * Base helper whose onCreate builds the schema on a new database file. It does not override
     * onUpgrade; DevOpenHelper does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Both constructors fix the version at SCHEMA_VERSION, so callers choose only the file
            // name and, in this one, a cursor factory.
            super(context, name, factory, SCHEMA_VERSION);
        }

        /**
         * Same as the constructor above but without a cursor factory, so the default cursors are
         * used.
         */
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // false is passed because onCreate runs only for a database that has no tables yet.
            // DevOpenHelper.onUpgrade also reaches this call right after dropping every table.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // The drop comes first, with IF EXISTS, so the recreate starts from an empty schema
            // whatever tables the old version had. oldVersion and newVersion are never consulted,
            // so an upgrade from 1 to 42 ends the same way as one from 41 to 42, with every stored
            // row gone.
            dropAllTables(db, true);
            // Reuses OpenHelper.onCreate, which calls createAllTables with ifNotExists false. That
            // succeeds here only because the line above has just removed the tables.
            onCreate(db);
        }
        
    }

    /**
     * Opening the writable database is the step that runs onCreate or onUpgrade, so the schema is
     * in place before the DaoMaster registers its DAOs. Each call opens through a new
     * DevOpenHelper and returns a session with IdentityScopeType.Session.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession session = daoMaster.newSession();
        return session;
    }

    /**
     * Wraps a raw Android SQLiteDatabase in greenDAO's StandardDatabase, so both constructors
     * share the registration path below.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class must receive db and the version before registerDaoClass runs, because
        // each registration builds a DaoConfig for its DAO class against that database and stores
        // it in daoConfigMap. A DAO left off this list gets no entry in daoConfigMap.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActivityDao.class);
        registerDaoClass(ActivityStatisticsDao.class);
        registerDaoClass(AwardDao.class);
        registerDaoClass(BadgesDao.class);
        registerDaoClass(CellarHistoryDao.class);
        registerDaoClass(CommunityReviewDao.class);
        registerDaoClass(CompetitionDao.class);
        registerDaoClass(CorrectionCommentDao.class);
        registerDaoClass(CorrectionsDao.class);
        registerDaoClass(CountryDao.class);
        registerDaoClass(DbCurrencyDao.class);
        registerDaoClass(DrinkingWindowDao.class);
        registerDaoClass(EventDao.class);
        registerDaoClass(ExpertReviewDao.class);
        registerDaoClass(ExpertReviewerDao.class);
        registerDaoClass(FollowingReviewDao.class);
        registerDaoClass(FoodDao.class);
        registerDaoClass(FoodToWineDao.class);
        registerDaoClass(FoodToWineStyleDao.class);
        registerDaoClass(GrapeDao.class);
        registerDaoClass(GrapeToCorrectionsDao.class);
        registerDaoClass(GrapeToCountryDao.class);
        registerDaoClass(GrapeToRegionDao.class);
        registerDaoClass(GrapeToVintageDao.class);
        registerDaoClass(GrapeToWineDao.class);
        registerDaoClass(GrapeToWineStyleDao.class);
        registerDaoClass(HelpfulReviewDao.class);
        registerDaoClass(ItemCountDao.class);
        registerDaoClass(KeywordDao.class);
        registerDaoClass(LabelScanDao.class);
        registerDaoClass(LastActivityDao.class);
        registerDaoClass(LatestReviewDao.class);
        registerDaoClass(LightWineryDao.class);
        registerDaoClass(MarketPriceDao.class);
        registerDaoClass(MedianDao.class);
        registerDaoClass(MerchantDao.class);
        registerDaoClass(NotificationDao.class);
        registerDaoClass(NotificationParametersDao.class);
        registerDaoClass(NotificationStatusDao.class);
        registerDaoClass(OtherFollowersDao.class);
        registerDaoClass(PlaceDao.class);
        registerDaoClass(PlanDao.class);
        registerDaoClass(PremiumSubscriptionDao.class);
        registerDaoClass(PriceDao.class);
        registerDaoClass(PriceAvailabilityDao.class);
        registerDaoClass(QuickCompareDao.class);
        registerDaoClass(RankingDao.class);
        registerDaoClass(RegionDao.class);
        registerDaoClass(ReviewDao.class);
        registerDaoClass(TopListDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserCellarDao.class);
        registerDaoClass(UserContextDao.class);
        registerDaoClass(UserNotificationDao.class);
        registerDaoClass(UserRelationshipDao.class);
        registerDaoClass(UserVintageDao.class);
        registerDaoClass(UserWineStyleDao.class);
        registerDaoClass(UsersFbFriendsDao.class);
        registerDaoClass(VintageDao.class);
        registerDaoClass(VintageRankingDao.class);
        registerDaoClass(VintageReviewDao.class);
        registerDaoClass(VintageStatisticsDao.class);
        registerDaoClass(VintageTopListRankingDao.class);
        registerDaoClass(VolumeDao.class);
        registerDaoClass(WineDao.class);
        registerDaoClass(WineCriticDao.class);
        registerDaoClass(WineCriticReviewDao.class);
        registerDaoClass(WineExplorerSearchDao.class);
        registerDaoClass(WineFactsDao.class);
        registerDaoClass(WineImageDao.class);
        registerDaoClass(WineSearchHistoryDao.class);
        registerDaoClass(WineStatisticsDao.class);
        registerDaoClass(WineStyleDao.class);
        registerDaoClass(WineStyleFactsDao.class);
        registerDaoClass(WineStyleLevelDao.class);
        registerDaoClass(WineStyleLevelUpDao.class);
        registerDaoClass(WineStyleRelatedDao.class);
        registerDaoClass(WineTypeDao.class);
        registerDaoClass(WineryDao.class);
        registerDaoClass(WineryReviewDao.class);
        registerDaoClass(WineryStatisticsDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to IdentityScopeType.Session, under which a session keeps one entity object per
        // key, so loading the same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope, for example IdentityScopeType.None to get a fresh
        // object on every load. Each call builds a new DaoSession over the same db and
        // daoConfigMap.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
