/*
 * Runs the app's sync jobs against TestBackend and checks what they leave in the local database,
 * in the preferences and in the events they post. Each test first seeds documents with
 * TestBackend.put under one path per server resource. It then runs the job through a JobRunner,
 * which yields an event of the class asked for, or through runToEnd when the job posts none.
 * Before each test the static data caches are expired, and after it the runner is unregistered
 * from the default EventBus, so every test starts with a fresh runner and fetches anew.
 */
package com.android.soltator.jobqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.FoodToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.GrapeToWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.KeywordDao;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.WineCritic;
import com.android.soltator.jobqueue.events.PriceAvailabilityJob;
import com.android.soltator.jobqueue.events.PriceRangeJob;
import com.android.soltator.jobqueue.events.StaticDataSyncJob;
import com.android.soltator.jobqueue.events.WineStylesJob;
import com.android.soltator.restmanager.vivinomodels.PriceRange;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.winedetails.keys.EmptyKey;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import soltator.web.app.TestBackend;

/** The reference data, critics, wine styles, winery wines and price range syncs, run in the app's job manager. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /**
     * Application context that TestBackend.put takes with every seeded document.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private JobRunner runner;

    @Before
    public void start() throws Exception {
        // A new runner per test; the previous test's runner was unregistered from the EventBus in
        // finish, so it receives no further events.
        runner = new JobRunner();
        // The sync queued at start has run: the tests' own runs fetch again.
        StaticDataSyncJob.expireAllCaches();
    }

    @After
    public void finish() {
        // JobRunner.finish() asks the job manager for its count, which it refuses on the main thread.
        EventBus.getDefault().unregister(runner);
    }

    @Test
    public void staticDataSyncStoresEveryReferenceTable() throws Exception {
        // One row per reference table, each with id 4001, is put on the server before the sync.
        seedReferenceData();

        runner.run(new StaticDataSyncJob(), EmptyKey.class);

        assertEquals("Italy", SoltatorDatabaseHelper.countryDao.load(4001L).getName());
        // The currency code string EUR comes back as a java.util.Currency.
        assertEquals("EUR", SoltatorDatabaseHelper.dbCurrencyDao.load(4001L).getCode().getCurrencyCode());
        assertEquals(25, SoltatorDatabaseHelper.wineStyleLevelDao.load(4001L).getThresholds_ratings_count().intValue());
        assertEquals("Nebbiolo", SoltatorDatabaseHelper.grapeDao.load(4001L).getName());
        assertEquals("Braised beef", SoltatorDatabaseHelper.foodDao.load(4001L).getName());
        assertEquals("Piedmont Barolo", SoltatorDatabaseHelper.wineStyleDao.load(4001L).getName());
        // The join rows come from the style's grapes and food arrays, each naming id 4001.
        assertEquals(1, SoltatorDatabaseHelper.grapeToWineStyleDao.queryBuilder()
                .where(GrapeToWineStyleDao.Properties.WineStyleId.eq(4001L), GrapeToWineStyleDao.Properties.GrapeId.eq(4001L)).count());
        assertEquals(1, SoltatorDatabaseHelper.foodToWineStyleDao.queryBuilder()
                .where(FoodToWineStyleDao.Properties.WineStyleId.eq(4001L), FoodToWineStyleDao.Properties.FoodId.eq(4001L)).count());
        assertEquals("Fortified test type", SoltatorDatabaseHelper.wineTypeDao.load(4001L).getName());
        assertEquals(750, SoltatorDatabaseHelper.volumeDao.load(4001L).getVolume_ml().intValue());
        assertEquals("barolo nebbiolo", SoltatorDatabaseHelper.keywordDao.queryBuilder()
                .where(KeywordDao.Properties.Id.eq(4001L)).unique().getKeyword());
    }

    @Test
    public void staticDataSyncRefetchesOnlyExpiredOrEmptyTables() throws Exception {
        seedReferenceData();
        runner.run(new StaticDataSyncJob(), EmptyKey.class);
        // These PUTs change only the name or volume of documents already on the server; the second
        // sync shows which tables were fetched again.
        TestBackend.put(context, "countries/4001", "{\"name\":\"Italia\"}");
        TestBackend.put(context, "grapes/4001", "{\"name\":\"Spanna\"}");
        TestBackend.put(context, "volumes/4001", "{\"volume_ml\":1500}");
        // The emptied grapes table is fetched again even though its cache has not expired.
        SoltatorDatabaseHelper.grapeDao.deleteAll();
        // Moving volumes_next_update one millisecond into the past marks only the volumes cache as
        // expired.
        MainApplication.getWineListPreferences().edit().putLong("volumes_next_update", System.currentTimeMillis() - 1).commit();

        runner.run(new StaticDataSyncJob(), EmptyKey.class);

        // Clearing the session's entity cache makes the loads below read rows from the database,
        // not entities held since the first run.
        SoltatorDatabaseHelper.daoSession.clear();
        // Worked: countries is neither empty nor expired, so it keeps Italy; grapes was emptied
        // and gets Spanna; volumes had expired and gets 1500.
        assertEquals("Italy", SoltatorDatabaseHelper.countryDao.load(4001L).getName());
        assertEquals("Spanna", SoltatorDatabaseHelper.grapeDao.load(4001L).getName());
        assertEquals(1500, SoltatorDatabaseHelper.volumeDao.load(4001L).getVolume_ml().intValue());
    }

    @Test
    public void wineCriticsAreStoredWithTheirImage() throws Exception {
        TestBackend.put(context, "wine_critics/4001", "{\"id\":4001,\"name\":\"Anna Rossi\",\"rank\":2,\"score_type\":1,\"score_max\":100,"
                + "\"image\":{\"location\":\"//images.example.com/critic4001.jpg\",\"variations\":{\"small\":\"//images.example.com/critic4001_s.jpg\"}}}");

        // The critics job posts no event, so runToEnd waits for the job manager's onDone instead
        // of a runner event.
        runToEnd(new WineCriticsJob());

        WineCritic critic = SoltatorDatabaseHelper.wineCriticDao.load(4001L);
        assertEquals("Anna Rossi", critic.getName());
        assertEquals(100, critic.getScore_max());
        // The critic keeps the image location as its image id, and the image row is stored under
        // that same location.
        assertEquals("//images.example.com/critic4001.jpg", critic.getImage_id());
        assertNotNull(SoltatorDatabaseHelper.wineImageDao.load("//images.example.com/critic4001.jpg"));
    }

    @Test
    public void userWineStylesAreStoredAndPostedWithTheCataloguePadded() throws Exception {
        signIn(4001L);
        // Two styles are in the catalogue, but the user has ratings only for 4011.
        TestBackend.put(context, "wine-styles/4011", "{\"id\":4011,\"name\":\"Tuscan Chianti\"}");
        TestBackend.put(context, "wine-styles/4012", "{\"id\":4012,\"name\":\"Rhone Syrah\"}");
        TestBackend.put(context, "users/4001/wine-styles/4011", "{\"style_id\":4011,\"ratings_count\":3,\"ratings_average\":4.2,"
                + "\"rankings\":{\"country\":{\"current_rank\":7,\"previous_rank\":9}}}");

        // run yields the first WineStylesJob; the one checked is the next, awaited after it.
        runner.run(new UserWineStylesJob(), WineStylesJob.class);
        WineStylesJob event = runner.await(WineStylesJob.class);

        assertEquals(4001L, event.userId);
        // The event carries only the style the user rated, with its country ranking taken from the
        // nested rankings object.
        assertEquals(1, event.userWineStyles.size());
        UserWineStyle style = event.userWineStyles.get(0);
        assertEquals(4011L, style.getStyle_id());
        assertEquals(3, style.getRatings_count());
        assertEquals(7, style.getCountryRanking().getCurrent_rank());
        // Style 4012 still gets a local row for the user, although the event leaves it out.
        assertEquals(1, userStyles(4001L, 4012L).size());
    }

    @Test
    public void userWineStylesRunAgainPostsTheCachedOnesFirstThenReplacesThem() throws Exception {
        signIn(4002L);
        TestBackend.put(context, "wine-styles/4021", "{\"id\":4021,\"name\":\"Mosel Riesling\"}");
        TestBackend.put(context, "users/4002/wine-styles/4021", "{\"style_id\":4021,\"ratings_count\":2}");
        runner.run(new UserWineStylesJob(), WineStylesJob.class);
        runner.await(WineStylesJob.class);
        // The PUT merges a new ratings count into the user's style 4021 on the server.
        TestBackend.put(context, "users/4002/wine-styles/4021", "{\"ratings_count\":5}");

        WineStylesJob cached = runner.run(new UserWineStylesJob(), WineStylesJob.class);
        WineStylesJob refreshed = runner.await(WineStylesJob.class);

        // Worked: the first event of the second run has the count 2 stored by the first run, and
        // the next event has the server's 5.
        assertEquals(2, cached.userWineStyles.get(0).getRatings_count());
        assertEquals(5, refreshed.userWineStyles.get(0).getRatings_count());
        // The refresh replaces the row rather than adding a second one for the same user and
        // style.
        assertEquals(1, userStyles(4002L, 4021L).size());
    }

    @Test
    public void wineryWinesAreStoredWithTheirVintagesAndAnnounced() throws Exception {
        TestBackend.put(context, "wineries/4001/wines/4101", "{\"id\":4101,\"name\":\"Barbaresco Asili\",\"best_vintage\":{\"id\":4201,\"year\":\"2016\"}}");

        // The job gets the winery id 4001 and two false flags, and its event is a
        // PriceAvailabilityJob.
        PriceAvailabilityJob event = runner.run(new WineryWinesJob(4001L, false, false), PriceAvailabilityJob.class);

        // The event's id is the winery's id, and its response is null.
        assertEquals(4001L, event.id.longValue());
        assertNull(event.response);
        SoltatorDatabaseHelper.daoSession.clear();
        // The wine row gets the job's winery id, and its best vintage 4201 is stored with wine id
        // 4101.
        assertEquals(4001L, SoltatorDatabaseHelper.wineDao.load(4101L).getWinery_id().longValue());
        assertEquals(4101L, SoltatorDatabaseHelper.vintageDao.load(4201L).getWine_id());
    }

    @Test
    public void priceRangeIsStoredAndAnIncompleteOneKeepsTheStoredRange() throws Exception {
        TestBackend.put(context, "vintages/explore/_price_range",
                "{\"currency\":\"EUR\",\"defaults\":{\"minimum\":5,\"maximum\":60},\"price_range\":{\"minimum\":0,\"maximum\":400}}");

        // A response with currency, defaults and range enables the price range, and the range is
        // stored as JSON in the price_range preference.
        assertTrue(runner.run(new PriceRangeSyncJob(), PriceRangeJob.class).enabled);
        PriceRange stored = RestClient.gson.fromJson(RestClient.getInstance().getPreferences().getString("price_range", null), PriceRange.class);
        assertEquals(400, stored.price_range.maximum);
        assertEquals(60, stored.defaults.maximum);

        // This response has null defaults and no currency.
        TestBackend.put(context, "vintages/explore/_price_range", "{\"defaults\":null,\"price_range\":{\"minimum\":0,\"maximum\":900}}");
        // Worked: the event is disabled and the stored maximum stays 400 from the first response,
        // not 900 from this one.
        assertFalse(runner.run(new PriceRangeSyncJob(), PriceRangeJob.class).enabled);
        stored = RestClient.gson.fromJson(RestClient.getInstance().getPreferences().getString("price_range", null), PriceRange.class);
        assertEquals(400, stored.price_range.maximum);
    }

    private void seedReferenceData() throws Exception {
        // Each document has id 4001, and the wine style's grapes and food refer to the grape and
        // food of the same id.
        TestBackend.put(context, "countries/4001", "{\"id\":4001,\"code\":\"zz\",\"name\":\"Italy\",\"wines_count\":1200}");
        TestBackend.put(context, "currencies/4001", "{\"id\":4001,\"code\":\"EUR\"}");
        TestBackend.put(context, "wine-styles/_levels/4001", "{\"id\":4001,\"name\":\"Connoisseur\",\"thresholds\":{\"ratings_count\":25}}");
        TestBackend.put(context, "grapes/4001", "{\"id\":4001,\"name\":\"Nebbiolo\",\"seo_name\":\"nebbiolo\",\"wines_count\":80}");
        TestBackend.put(context, "foods/4001", "{\"id\":4001,\"name\":\"Braised beef\"}");
        TestBackend.put(context, "wine-styles/4001", "{\"id\":4001,\"name\":\"Piedmont Barolo\",\"grapes\":[{\"id\":4001,\"typically\":1}],"
                + "\"food\":[{\"id\":4001}],\"interesting_facts\":[\"Aged three years\"]}");
        TestBackend.put(context, "wine-types/4001", "{\"id\":4001,\"name\":\"Fortified test type\"}");
        TestBackend.put(context, "volumes/4001", "{\"id\":4001,\"name\":\"Bottle\",\"short_name\":\"btl\",\"volume_ml\":750}");
        TestBackend.put(context, "keywords/4001", "{\"id\":4001,\"keyword\":\"barolo\u00A0nebbiolo\",\"transliteration\":\"barolo nebbiolo\",\"weight\":9,\"type\":\"wine\"}");
    }

    /** For a job that posts no event: adds it and waits until the job manager is done with it. */
    private void runToEnd(Job job) throws InterruptedException {
        // Counted down once, when this job's onDone arrives.
        final CountDownLatch done = new CountDownLatch(1);
        final String jobId = job.getId();
        // The callback hears every job the manager finishes, so it compares ids and ignores the
        // others.
        MainApplication.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job finished) {
                if (finished.getId().equals(jobId)) {
                    done.countDown();
                }
            }
        });
        MainApplication.getJobManager().addJobInBackground(job);
        // Up to 200 waits of 50 ms, about 10 seconds; idling the main looper between waits lets
        // work posted to the main thread run while the job finishes.
        for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            ShadowLooper.idleMainLooper();
        }
        // A count still at 1 means the job was not done within the waits.
        assertEquals("job not done", 0, done.getCount());
    }

    private void signIn(long userId) {
        TestBackend.signIn(userId);
    }

    private List<UserWineStyle> userStyles(long userId, long styleId) {
        // All of the user's rows for one style; more than one would mean duplicates.
        return SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.User_id.eq(userId), UserWineStyleDao.Properties.Style_id.eq(styleId)).list();
    }
}
