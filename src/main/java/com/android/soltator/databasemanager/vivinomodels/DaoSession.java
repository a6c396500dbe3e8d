/*
 * Gathers one data access object per entity type over a single database handle and hands them out
 * through getters. The constructor runs three passes in a fixed order: it copies each DaoConfig
 * from the caller's map and sets its identity scope from one shared type, builds each DAO from its
 * copy with this session as a back reference, and registers each DAO with the base session under
 * its entity class. The configs are the shared state: each DAO receives the very config object
 * that clear() later calls clearIdentityScope() on. After construction nothing is reassigned, and
 * each getter returns the instance made once in the constructor.
 */
package com.android.soltator.databasemanager.vivinomodels;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Central session holding all DAOs. Call methods in here to retrieve DAO instances.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-DAO configuration, one field for each DAO declared below. Each holds what clone()
     * returned on the map's entry, not the entry itself, and it gets initIdentityScope(type) before
     * its DAO is built from it. The fields are final, so clear() acts on them but never reassigns
     * them.
     */
    private final DaoConfig activityDaoConfig;
    /**
     * The declarations keep one order, the same one used by the lookups, constructions,
     * registrations, clearIdentityScope() calls and getters further down. Comparing the lists side
     * by side therefore shows a new or missing entry as a gap. Each field is written once, in the
     * constructor, and after that it is only read: by the DAO constructor it is passed to and by
     * clear().
     */
    private final DaoConfig activityStatisticsDaoConfig;
    private final DaoConfig awardDaoConfig;
    private final DaoConfig badgesDaoConfig;
    private final DaoConfig cellarHistoryDaoConfig;
    private final DaoConfig communityReviewDaoConfig;
    private final DaoConfig competitionDaoConfig;
    private final DaoConfig correctionCommentDaoConfig;
    private final DaoConfig correctionsDaoConfig;
    private final DaoConfig countryDaoConfig;
    private final DaoConfig dbCurrencyDaoConfig;
    private final DaoConfig drinkingWindowDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig expertReviewDaoConfig;
    private final DaoConfig expertReviewerDaoConfig;
    private final DaoConfig followingReviewDaoConfig;
    private final DaoConfig foodDaoConfig;
    private final DaoConfig foodToWineDaoConfig;
    private final DaoConfig foodToWineStyleDaoConfig;
    private final DaoConfig grapeDaoConfig;
    private final DaoConfig grapeToCorrectionsDaoConfig;
    private final DaoConfig grapeToCountryDaoConfig;
    private final DaoConfig grapeToRegionDaoConfig;
    private final DaoConfig grapeToVintageDaoConfig;
    private final DaoConfig grapeToWineDaoConfig;
    private final DaoConfig grapeToWineStyleDaoConfig;
    private final DaoConfig helpfulReviewDaoConfig;
    private final DaoConfig itemCountDaoConfig;
    private final DaoConfig keywordDaoConfig;
    private final DaoConfig labelScanDaoConfig;
    private final DaoConfig lastActivityDaoConfig;
    private final DaoConfig latestReviewDaoConfig;
    private final DaoConfig lightWineryDaoConfig;
    private final DaoConfig marketPriceDaoConfig;
    private final DaoConfig medianDaoConfig;
    private final DaoConfig merchantDaoConfig;
    private final DaoConfig notificationDaoConfig;
    private final DaoConfig notificationParametersDaoConfig;
    private final DaoConfig notificationStatusDaoConfig;
    private final DaoConfig otherFollowersDaoConfig;
    private final DaoConfig placeDaoConfig;
    private final DaoConfig planDaoConfig;
    private final DaoConfig premiumSubscriptionDaoConfig;
    private final DaoConfig priceDaoConfig;
    private final DaoConfig priceAvailabilityDaoConfig;
    private final DaoConfig quickCompareDaoConfig;
    private final DaoConfig rankingDaoConfig;
    private final DaoConfig regionDaoConfig;
    private final DaoConfig reviewDaoConfig;
    private final DaoConfig topListDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userCellarDaoConfig;
    private final DaoConfig userContextDaoConfig;
    private final DaoConfig userNotificationDaoConfig;
    private final DaoConfig userRelationshipDaoConfig;
    private final DaoConfig userVintageDaoConfig;
    private final DaoConfig userWineStyleDaoConfig;
    private final DaoConfig usersFbFriendsDaoConfig;
    private final DaoConfig vintageDaoConfig;
    private final DaoConfig vintageRankingDaoConfig;
    private final DaoConfig vintageReviewDaoConfig;
    private final DaoConfig vintageStatisticsDaoConfig;
    private final DaoConfig vintageTopListRankingDaoConfig;
    private final DaoConfig volumeDaoConfig;
    private final DaoConfig wineDaoConfig;
    private final DaoConfig wineCriticDaoConfig;
    private final DaoConfig wineCriticReviewDaoConfig;
    private final DaoConfig wineExplorerSearchDaoConfig;
    private final DaoConfig wineFactsDaoConfig;
    private final DaoConfig wineImageDaoConfig;
    private final DaoConfig wineSearchHistoryDaoConfig;
    private final DaoConfig wineStatisticsDaoConfig;
    private final DaoConfig wineStyleDaoConfig;
    private final DaoConfig wineStyleFactsDaoConfig;
    private final DaoConfig wineStyleLevelDaoConfig;
    private final DaoConfig wineStyleLevelUpDaoConfig;
    private final DaoConfig wineStyleRelatedDaoConfig;
    private final DaoConfig wineTypeDaoConfig;
    private final DaoConfig wineryDaoConfig;
    private final DaoConfig wineryReviewDaoConfig;
    private final DaoConfig wineryStatisticsDaoConfig;

    /**
     * One DAO per config above, in the same order. Each is created with new in the constructor, so
     * none is null once the constructor returns. The reference held here is the same one passed to
     * registerDao, so a getter and the base session's registry lead to one object, not two.
     */
    private final ActivityDao activityDao;
    private final ActivityStatisticsDao activityStatisticsDao;
    private final AwardDao awardDao;
    private final BadgesDao badgesDao;
    private final CellarHistoryDao cellarHistoryDao;
    private final CommunityReviewDao communityReviewDao;
    private final CompetitionDao competitionDao;
    private final CorrectionCommentDao correctionCommentDao;
    private final CorrectionsDao correctionsDao;
    private final CountryDao countryDao;
    private final DbCurrencyDao dbCurrencyDao;
    private final DrinkingWindowDao drinkingWindowDao;
    private final EventDao eventDao;
    private final ExpertReviewDao expertReviewDao;
    private final ExpertReviewerDao expertReviewerDao;
    private final FollowingReviewDao followingReviewDao;
    private final FoodDao foodDao;
    private final FoodToWineDao foodToWineDao;
    private final FoodToWineStyleDao foodToWineStyleDao;
    private final GrapeDao grapeDao;
    private final GrapeToCorrectionsDao grapeToCorrectionsDao;
    private final GrapeToCountryDao grapeToCountryDao;
    private final GrapeToRegionDao grapeToRegionDao;
    private final GrapeToVintageDao grapeToVintageDao;
    private final GrapeToWineDao grapeToWineDao;
    private final GrapeToWineStyleDao grapeToWineStyleDao;
    private final HelpfulReviewDao helpfulReviewDao;
    private final ItemCountDao itemCountDao;
    private final KeywordDao keywordDao;
    private final LabelScanDao labelScanDao;
    private final LastActivityDao lastActivityDao;
    private final LatestReviewDao latestReviewDao;
    private final LightWineryDao lightWineryDao;
    private final MarketPriceDao marketPriceDao;
    private final MedianDao medianDao;
    private final MerchantDao merchantDao;
    private final NotificationDao notificationDao;
    private final NotificationParametersDao notificationParametersDao;
    private final NotificationStatusDao notificationStatusDao;
    private final OtherFollowersDao otherFollowersDao;
    private final PlaceDao placeDao;
    private final PlanDao planDao;
    private final PremiumSubscriptionDao premiumSubscriptionDao;
    private final PriceDao priceDao;
    private final PriceAvailabilityDao priceAvailabilityDao;
    private final QuickCompareDao quickCompareDao;
    private final RankingDao rankingDao;
    private final RegionDao regionDao;
    private final ReviewDao reviewDao;
    private final TopListDao topListDao;
    private final UserDao userDao;
    private final UserCellarDao userCellarDao;
    private final UserContextDao userContextDao;
    private final UserNotificationDao userNotificationDao;
    private final UserRelationshipDao userRelationshipDao;
    private final UserVintageDao userVintageDao;
    private final UserWineStyleDao userWineStyleDao;
    private final UsersFbFriendsDao usersFbFriendsDao;
    private final VintageDao vintageDao;
    private final VintageRankingDao vintageRankingDao;
    private final VintageReviewDao vintageReviewDao;
    private final VintageStatisticsDao vintageStatisticsDao;
    private final VintageTopListRankingDao vintageTopListRankingDao;
    private final VolumeDao volumeDao;
    private final WineDao wineDao;
    private final WineCriticDao wineCriticDao;
    private final WineCriticReviewDao wineCriticReviewDao;
    private final WineExplorerSearchDao wineExplorerSearchDao;
    private final WineFactsDao wineFactsDao;
    private final WineImageDao wineImageDao;
    private final WineSearchHistoryDao wineSearchHistoryDao;
    private final WineStatisticsDao wineStatisticsDao;
    private final WineStyleDao wineStyleDao;
    private final WineStyleFactsDao wineStyleFactsDao;
    private final WineStyleLevelDao wineStyleLevelDao;
    private final WineStyleLevelUpDao wineStyleLevelUpDao;
    private final WineStyleRelatedDao wineStyleRelatedDao;
    private final WineTypeDao wineTypeDao;
    private final WineryDao wineryDao;
    private final WineryReviewDao wineryReviewDao;
    private final WineryStatisticsDao wineryStatisticsDao;

    /**
     * Builds all 81 configs, then all 81 DAOs, then registers each DAO under its entity class, and
     * that order matters. daoConfigMap must hold an entry for every DAO class looked up below.
     * With a map that returns null for an absent key, the chained clone() call throws
     * NullPointerException and no session is created. Entries for other classes are never read,
     * and the map is only read, never stored.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database handle goes to the base class before anything else, as Java requires of a
        // super call. registerDao, called at the end of this constructor, is a base-class method,
        // so the base part must exist before it runs. db is used nowhere else in this class.
        super(db);

        // Each pair of lines looks up the entry by DAO class, keeps what clone() returns, and then
        // passes the same type to that config as to every other. For example, ActivityDao.class
        // leads to activityDaoConfig, which gets initIdentityScope(type) before ActivityDao is
        // built from it. A new DAO needs several edits: a config field, a lookup pair here, a
        // construction line, a registration, a clearIdentityScope() call in clear() and a getter.
        // Leaving out the lookup or the construction leaves a final field unassigned, and the class
        // will not compile. Leaving out the registration or the clearIdentityScope() call in
        // clear() still compiles.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        // The call goes to the clone, not to the map entry, so the identity scope set here belongs
        // to this session's copy. Building a second session from the same map repeats the clone()
        // call and produces another copy.
        activityDaoConfig.initIdentityScope(type);

        // Same two steps for ActivityStatisticsDao.class. If the map had no entry for it,
        // activityDaoConfig would already be set up when the NullPointerException is thrown. No
        // DAO has received this session yet at that point, and the half-built object is never
        // returned.
        activityStatisticsDaoConfig = daoConfigMap.get(ActivityStatisticsDao.class).clone();
        activityStatisticsDaoConfig.initIdentityScope(type);

        awardDaoConfig = daoConfigMap.get(AwardDao.class).clone();
        awardDaoConfig.initIdentityScope(type);

        badgesDaoConfig = daoConfigMap.get(BadgesDao.class).clone();
        badgesDaoConfig.initIdentityScope(type);

        cellarHistoryDaoConfig = daoConfigMap.get(CellarHistoryDao.class).clone();
        cellarHistoryDaoConfig.initIdentityScope(type);

        communityReviewDaoConfig = daoConfigMap.get(CommunityReviewDao.class).clone();
        communityReviewDaoConfig.initIdentityScope(type);

        competitionDaoConfig = daoConfigMap.get(CompetitionDao.class).clone();
        competitionDaoConfig.initIdentityScope(type);

        correctionCommentDaoConfig = daoConfigMap.get(CorrectionCommentDao.class).clone();
        correctionCommentDaoConfig.initIdentityScope(type);

        correctionsDaoConfig = daoConfigMap.get(CorrectionsDao.class).clone();
        correctionsDaoConfig.initIdentityScope(type);

        // countryDaoConfig is the 10th config. Like the rest, it is looked up by the DAO's class
        // object, CountryDao.class, so the map key must be exactly that class, not the Country
        // entity class that registerDao uses later.
        countryDaoConfig = daoConfigMap.get(CountryDao.class).clone();
        countryDaoConfig.initIdentityScope(type);

        dbCurrencyDaoConfig = daoConfigMap.get(DbCurrencyDao.class).clone();
        dbCurrencyDaoConfig.initIdentityScope(type);

        drinkingWindowDaoConfig = daoConfigMap.get(DrinkingWindowDao.class).clone();
        drinkingWindowDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        expertReviewDaoConfig = daoConfigMap.get(ExpertReviewDao.class).clone();
        expertReviewDaoConfig.initIdentityScope(type);

        expertReviewerDaoConfig = daoConfigMap.get(ExpertReviewerDao.class).clone();
        expertReviewerDaoConfig.initIdentityScope(type);

        followingReviewDaoConfig = daoConfigMap.get(FollowingReviewDao.class).clone();
        followingReviewDaoConfig.initIdentityScope(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).clone();
        foodDaoConfig.initIdentityScope(type);

        foodToWineDaoConfig = daoConfigMap.get(FoodToWineDao.class).clone();
        foodToWineDaoConfig.initIdentityScope(type);

        foodToWineStyleDaoConfig = daoConfigMap.get(FoodToWineStyleDao.class).clone();
        foodToWineStyleDaoConfig.initIdentityScope(type);

        // GrapeDao.class is the 20th lookup. The six lookups after it use their own GrapeTo... DAO
        // classes, each with a separate map entry, so an entry for GrapeDao.class alone does not
        // cover them.
        grapeDaoConfig = daoConfigMap.get(GrapeDao.class).clone();
        grapeDaoConfig.initIdentityScope(type);

        grapeToCorrectionsDaoConfig = daoConfigMap.get(GrapeToCorrectionsDao.class).clone();
        grapeToCorrectionsDaoConfig.initIdentityScope(type);

        grapeToCountryDaoConfig = daoConfigMap.get(GrapeToCountryDao.class).clone();
        grapeToCountryDaoConfig.initIdentityScope(type);

        grapeToRegionDaoConfig = daoConfigMap.get(GrapeToRegionDao.class).clone();
        grapeToRegionDaoConfig.initIdentityScope(type);

        grapeToVintageDaoConfig = daoConfigMap.get(GrapeToVintageDao.class).clone();
        grapeToVintageDaoConfig.initIdentityScope(type);

        grapeToWineDaoConfig = daoConfigMap.get(GrapeToWineDao.class).clone();
        grapeToWineDaoConfig.initIdentityScope(type);

        grapeToWineStyleDaoConfig = daoConfigMap.get(GrapeToWineStyleDao.class).clone();
        grapeToWineStyleDaoConfig.initIdentityScope(type);

        helpfulReviewDaoConfig = daoConfigMap.get(HelpfulReviewDao.class).clone();
        helpfulReviewDaoConfig.initIdentityScope(type);

        itemCountDaoConfig = daoConfigMap.get(ItemCountDao.class).clone();
        itemCountDaoConfig.initIdentityScope(type);

        keywordDaoConfig = daoConfigMap.get(KeywordDao.class).clone();
        keywordDaoConfig.initIdentityScope(type);

        labelScanDaoConfig = daoConfigMap.get(LabelScanDao.class).clone();
        labelScanDaoConfig.initIdentityScope(type);

        lastActivityDaoConfig = daoConfigMap.get(LastActivityDao.class).clone();
        lastActivityDaoConfig.initIdentityScope(type);

        latestReviewDaoConfig = daoConfigMap.get(LatestReviewDao.class).clone();
        latestReviewDaoConfig.initIdentityScope(type);

        lightWineryDaoConfig = daoConfigMap.get(LightWineryDao.class).clone();
        lightWineryDaoConfig.initIdentityScope(type);

        marketPriceDaoConfig = daoConfigMap.get(MarketPriceDao.class).clone();
        marketPriceDaoConfig.initIdentityScope(type);

        medianDaoConfig = daoConfigMap.get(MedianDao.class).clone();
        medianDaoConfig.initIdentityScope(type);

        merchantDaoConfig = daoConfigMap.get(MerchantDao.class).clone();
        merchantDaoConfig.initIdentityScope(type);

        // NotificationDao.class starts three Notification lookups in a row: NotificationDao,
        // NotificationParametersDao and NotificationStatusDao. UserNotificationDao comes further
        // on. Each is a separate key, and one entry in the map does not stand in for the others.
        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).clone();
        notificationDaoConfig.initIdentityScope(type);

        notificationParametersDaoConfig = daoConfigMap.get(NotificationParametersDao.class).clone();
        notificationParametersDaoConfig.initIdentityScope(type);

        notificationStatusDaoConfig = daoConfigMap.get(NotificationStatusDao.class).clone();
        notificationStatusDaoConfig.initIdentityScope(type);

        otherFollowersDaoConfig = daoConfigMap.get(OtherFollowersDao.class).clone();
        otherFollowersDaoConfig.initIdentityScope(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).clone();
        placeDaoConfig.initIdentityScope(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        premiumSubscriptionDaoConfig = daoConfigMap.get(PremiumSubscriptionDao.class).clone();
        premiumSubscriptionDaoConfig.initIdentityScope(type);

        priceDaoConfig = daoConfigMap.get(PriceDao.class).clone();
        priceDaoConfig.initIdentityScope(type);

        priceAvailabilityDaoConfig = daoConfigMap.get(PriceAvailabilityDao.class).clone();
        priceAvailabilityDaoConfig.initIdentityScope(type);

        quickCompareDaoConfig = daoConfigMap.get(QuickCompareDao.class).clone();
        quickCompareDaoConfig.initIdentityScope(type);

        rankingDaoConfig = daoConfigMap.get(RankingDao.class).clone();
        rankingDaoConfig.initIdentityScope(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        reviewDaoConfig = daoConfigMap.get(ReviewDao.class).clone();
        reviewDaoConfig.initIdentityScope(type);

        topListDaoConfig = daoConfigMap.get(TopListDao.class).clone();
        topListDaoConfig.initIdentityScope(type);

        // UserDao.class opens a run of eight User-prefixed lookups, from UserDao through
        // UsersFbFriendsDao. Each needs its own map entry, and each gets the same type that
        // ActivityDao's config got at the start.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userCellarDaoConfig = daoConfigMap.get(UserCellarDao.class).clone();
        userCellarDaoConfig.initIdentityScope(type);

        userContextDaoConfig = daoConfigMap.get(UserContextDao.class).clone();
        userContextDaoConfig.initIdentityScope(type);

        userNotificationDaoConfig = daoConfigMap.get(UserNotificationDao.class).clone();
        userNotificationDaoConfig.initIdentityScope(type);

        userRelationshipDaoConfig = daoConfigMap.get(UserRelationshipDao.class).clone();
        userRelationshipDaoConfig.initIdentityScope(type);

        userVintageDaoConfig = daoConfigMap.get(UserVintageDao.class).clone();
        userVintageDaoConfig.initIdentityScope(type);

        userWineStyleDaoConfig = daoConfigMap.get(UserWineStyleDao.class).clone();
        userWineStyleDaoConfig.initIdentityScope(type);

        usersFbFriendsDaoConfig = daoConfigMap.get(UsersFbFriendsDao.class).clone();
        usersFbFriendsDaoConfig.initIdentityScope(type);

        vintageDaoConfig = daoConfigMap.get(VintageDao.class).clone();
        vintageDaoConfig.initIdentityScope(type);

        vintageRankingDaoConfig = daoConfigMap.get(VintageRankingDao.class).clone();
        vintageRankingDaoConfig.initIdentityScope(type);

        vintageReviewDaoConfig = daoConfigMap.get(VintageReviewDao.class).clone();
        vintageReviewDaoConfig.initIdentityScope(type);

        vintageStatisticsDaoConfig = daoConfigMap.get(VintageStatisticsDao.class).clone();
        vintageStatisticsDaoConfig.initIdentityScope(type);

        vintageTopListRankingDaoConfig = daoConfigMap.get(VintageTopListRankingDao.class).clone();
        vintageTopListRankingDaoConfig.initIdentityScope(type);

        volumeDaoConfig = daoConfigMap.get(VolumeDao.class).clone();
        volumeDaoConfig.initIdentityScope(type);

        // Worked case: WineDao.class is the 65th lookup. If a HashMap lacks it, get returns null
        // and clone() throws NullPointerException here. The 64 configs before it have already been
        // cloned and set up, and no DAO exists yet, because construction only starts after all 81
        // lookups.
        wineDaoConfig = daoConfigMap.get(WineDao.class).clone();
        wineDaoConfig.initIdentityScope(type);

        wineCriticDaoConfig = daoConfigMap.get(WineCriticDao.class).clone();
        wineCriticDaoConfig.initIdentityScope(type);

        wineCriticReviewDaoConfig = daoConfigMap.get(WineCriticReviewDao.class).clone();
        wineCriticReviewDaoConfig.initIdentityScope(type);

        wineExplorerSearchDaoConfig = daoConfigMap.get(WineExplorerSearchDao.class).clone();
        wineExplorerSearchDaoConfig.initIdentityScope(type);

        wineFactsDaoConfig = daoConfigMap.get(WineFactsDao.class).clone();
        wineFactsDaoConfig.initIdentityScope(type);

        wineImageDaoConfig = daoConfigMap.get(WineImageDao.class).clone();
        wineImageDaoConfig.initIdentityScope(type);

        wineSearchHistoryDaoConfig = daoConfigMap.get(WineSearchHistoryDao.class).clone();
        wineSearchHistoryDaoConfig.initIdentityScope(type);

        wineStatisticsDaoConfig = daoConfigMap.get(WineStatisticsDao.class).clone();
        wineStatisticsDaoConfig.initIdentityScope(type);

        // WineStyleDao.class opens the five WineStyle lookups, at positions 73 to 77. All five
        // clones get the same type as every other config, so this constructor offers no way to
        // give one DAO a different identity scope type from its neighbours.
        wineStyleDaoConfig = daoConfigMap.get(WineStyleDao.class).clone();
        wineStyleDaoConfig.initIdentityScope(type);

        wineStyleFactsDaoConfig = daoConfigMap.get(WineStyleFactsDao.class).clone();
        wineStyleFactsDaoConfig.initIdentityScope(type);

        wineStyleLevelDaoConfig = daoConfigMap.get(WineStyleLevelDao.class).clone();
        wineStyleLevelDaoConfig.initIdentityScope(type);

        wineStyleLevelUpDaoConfig = daoConfigMap.get(WineStyleLevelUpDao.class).clone();
        wineStyleLevelUpDaoConfig.initIdentityScope(type);

        wineStyleRelatedDaoConfig = daoConfigMap.get(WineStyleRelatedDao.class).clone();
        wineStyleRelatedDaoConfig.initIdentityScope(type);

        wineTypeDaoConfig = daoConfigMap.get(WineTypeDao.class).clone();
        wineTypeDaoConfig.initIdentityScope(type);

        wineryDaoConfig = daoConfigMap.get(WineryDao.class).clone();
        wineryDaoConfig.initIdentityScope(type);

        wineryReviewDaoConfig = daoConfigMap.get(WineryReviewDao.class).clone();
        wineryReviewDaoConfig.initIdentityScope(type);

        // Last of the 81 lookups. Once this pair runs, every config field is assigned and
        // initialised, which is the state the construction step below depends on.
        wineryStatisticsDaoConfig = daoConfigMap.get(WineryStatisticsDao.class).clone();
        wineryStatisticsDaoConfig.initIdentityScope(type);

        // Every config has had initIdentityScope(type) by this point, so each DAO receives a config
        // already in that state. Moving a construction above its config's initIdentityScope(type)
        // call changes what that DAO sees. Each constructor is handed this while the session is
        // still being built. DAOs earlier in this list exist, later ones are still null, and no
        // registerDao call has run yet. So a DAO constructor must not rely on this session's
        // getters or registrations.
        activityDao = new ActivityDao(activityDaoConfig, this);
        // Each constructor here takes a DaoConfig field, and all such fields have the same
        // declared type. Pairing a DAO with another entity's config, say activityDaoConfig on this
        // line, would therefore still compile. Only the hand-written pairing in these lines keeps
        // each DAO class matched to its config field.
        activityStatisticsDao = new ActivityStatisticsDao(activityStatisticsDaoConfig, this);
        awardDao = new AwardDao(awardDaoConfig, this);
        badgesDao = new BadgesDao(badgesDaoConfig, this);
        cellarHistoryDao = new CellarHistoryDao(cellarHistoryDaoConfig, this);
        communityReviewDao = new CommunityReviewDao(communityReviewDaoConfig, this);
        competitionDao = new CompetitionDao(competitionDaoConfig, this);
        correctionCommentDao = new CorrectionCommentDao(correctionCommentDaoConfig, this);
        correctionsDao = new CorrectionsDao(correctionsDaoConfig, this);
        countryDao = new CountryDao(countryDaoConfig, this);
        dbCurrencyDao = new DbCurrencyDao(dbCurrencyDaoConfig, this);
        drinkingWindowDao = new DrinkingWindowDao(drinkingWindowDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        expertReviewDao = new ExpertReviewDao(expertReviewDaoConfig, this);
        expertReviewerDao = new ExpertReviewerDao(expertReviewerDaoConfig, this);
        followingReviewDao = new FollowingReviewDao(followingReviewDaoConfig, this);
        foodDao = new FoodDao(foodDaoConfig, this);
        foodToWineDao = new FoodToWineDao(foodToWineDaoConfig, this);
        foodToWineStyleDao = new FoodToWineStyleDao(foodToWineStyleDaoConfig, this);
        // grapeDao is built before the six GrapeTo... DAOs. For example, while GrapeToWineDao's
        // constructor runs, getGrapeDao() on the session it receives already returns a DAO, but
        // getGrapeToWineStyleDao() still returns null.
        grapeDao = new GrapeDao(grapeDaoConfig, this);
        grapeToCorrectionsDao = new GrapeToCorrectionsDao(grapeToCorrectionsDaoConfig, this);
        grapeToCountryDao = new GrapeToCountryDao(grapeToCountryDaoConfig, this);
        grapeToRegionDao = new GrapeToRegionDao(grapeToRegionDaoConfig, this);
        grapeToVintageDao = new GrapeToVintageDao(grapeToVintageDaoConfig, this);
        grapeToWineDao = new GrapeToWineDao(grapeToWineDaoConfig, this);
        grapeToWineStyleDao = new GrapeToWineStyleDao(grapeToWineStyleDaoConfig, this);
        helpfulReviewDao = new HelpfulReviewDao(helpfulReviewDaoConfig, this);
        itemCountDao = new ItemCountDao(itemCountDaoConfig, this);
        keywordDao = new KeywordDao(keywordDaoConfig, this);
        labelScanDao = new LabelScanDao(labelScanDaoConfig, this);
        lastActivityDao = new LastActivityDao(lastActivityDaoConfig, this);
        latestReviewDao = new LatestReviewDao(latestReviewDaoConfig, this);
        lightWineryDao = new LightWineryDao(lightWineryDaoConfig, this);
        marketPriceDao = new MarketPriceDao(marketPriceDaoConfig, this);
        medianDao = new MedianDao(medianDaoConfig, this);
        merchantDao = new MerchantDao(merchantDaoConfig, this);
        notificationDao = new NotificationDao(notificationDaoConfig, this);
        // notificationParametersDao takes notificationParametersDaoConfig, the 38th config, and is
        // the 38th DAO built. The construction order matches the lookup order one for one.
        notificationParametersDao = new NotificationParametersDao(notificationParametersDaoConfig, this);
        notificationStatusDao = new NotificationStatusDao(notificationStatusDaoConfig, this);
        otherFollowersDao = new OtherFollowersDao(otherFollowersDaoConfig, this);
        placeDao = new PlaceDao(placeDaoConfig, this);
        planDao = new PlanDao(planDaoConfig, this);
        premiumSubscriptionDao = new PremiumSubscriptionDao(premiumSubscriptionDaoConfig, this);
        priceDao = new PriceDao(priceDaoConfig, this);
        priceAvailabilityDao = new PriceAvailabilityDao(priceAvailabilityDaoConfig, this);
        quickCompareDao = new QuickCompareDao(quickCompareDaoConfig, this);
        rankingDao = new RankingDao(rankingDaoConfig, this);
        regionDao = new RegionDao(regionDaoConfig, this);
        reviewDao = new ReviewDao(reviewDaoConfig, this);
        topListDao = new TopListDao(topListDaoConfig, this);
        // userDao is built before userCellarDao and the other User DAOs. While UserDao's
        // constructor runs, getUserCellarDao() on the session it receives would return null, and
        // the same holds for every DAO with respect to those listed after it.
        userDao = new UserDao(userDaoConfig, this);
        userCellarDao = new UserCellarDao(userCellarDaoConfig, this);
        userContextDao = new UserContextDao(userContextDaoConfig, this);
        userNotificationDao = new UserNotificationDao(userNotificationDaoConfig, this);
        userRelationshipDao = new UserRelationshipDao(userRelationshipDaoConfig, this);
        userVintageDao = new UserVintageDao(userVintageDaoConfig, this);
        userWineStyleDao = new UserWineStyleDao(userWineStyleDaoConfig, this);
        usersFbFriendsDao = new UsersFbFriendsDao(usersFbFriendsDaoConfig, this);
        // vintageDao is the 59th DAO built. The four Vintage-prefixed DAOs after it, and
        // userVintageDao before it, each take their own config, never vintageDaoConfig.
        vintageDao = new VintageDao(vintageDaoConfig, this);
        vintageRankingDao = new VintageRankingDao(vintageRankingDaoConfig, this);
        vintageReviewDao = new VintageReviewDao(vintageReviewDaoConfig, this);
        vintageStatisticsDao = new VintageStatisticsDao(vintageStatisticsDaoConfig, this);
        vintageTopListRankingDao = new VintageTopListRankingDao(vintageTopListRankingDaoConfig, this);
        volumeDao = new VolumeDao(volumeDaoConfig, this);
        wineDao = new WineDao(wineDaoConfig, this);
        wineCriticDao = new WineCriticDao(wineCriticDaoConfig, this);
        wineCriticReviewDao = new WineCriticReviewDao(wineCriticReviewDaoConfig, this);
        wineExplorerSearchDao = new WineExplorerSearchDao(wineExplorerSearchDaoConfig, this);
        wineFactsDao = new WineFactsDao(wineFactsDaoConfig, this);
        wineImageDao = new WineImageDao(wineImageDaoConfig, this);
        wineSearchHistoryDao = new WineSearchHistoryDao(wineSearchHistoryDaoConfig, this);
        wineStatisticsDao = new WineStatisticsDao(wineStatisticsDaoConfig, this);
        wineStyleDao = new WineStyleDao(wineStyleDaoConfig, this);
        wineStyleFactsDao = new WineStyleFactsDao(wineStyleFactsDaoConfig, this);
        wineStyleLevelDao = new WineStyleLevelDao(wineStyleLevelDaoConfig, this);
        wineStyleLevelUpDao = new WineStyleLevelUpDao(wineStyleLevelUpDaoConfig, this);
        wineStyleRelatedDao = new WineStyleRelatedDao(wineStyleRelatedDaoConfig, this);
        wineTypeDao = new WineTypeDao(wineTypeDaoConfig, this);
        wineryDao = new WineryDao(wineryDaoConfig, this);
        wineryReviewDao = new WineryReviewDao(wineryReviewDaoConfig, this);
        // The 81st and last DAO. After this line every DAO field is non-null, and only then does
        // registration begin, so each registerDao call receives an object that already exists.
        wineryStatisticsDao = new WineryStatisticsDao(wineryStatisticsDaoConfig, this);

        // Registration keys the base session's lookup by entity class rather than DAO class, so
        // Activity.class maps to activityDao. greenDAO's generic session methods that take an
        // entity, such as insert, find the DAO through this mapping from the entity's class. An
        // entity type left unregistered stays reachable through its getter but not through those
        // methods.
        registerDao(Activity.class, activityDao);
        registerDao(ActivityStatistics.class, activityStatisticsDao);
        registerDao(Award.class, awardDao);
        registerDao(Badges.class, badgesDao);
        registerDao(CellarHistory.class, cellarHistoryDao);
        registerDao(CommunityReview.class, communityReviewDao);
        registerDao(Competition.class, competitionDao);
        registerDao(CorrectionComment.class, correctionCommentDao);
        registerDao(Corrections.class, correctionsDao);
        registerDao(Country.class, countryDao);
        registerDao(DbCurrency.class, dbCurrencyDao);
        registerDao(DrinkingWindow.class, drinkingWindowDao);
        registerDao(Event.class, eventDao);
        registerDao(ExpertReview.class, expertReviewDao);
        registerDao(ExpertReviewer.class, expertReviewerDao);
        registerDao(FollowingReview.class, followingReviewDao);
        registerDao(Food.class, foodDao);
        registerDao(FoodToWine.class, foodToWineDao);
        registerDao(FoodToWineStyle.class, foodToWineStyleDao);
        registerDao(Grape.class, grapeDao);
        registerDao(GrapeToCorrections.class, grapeToCorrectionsDao);
        registerDao(GrapeToCountry.class, grapeToCountryDao);
        registerDao(GrapeToRegion.class, grapeToRegionDao);
        registerDao(GrapeToVintage.class, grapeToVintageDao);
        registerDao(GrapeToWine.class, grapeToWineDao);
        registerDao(GrapeToWineStyle.class, grapeToWineStyleDao);
        registerDao(HelpfulReview.class, helpfulReviewDao);
        registerDao(ItemCount.class, itemCountDao);
        registerDao(Keyword.class, keywordDao);
        registerDao(LabelScan.class, labelScanDao);
        registerDao(LastActivity.class, lastActivityDao);
        registerDao(LatestReview.class, latestReviewDao);
        registerDao(LightWinery.class, lightWineryDao);
        registerDao(MarketPrice.class, marketPriceDao);
        registerDao(Median.class, medianDao);
        registerDao(Merchant.class, merchantDao);
        registerDao(Notification.class, notificationDao);
        registerDao(NotificationParameters.class, notificationParametersDao);
        registerDao(NotificationStatus.class, notificationStatusDao);
        registerDao(OtherFollowers.class, otherFollowersDao);
        registerDao(Place.class, placeDao);
        registerDao(Plan.class, planDao);
        registerDao(PremiumSubscription.class, premiumSubscriptionDao);
        registerDao(Price.class, priceDao);
        registerDao(PriceAvailability.class, priceAvailabilityDao);
        registerDao(QuickCompare.class, quickCompareDao);
        registerDao(Ranking.class, rankingDao);
        registerDao(Region.class, regionDao);
        registerDao(Review.class, reviewDao);
        registerDao(TopList.class, topListDao);
        registerDao(User.class, userDao);
        registerDao(UserCellar.class, userCellarDao);
        registerDao(UserContext.class, userContextDao);
        registerDao(UserNotification.class, userNotificationDao);
        registerDao(UserRelationship.class, userRelationshipDao);
        registerDao(UserVintage.class, userVintageDao);
        registerDao(UserWineStyle.class, userWineStyleDao);
        // Each key is the DAO's type name without the Dao suffix, here UsersFbFriendsDao to
        // UsersFbFriends.class. Keeping that pairing lets a reader check this list against the
        // construction step line by line.
        registerDao(UsersFbFriends.class, usersFbFriendsDao);
        registerDao(Vintage.class, vintageDao);
        registerDao(VintageRanking.class, vintageRankingDao);
        registerDao(VintageReview.class, vintageReviewDao);
        registerDao(VintageStatistics.class, vintageStatisticsDao);
        registerDao(VintageTopListRanking.class, vintageTopListRankingDao);
        registerDao(Volume.class, volumeDao);
        registerDao(Wine.class, wineDao);
        registerDao(WineCritic.class, wineCriticDao);
        registerDao(WineCriticReview.class, wineCriticReviewDao);
        registerDao(WineExplorerSearch.class, wineExplorerSearchDao);
        registerDao(WineFacts.class, wineFactsDao);
        registerDao(WineImage.class, wineImageDao);
        registerDao(WineSearchHistory.class, wineSearchHistoryDao);
        registerDao(WineStatistics.class, wineStatisticsDao);
        registerDao(WineStyle.class, wineStyleDao);
        registerDao(WineStyleFacts.class, wineStyleFactsDao);
        registerDao(WineStyleLevel.class, wineStyleLevelDao);
        registerDao(WineStyleLevelUp.class, wineStyleLevelUpDao);
        registerDao(WineStyleRelated.class, wineStyleRelatedDao);
        registerDao(WineType.class, wineTypeDao);
        registerDao(Winery.class, wineryDao);
        registerDao(WineryReview.class, wineryReviewDao);
        // Last registration, and the end of the constructor. Only after this line is the session
        // returned to its caller, with all 81 entity classes known to the base class.
        registerDao(WineryStatistics.class, wineryStatisticsDao);
    }

    /**
     * Calls clearIdentityScope() on every config field and does nothing else. The DAO fields and
     * registrations are not touched, so the getters keep returning the same DAOs afterwards. Every
     * config set up in the constructor must appear here exactly once, and the compiler does not
     * enforce this.
     */
    public void clear() {

        // The DAO built from activityDaoConfig was handed this same field object by the
        // constructor, so clearing its scope here affects what activityDao works with. The
        // activityDao field itself stays as it is.
        activityDaoConfig.clearIdentityScope();
        activityStatisticsDaoConfig.clearIdentityScope();
        awardDaoConfig.clearIdentityScope();
        badgesDaoConfig.clearIdentityScope();
        cellarHistoryDaoConfig.clearIdentityScope();
        communityReviewDaoConfig.clearIdentityScope();
        competitionDaoConfig.clearIdentityScope();
        correctionCommentDaoConfig.clearIdentityScope();
        correctionsDaoConfig.clearIdentityScope();
        countryDaoConfig.clearIdentityScope();
        dbCurrencyDaoConfig.clearIdentityScope();
        drinkingWindowDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        expertReviewDaoConfig.clearIdentityScope();
        expertReviewerDaoConfig.clearIdentityScope();
        followingReviewDaoConfig.clearIdentityScope();
        foodDaoConfig.clearIdentityScope();
        foodToWineDaoConfig.clearIdentityScope();
        foodToWineStyleDaoConfig.clearIdentityScope();
        // Clearing grapeDaoConfig does not reach the GrapeTo... configs. Each of those has its own
        // clearIdentityScope() call among the lines that follow.
        grapeDaoConfig.clearIdentityScope();
        grapeToCorrectionsDaoConfig.clearIdentityScope();
        grapeToCountryDaoConfig.clearIdentityScope();
        grapeToRegionDaoConfig.clearIdentityScope();
        grapeToVintageDaoConfig.clearIdentityScope();
        grapeToWineDaoConfig.clearIdentityScope();
        grapeToWineStyleDaoConfig.clearIdentityScope();
        helpfulReviewDaoConfig.clearIdentityScope();
        itemCountDaoConfig.clearIdentityScope();
        keywordDaoConfig.clearIdentityScope();
        labelScanDaoConfig.clearIdentityScope();
        lastActivityDaoConfig.clearIdentityScope();
        latestReviewDaoConfig.clearIdentityScope();
        lightWineryDaoConfig.clearIdentityScope();
        marketPriceDaoConfig.clearIdentityScope();
        medianDaoConfig.clearIdentityScope();
        merchantDaoConfig.clearIdentityScope();
        notificationDaoConfig.clearIdentityScope();
        notificationParametersDaoConfig.clearIdentityScope();
        notificationStatusDaoConfig.clearIdentityScope();
        otherFollowersDaoConfig.clearIdentityScope();
        placeDaoConfig.clearIdentityScope();
        planDaoConfig.clearIdentityScope();
        premiumSubscriptionDaoConfig.clearIdentityScope();
        priceDaoConfig.clearIdentityScope();
        priceAvailabilityDaoConfig.clearIdentityScope();
        quickCompareDaoConfig.clearIdentityScope();
        rankingDaoConfig.clearIdentityScope();
        regionDaoConfig.clearIdentityScope();
        reviewDaoConfig.clearIdentityScope();
        topListDaoConfig.clearIdentityScope();
        // userDaoConfig is cleared along with every other config, because clear() makes no
        // per-entity choice. The config fields are private, so from outside this class clear() is
        // the only shown way to reach their scopes.
        userDaoConfig.clearIdentityScope();
        userCellarDaoConfig.clearIdentityScope();
        userContextDaoConfig.clearIdentityScope();
        userNotificationDaoConfig.clearIdentityScope();
        userRelationshipDaoConfig.clearIdentityScope();
        userVintageDaoConfig.clearIdentityScope();
        userWineStyleDaoConfig.clearIdentityScope();
        usersFbFriendsDaoConfig.clearIdentityScope();
        vintageDaoConfig.clearIdentityScope();
        vintageRankingDaoConfig.clearIdentityScope();
        vintageReviewDaoConfig.clearIdentityScope();
        vintageStatisticsDaoConfig.clearIdentityScope();
        vintageTopListRankingDaoConfig.clearIdentityScope();
        volumeDaoConfig.clearIdentityScope();
        // wineDaoConfig is cleared in the same pass as the rest. Each call here goes to a
        // different field, and nothing in this method reads a result from an earlier call.
        wineDaoConfig.clearIdentityScope();
        wineCriticDaoConfig.clearIdentityScope();
        wineCriticReviewDaoConfig.clearIdentityScope();
        wineExplorerSearchDaoConfig.clearIdentityScope();
        wineFactsDaoConfig.clearIdentityScope();
        wineImageDaoConfig.clearIdentityScope();
        wineSearchHistoryDaoConfig.clearIdentityScope();
        wineStatisticsDaoConfig.clearIdentityScope();
        wineStyleDaoConfig.clearIdentityScope();
        wineStyleFactsDaoConfig.clearIdentityScope();
        wineStyleLevelDaoConfig.clearIdentityScope();
        wineStyleLevelUpDaoConfig.clearIdentityScope();
        wineStyleRelatedDaoConfig.clearIdentityScope();
        wineTypeDaoConfig.clearIdentityScope();
        wineryDaoConfig.clearIdentityScope();
        wineryReviewDaoConfig.clearIdentityScope();
        // Last of the 81 calls, matching wineryStatisticsDaoConfig, the last config declared. A
        // config added after it in the constructor would need its own line after this one.
        wineryStatisticsDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the final field set in the constructor: the same ActivityDao on every call, never
     * null once construction has finished, and still the same object after clear(), which acts
     * only on configs. No map lookup happens here. Finding the DAO through the base session by
     * Activity.class reaches this same instance.
     */
    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public ActivityStatisticsDao getActivityStatisticsDao() {
        return activityStatisticsDao;
    }

    public AwardDao getAwardDao() {
        return awardDao;
    }

    public BadgesDao getBadgesDao() {
        return badgesDao;
    }

    public CellarHistoryDao getCellarHistoryDao() {
        return cellarHistoryDao;
    }

    public CommunityReviewDao getCommunityReviewDao() {
        return communityReviewDao;
    }

    public CompetitionDao getCompetitionDao() {
        return competitionDao;
    }

    public CorrectionCommentDao getCorrectionCommentDao() {
        return correctionCommentDao;
    }

    public CorrectionsDao getCorrectionsDao() {
        return correctionsDao;
    }

    public CountryDao getCountryDao() {
        return countryDao;
    }

    public DbCurrencyDao getDbCurrencyDao() {
        return dbCurrencyDao;
    }

    public DrinkingWindowDao getDrinkingWindowDao() {
        return drinkingWindowDao;
    }

    /**
     * Returns the object built as new EventDao(eventDaoConfig, this), so the DAO handed out was
     * given this session in its constructor.
     */
    public EventDao getEventDao() {
        return eventDao;
    }

    public ExpertReviewDao getExpertReviewDao() {
        return expertReviewDao;
    }

    public ExpertReviewerDao getExpertReviewerDao() {
        return expertReviewerDao;
    }

    public FollowingReviewDao getFollowingReviewDao() {
        return followingReviewDao;
    }

    public FoodDao getFoodDao() {
        return foodDao;
    }

    public FoodToWineDao getFoodToWineDao() {
        return foodToWineDao;
    }

    public FoodToWineStyleDao getFoodToWineStyleDao() {
        return foodToWineStyleDao;
    }

    /**
     * Like every getter here, it reads one final field and nothing else. It does not check whether
     * clear() has run or whether the database handle passed to the constructor is still open.
     */
    public GrapeDao getGrapeDao() {
        return grapeDao;
    }

    public GrapeToCorrectionsDao getGrapeToCorrectionsDao() {
        return grapeToCorrectionsDao;
    }

    public GrapeToCountryDao getGrapeToCountryDao() {
        return grapeToCountryDao;
    }

    public GrapeToRegionDao getGrapeToRegionDao() {
        return grapeToRegionDao;
    }

    public GrapeToVintageDao getGrapeToVintageDao() {
        return grapeToVintageDao;
    }

    public GrapeToWineDao getGrapeToWineDao() {
        return grapeToWineDao;
    }

    public GrapeToWineStyleDao getGrapeToWineStyleDao() {
        return grapeToWineStyleDao;
    }

    public HelpfulReviewDao getHelpfulReviewDao() {
        return helpfulReviewDao;
    }

    public ItemCountDao getItemCountDao() {
        return itemCountDao;
    }

    public KeywordDao getKeywordDao() {
        return keywordDao;
    }

    public LabelScanDao getLabelScanDao() {
        return labelScanDao;
    }

    public LastActivityDao getLastActivityDao() {
        return lastActivityDao;
    }

    public LatestReviewDao getLatestReviewDao() {
        return latestReviewDao;
    }

    /**
     * getLightWineryDao and getWineryDao return two distinct DAOs. They are built from two
     * distinct config fields and registered under LightWinery.class and Winery.class.
     */
    public LightWineryDao getLightWineryDao() {
        return lightWineryDao;
    }

    public MarketPriceDao getMarketPriceDao() {
        return marketPriceDao;
    }

    public MedianDao getMedianDao() {
        return medianDao;
    }

    public MerchantDao getMerchantDao() {
        return merchantDao;
    }

    public NotificationDao getNotificationDao() {
        return notificationDao;
    }

    public NotificationParametersDao getNotificationParametersDao() {
        return notificationParametersDao;
    }

    public NotificationStatusDao getNotificationStatusDao() {
        return notificationStatusDao;
    }

    public OtherFollowersDao getOtherFollowersDao() {
        return otherFollowersDao;
    }

    public PlaceDao getPlaceDao() {
        return placeDao;
    }

    public PlanDao getPlanDao() {
        return planDao;
    }

    public PremiumSubscriptionDao getPremiumSubscriptionDao() {
        return premiumSubscriptionDao;
    }

    public PriceDao getPriceDao() {
        return priceDao;
    }

    public PriceAvailabilityDao getPriceAvailabilityDao() {
        return priceAvailabilityDao;
    }

    public QuickCompareDao getQuickCompareDao() {
        return quickCompareDao;
    }

    public RankingDao getRankingDao() {
        return rankingDao;
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public ReviewDao getReviewDao() {
        return reviewDao;
    }

    public TopListDao getTopListDao() {
        return topListDao;
    }

    /**
     * Returns the object registered under User.class. Code that holds this reference and code that
     * reaches the DAO through the base session share one instance, built on one config.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public UserCellarDao getUserCellarDao() {
        return userCellarDao;
    }

    public UserContextDao getUserContextDao() {
        return userContextDao;
    }

    public UserNotificationDao getUserNotificationDao() {
        return userNotificationDao;
    }

    public UserRelationshipDao getUserRelationshipDao() {
        return userRelationshipDao;
    }

    public UserVintageDao getUserVintageDao() {
        return userVintageDao;
    }

    public UserWineStyleDao getUserWineStyleDao() {
        return userWineStyleDao;
    }

    public UsersFbFriendsDao getUsersFbFriendsDao() {
        return usersFbFriendsDao;
    }

    public VintageDao getVintageDao() {
        return vintageDao;
    }

    public VintageRankingDao getVintageRankingDao() {
        return vintageRankingDao;
    }

    public VintageReviewDao getVintageReviewDao() {
        return vintageReviewDao;
    }

    public VintageStatisticsDao getVintageStatisticsDao() {
        return vintageStatisticsDao;
    }

    public VintageTopListRankingDao getVintageTopListRankingDao() {
        return vintageTopListRankingDao;
    }

    public VolumeDao getVolumeDao() {
        return volumeDao;
    }

    /**
     * The WineDao returned here was built from the 65th config, wineDaoConfig. It exists only
     * because all 81 lookups succeeded, since the constructor throws before building any DAO
     * otherwise.
     */
    public WineDao getWineDao() {
        return wineDao;
    }

    public WineCriticDao getWineCriticDao() {
        return wineCriticDao;
    }

    public WineCriticReviewDao getWineCriticReviewDao() {
        return wineCriticReviewDao;
    }

    public WineExplorerSearchDao getWineExplorerSearchDao() {
        return wineExplorerSearchDao;
    }

    public WineFactsDao getWineFactsDao() {
        return wineFactsDao;
    }

    public WineImageDao getWineImageDao() {
        return wineImageDao;
    }

    public WineSearchHistoryDao getWineSearchHistoryDao() {
        return wineSearchHistoryDao;
    }

    public WineStatisticsDao getWineStatisticsDao() {
        return wineStatisticsDao;
    }

    public WineStyleDao getWineStyleDao() {
        return wineStyleDao;
    }

    /**
     * getWineStyleFactsDao is independent of getWineFactsDao: each has a different field, config
     * and registration key.
     */
    public WineStyleFactsDao getWineStyleFactsDao() {
        return wineStyleFactsDao;
    }

    public WineStyleLevelDao getWineStyleLevelDao() {
        return wineStyleLevelDao;
    }

    public WineStyleLevelUpDao getWineStyleLevelUpDao() {
        return wineStyleLevelUpDao;
    }

    public WineStyleRelatedDao getWineStyleRelatedDao() {
        return wineStyleRelatedDao;
    }

    public WineTypeDao getWineTypeDao() {
        return wineTypeDao;
    }

    public WineryDao getWineryDao() {
        return wineryDao;
    }

    public WineryReviewDao getWineryReviewDao() {
        return wineryReviewDao;
    }

    /**
     * Returns the DAO built from wineryStatisticsDaoConfig and registered under
     * WineryStatistics.class, the last entry in each of the class's parallel lists.
     */
    public WineryStatisticsDao getWineryStatisticsDao() {
        return wineryStatisticsDao;
    }

}
