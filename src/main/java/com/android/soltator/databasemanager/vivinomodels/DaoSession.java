package com.android.soltator.databasemanager.vivinomodels;

import java.util.Map;

import org.greenrobot.b.c.d_2;
import org.greenrobot.b.c_2;
import org.greenrobot.b.d.a_2;

/**
 * Central session holding all DAOs. Call methods in here to retrieve DAO instances.
 */
public class DaoSession extends c_2 {

    /**
     * Per-DAO configuration, one field for each DAO declared below. Each holds what a() returned
     * on the map's entry, not the entry itself, and it gets a(type) before its DAO is built from
     * it. The fields are final, so clear() acts on them but never reassigns them.
     */
    private final a_2 activityDaoConfig;
    private final a_2 activityStatisticsDaoConfig;
    private final a_2 awardDaoConfig;
    private final a_2 badgesDaoConfig;
    private final a_2 cellarHistoryDaoConfig;
    private final a_2 communityReviewDaoConfig;
    private final a_2 competitionDaoConfig;
    private final a_2 correctionCommentDaoConfig;
    private final a_2 correctionsDaoConfig;
    private final a_2 countryDaoConfig;
    private final a_2 dbCurrencyDaoConfig;
    private final a_2 drinkingWindowDaoConfig;
    private final a_2 eventDaoConfig;
    private final a_2 expertReviewDaoConfig;
    private final a_2 expertReviewerDaoConfig;
    private final a_2 followingReviewDaoConfig;
    private final a_2 foodDaoConfig;
    private final a_2 foodToWineDaoConfig;
    private final a_2 foodToWineStyleDaoConfig;
    private final a_2 grapeDaoConfig;
    private final a_2 grapeToCorrectionsDaoConfig;
    private final a_2 grapeToCountryDaoConfig;
    private final a_2 grapeToRegionDaoConfig;
    private final a_2 grapeToVintageDaoConfig;
    private final a_2 grapeToWineDaoConfig;
    private final a_2 grapeToWineStyleDaoConfig;
    private final a_2 helpfulReviewDaoConfig;
    private final a_2 itemCountDaoConfig;
    private final a_2 keywordDaoConfig;
    private final a_2 labelScanDaoConfig;
    private final a_2 lastActivityDaoConfig;
    private final a_2 latestReviewDaoConfig;
    private final a_2 lightWineryDaoConfig;
    private final a_2 marketPriceDaoConfig;
    private final a_2 medianDaoConfig;
    private final a_2 merchantDaoConfig;
    private final a_2 notificationDaoConfig;
    private final a_2 notificationParametersDaoConfig;
    private final a_2 notificationStatusDaoConfig;
    private final a_2 otherFollowersDaoConfig;
    private final a_2 placeDaoConfig;
    private final a_2 planDaoConfig;
    private final a_2 premiumSubscriptionDaoConfig;
    private final a_2 priceDaoConfig;
    private final a_2 priceAvailabilityDaoConfig;
    private final a_2 quickCompareDaoConfig;
    private final a_2 rankingDaoConfig;
    private final a_2 regionDaoConfig;
    private final a_2 reviewDaoConfig;
    private final a_2 topListDaoConfig;
    private final a_2 userDaoConfig;
    private final a_2 userCellarDaoConfig;
    private final a_2 userContextDaoConfig;
    private final a_2 userNotificationDaoConfig;
    private final a_2 userRelationshipDaoConfig;
    private final a_2 userVintageDaoConfig;
    private final a_2 userWineStyleDaoConfig;
    private final a_2 usersFbFriendsDaoConfig;
    private final a_2 vintageDaoConfig;
    private final a_2 vintageRankingDaoConfig;
    private final a_2 vintageReviewDaoConfig;
    private final a_2 vintageStatisticsDaoConfig;
    private final a_2 vintageTopListRankingDaoConfig;
    private final a_2 volumeDaoConfig;
    private final a_2 wineDaoConfig;
    private final a_2 wineCriticDaoConfig;
    private final a_2 wineCriticReviewDaoConfig;
    private final a_2 wineExplorerSearchDaoConfig;
    private final a_2 wineFactsDaoConfig;
    private final a_2 wineImageDaoConfig;
    private final a_2 wineSearchHistoryDaoConfig;
    private final a_2 wineStatisticsDaoConfig;
    private final a_2 wineStyleDaoConfig;
    private final a_2 wineStyleFactsDaoConfig;
    private final a_2 wineStyleLevelDaoConfig;
    private final a_2 wineStyleLevelUpDaoConfig;
    private final a_2 wineStyleRelatedDaoConfig;
    private final a_2 wineTypeDaoConfig;
    private final a_2 wineryDaoConfig;
    private final a_2 wineryReviewDaoConfig;
    private final a_2 wineryStatisticsDaoConfig;

    /**
     * One DAO per entity, 81 in all, each built once in the constructor from the config field of
     * the same name. Each is final and assigned with new, so none is null once the constructor
     * returns. Every getter returns the same instance for the life of the session, including after
     * clear().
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
     * With a map that returns null for an absent key, the chained a() call throws
     * NullPointerException and no session is created. Entries for other classes are never read,
     * and the map is only read, never stored.
     */
    public DaoSession(org.greenrobot.b.b.a_2 db, d_2 type,
            Map<Class<? extends org.greenrobot.b.a_2<?, ?>>, a_2>
            daoConfigMap) {
        // Java requires the superclass constructor call to come first. db goes only to it and is
        // not kept in a field of this class.
        super(db);

        // Each pair of lines looks up the entry by DAO class, keeps what a() returns, and then
        // passes the same type to that config as to every other. For example, ActivityDao.class
        // leads to activityDaoConfig, which gets a(type) before ActivityDao is built from it. A
        // new DAO needs several edits: a config field, a lookup pair here, a construction line, a
        // registration, a b() call in clear() and a getter. Leaving out the lookup or the
        // construction leaves a final field unassigned, and the class will not compile. Leaving
        // out the registration or the b() call in clear() still compiles.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).a();
        activityDaoConfig.a(type);

        activityStatisticsDaoConfig = daoConfigMap.get(ActivityStatisticsDao.class).a();
        activityStatisticsDaoConfig.a(type);

        awardDaoConfig = daoConfigMap.get(AwardDao.class).a();
        awardDaoConfig.a(type);

        badgesDaoConfig = daoConfigMap.get(BadgesDao.class).a();
        badgesDaoConfig.a(type);

        cellarHistoryDaoConfig = daoConfigMap.get(CellarHistoryDao.class).a();
        cellarHistoryDaoConfig.a(type);

        communityReviewDaoConfig = daoConfigMap.get(CommunityReviewDao.class).a();
        communityReviewDaoConfig.a(type);

        competitionDaoConfig = daoConfigMap.get(CompetitionDao.class).a();
        competitionDaoConfig.a(type);

        correctionCommentDaoConfig = daoConfigMap.get(CorrectionCommentDao.class).a();
        correctionCommentDaoConfig.a(type);

        correctionsDaoConfig = daoConfigMap.get(CorrectionsDao.class).a();
        correctionsDaoConfig.a(type);

        countryDaoConfig = daoConfigMap.get(CountryDao.class).a();
        countryDaoConfig.a(type);

        dbCurrencyDaoConfig = daoConfigMap.get(DbCurrencyDao.class).a();
        dbCurrencyDaoConfig.a(type);

        drinkingWindowDaoConfig = daoConfigMap.get(DrinkingWindowDao.class).a();
        drinkingWindowDaoConfig.a(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).a();
        eventDaoConfig.a(type);

        expertReviewDaoConfig = daoConfigMap.get(ExpertReviewDao.class).a();
        expertReviewDaoConfig.a(type);

        expertReviewerDaoConfig = daoConfigMap.get(ExpertReviewerDao.class).a();
        expertReviewerDaoConfig.a(type);

        followingReviewDaoConfig = daoConfigMap.get(FollowingReviewDao.class).a();
        followingReviewDaoConfig.a(type);

        foodDaoConfig = daoConfigMap.get(FoodDao.class).a();
        foodDaoConfig.a(type);

        foodToWineDaoConfig = daoConfigMap.get(FoodToWineDao.class).a();
        foodToWineDaoConfig.a(type);

        foodToWineStyleDaoConfig = daoConfigMap.get(FoodToWineStyleDao.class).a();
        foodToWineStyleDaoConfig.a(type);

        grapeDaoConfig = daoConfigMap.get(GrapeDao.class).a();
        grapeDaoConfig.a(type);

        grapeToCorrectionsDaoConfig = daoConfigMap.get(GrapeToCorrectionsDao.class).a();
        grapeToCorrectionsDaoConfig.a(type);

        grapeToCountryDaoConfig = daoConfigMap.get(GrapeToCountryDao.class).a();
        grapeToCountryDaoConfig.a(type);

        grapeToRegionDaoConfig = daoConfigMap.get(GrapeToRegionDao.class).a();
        grapeToRegionDaoConfig.a(type);

        grapeToVintageDaoConfig = daoConfigMap.get(GrapeToVintageDao.class).a();
        grapeToVintageDaoConfig.a(type);

        grapeToWineDaoConfig = daoConfigMap.get(GrapeToWineDao.class).a();
        grapeToWineDaoConfig.a(type);

        grapeToWineStyleDaoConfig = daoConfigMap.get(GrapeToWineStyleDao.class).a();
        grapeToWineStyleDaoConfig.a(type);

        helpfulReviewDaoConfig = daoConfigMap.get(HelpfulReviewDao.class).a();
        helpfulReviewDaoConfig.a(type);

        itemCountDaoConfig = daoConfigMap.get(ItemCountDao.class).a();
        itemCountDaoConfig.a(type);

        keywordDaoConfig = daoConfigMap.get(KeywordDao.class).a();
        keywordDaoConfig.a(type);

        labelScanDaoConfig = daoConfigMap.get(LabelScanDao.class).a();
        labelScanDaoConfig.a(type);

        lastActivityDaoConfig = daoConfigMap.get(LastActivityDao.class).a();
        lastActivityDaoConfig.a(type);

        latestReviewDaoConfig = daoConfigMap.get(LatestReviewDao.class).a();
        latestReviewDaoConfig.a(type);

        lightWineryDaoConfig = daoConfigMap.get(LightWineryDao.class).a();
        lightWineryDaoConfig.a(type);

        marketPriceDaoConfig = daoConfigMap.get(MarketPriceDao.class).a();
        marketPriceDaoConfig.a(type);

        medianDaoConfig = daoConfigMap.get(MedianDao.class).a();
        medianDaoConfig.a(type);

        merchantDaoConfig = daoConfigMap.get(MerchantDao.class).a();
        merchantDaoConfig.a(type);

        notificationDaoConfig = daoConfigMap.get(NotificationDao.class).a();
        notificationDaoConfig.a(type);

        notificationParametersDaoConfig = daoConfigMap.get(NotificationParametersDao.class).a();
        notificationParametersDaoConfig.a(type);

        notificationStatusDaoConfig = daoConfigMap.get(NotificationStatusDao.class).a();
        notificationStatusDaoConfig.a(type);

        otherFollowersDaoConfig = daoConfigMap.get(OtherFollowersDao.class).a();
        otherFollowersDaoConfig.a(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).a();
        placeDaoConfig.a(type);

        planDaoConfig = daoConfigMap.get(PlanDao.class).a();
        planDaoConfig.a(type);

        premiumSubscriptionDaoConfig = daoConfigMap.get(PremiumSubscriptionDao.class).a();
        premiumSubscriptionDaoConfig.a(type);

        priceDaoConfig = daoConfigMap.get(PriceDao.class).a();
        priceDaoConfig.a(type);

        priceAvailabilityDaoConfig = daoConfigMap.get(PriceAvailabilityDao.class).a();
        priceAvailabilityDaoConfig.a(type);

        quickCompareDaoConfig = daoConfigMap.get(QuickCompareDao.class).a();
        quickCompareDaoConfig.a(type);

        rankingDaoConfig = daoConfigMap.get(RankingDao.class).a();
        rankingDaoConfig.a(type);

        regionDaoConfig = daoConfigMap.get(RegionDao.class).a();
        regionDaoConfig.a(type);

        reviewDaoConfig = daoConfigMap.get(ReviewDao.class).a();
        reviewDaoConfig.a(type);

        topListDaoConfig = daoConfigMap.get(TopListDao.class).a();
        topListDaoConfig.a(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).a();
        userDaoConfig.a(type);

        userCellarDaoConfig = daoConfigMap.get(UserCellarDao.class).a();
        userCellarDaoConfig.a(type);

        userContextDaoConfig = daoConfigMap.get(UserContextDao.class).a();
        userContextDaoConfig.a(type);

        userNotificationDaoConfig = daoConfigMap.get(UserNotificationDao.class).a();
        userNotificationDaoConfig.a(type);

        userRelationshipDaoConfig = daoConfigMap.get(UserRelationshipDao.class).a();
        userRelationshipDaoConfig.a(type);

        userVintageDaoConfig = daoConfigMap.get(UserVintageDao.class).a();
        userVintageDaoConfig.a(type);

        userWineStyleDaoConfig = daoConfigMap.get(UserWineStyleDao.class).a();
        userWineStyleDaoConfig.a(type);

        usersFbFriendsDaoConfig = daoConfigMap.get(UsersFbFriendsDao.class).a();
        usersFbFriendsDaoConfig.a(type);

        vintageDaoConfig = daoConfigMap.get(VintageDao.class).a();
        vintageDaoConfig.a(type);

        vintageRankingDaoConfig = daoConfigMap.get(VintageRankingDao.class).a();
        vintageRankingDaoConfig.a(type);

        vintageReviewDaoConfig = daoConfigMap.get(VintageReviewDao.class).a();
        vintageReviewDaoConfig.a(type);

        vintageStatisticsDaoConfig = daoConfigMap.get(VintageStatisticsDao.class).a();
        vintageStatisticsDaoConfig.a(type);

        vintageTopListRankingDaoConfig = daoConfigMap.get(VintageTopListRankingDao.class).a();
        vintageTopListRankingDaoConfig.a(type);

        volumeDaoConfig = daoConfigMap.get(VolumeDao.class).a();
        volumeDaoConfig.a(type);

        wineDaoConfig = daoConfigMap.get(WineDao.class).a();
        wineDaoConfig.a(type);

        wineCriticDaoConfig = daoConfigMap.get(WineCriticDao.class).a();
        wineCriticDaoConfig.a(type);

        wineCriticReviewDaoConfig = daoConfigMap.get(WineCriticReviewDao.class).a();
        wineCriticReviewDaoConfig.a(type);

        wineExplorerSearchDaoConfig = daoConfigMap.get(WineExplorerSearchDao.class).a();
        wineExplorerSearchDaoConfig.a(type);

        wineFactsDaoConfig = daoConfigMap.get(WineFactsDao.class).a();
        wineFactsDaoConfig.a(type);

        wineImageDaoConfig = daoConfigMap.get(WineImageDao.class).a();
        wineImageDaoConfig.a(type);

        wineSearchHistoryDaoConfig = daoConfigMap.get(WineSearchHistoryDao.class).a();
        wineSearchHistoryDaoConfig.a(type);

        wineStatisticsDaoConfig = daoConfigMap.get(WineStatisticsDao.class).a();
        wineStatisticsDaoConfig.a(type);

        wineStyleDaoConfig = daoConfigMap.get(WineStyleDao.class).a();
        wineStyleDaoConfig.a(type);

        wineStyleFactsDaoConfig = daoConfigMap.get(WineStyleFactsDao.class).a();
        wineStyleFactsDaoConfig.a(type);

        wineStyleLevelDaoConfig = daoConfigMap.get(WineStyleLevelDao.class).a();
        wineStyleLevelDaoConfig.a(type);

        wineStyleLevelUpDaoConfig = daoConfigMap.get(WineStyleLevelUpDao.class).a();
        wineStyleLevelUpDaoConfig.a(type);

        wineStyleRelatedDaoConfig = daoConfigMap.get(WineStyleRelatedDao.class).a();
        wineStyleRelatedDaoConfig.a(type);

        wineTypeDaoConfig = daoConfigMap.get(WineTypeDao.class).a();
        wineTypeDaoConfig.a(type);

        wineryDaoConfig = daoConfigMap.get(WineryDao.class).a();
        wineryDaoConfig.a(type);

        wineryReviewDaoConfig = daoConfigMap.get(WineryReviewDao.class).a();
        wineryReviewDaoConfig.a(type);

        wineryStatisticsDaoConfig = daoConfigMap.get(WineryStatisticsDao.class).a();
        wineryStatisticsDaoConfig.a(type);

        // Every config has had a(type) by this point, so each DAO receives a config already in
        // that state. Moving a construction above its config's a(type) call changes what that DAO
        // sees. Each constructor is handed this while the session is still being built. DAOs
        // earlier in this list exist, later ones are still null, and no registerDao call has run
        // yet. So a DAO constructor must not rely on this session's getters or registrations.
        activityDao = new ActivityDao(activityDaoConfig, this);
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
        userDao = new UserDao(userDaoConfig, this);
        userCellarDao = new UserCellarDao(userCellarDaoConfig, this);
        userContextDao = new UserContextDao(userContextDaoConfig, this);
        userNotificationDao = new UserNotificationDao(userNotificationDaoConfig, this);
        userRelationshipDao = new UserRelationshipDao(userRelationshipDaoConfig, this);
        userVintageDao = new UserVintageDao(userVintageDaoConfig, this);
        userWineStyleDao = new UserWineStyleDao(userWineStyleDaoConfig, this);
        usersFbFriendsDao = new UsersFbFriendsDao(usersFbFriendsDaoConfig, this);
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
        wineryStatisticsDao = new WineryStatisticsDao(wineryStatisticsDaoConfig, this);

        // Registration runs only after every DAO exists, so each call receives a non-null DAO. The
        // pairs are written by hand, and nothing here checks that an entity class goes with the
        // DAO built for it, so keep each class next to its own DAO. A DAO built above but not
        // registered here is still reachable through its getter.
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
        registerDao(WineryStatistics.class, wineryStatisticsDao);
    }

    /**
     * Calls b() on every config field and does nothing else. The DAO fields and registrations are
     * not touched, so the getters keep returning the same DAOs afterwards. Every config set up in
     * the constructor must appear here exactly once, and the compiler does not enforce this.
     */
    public void clear() {

        // There are 81 calls here, matching the 81 config fields declared above. If the counts
        // differ, a config has been left out of clear().
        activityDaoConfig.b();
        activityStatisticsDaoConfig.b();
        awardDaoConfig.b();
        badgesDaoConfig.b();
        cellarHistoryDaoConfig.b();
        communityReviewDaoConfig.b();
        competitionDaoConfig.b();
        correctionCommentDaoConfig.b();
        correctionsDaoConfig.b();
        countryDaoConfig.b();
        dbCurrencyDaoConfig.b();
        drinkingWindowDaoConfig.b();
        eventDaoConfig.b();
        expertReviewDaoConfig.b();
        expertReviewerDaoConfig.b();
        followingReviewDaoConfig.b();
        foodDaoConfig.b();
        foodToWineDaoConfig.b();
        foodToWineStyleDaoConfig.b();
        grapeDaoConfig.b();
        grapeToCorrectionsDaoConfig.b();
        grapeToCountryDaoConfig.b();
        grapeToRegionDaoConfig.b();
        grapeToVintageDaoConfig.b();
        grapeToWineDaoConfig.b();
        grapeToWineStyleDaoConfig.b();
        helpfulReviewDaoConfig.b();
        itemCountDaoConfig.b();
        keywordDaoConfig.b();
        labelScanDaoConfig.b();
        lastActivityDaoConfig.b();
        latestReviewDaoConfig.b();
        lightWineryDaoConfig.b();
        marketPriceDaoConfig.b();
        medianDaoConfig.b();
        merchantDaoConfig.b();
        notificationDaoConfig.b();
        notificationParametersDaoConfig.b();
        notificationStatusDaoConfig.b();
        otherFollowersDaoConfig.b();
        placeDaoConfig.b();
        planDaoConfig.b();
        premiumSubscriptionDaoConfig.b();
        priceDaoConfig.b();
        priceAvailabilityDaoConfig.b();
        quickCompareDaoConfig.b();
        rankingDaoConfig.b();
        regionDaoConfig.b();
        reviewDaoConfig.b();
        topListDaoConfig.b();
        userDaoConfig.b();
        userCellarDaoConfig.b();
        userContextDaoConfig.b();
        userNotificationDaoConfig.b();
        userRelationshipDaoConfig.b();
        userVintageDaoConfig.b();
        userWineStyleDaoConfig.b();
        usersFbFriendsDaoConfig.b();
        vintageDaoConfig.b();
        vintageRankingDaoConfig.b();
        vintageReviewDaoConfig.b();
        vintageStatisticsDaoConfig.b();
        vintageTopListRankingDaoConfig.b();
        volumeDaoConfig.b();
        wineDaoConfig.b();
        wineCriticDaoConfig.b();
        wineCriticReviewDaoConfig.b();
        wineExplorerSearchDaoConfig.b();
        wineFactsDaoConfig.b();
        wineImageDaoConfig.b();
        wineSearchHistoryDaoConfig.b();
        wineStatisticsDaoConfig.b();
        wineStyleDaoConfig.b();
        wineStyleFactsDaoConfig.b();
        wineStyleLevelDaoConfig.b();
        wineStyleLevelUpDaoConfig.b();
        wineStyleRelatedDaoConfig.b();
        wineTypeDaoConfig.b();
        wineryDaoConfig.b();
        wineryReviewDaoConfig.b();
        wineryStatisticsDaoConfig.b();
    }

    /**
     * Each getter returns its final field directly. None creates a DAO on demand, and none returns
     * null once the constructor has finished.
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

    public WineryStatisticsDao getWineryStatisticsDao() {
        return wineryStatisticsDao;
    }

}
