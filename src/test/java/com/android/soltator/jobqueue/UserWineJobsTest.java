/*
 * Sets up one of the user's wines in the local database, and often its copy on the TestBackend
 * server, then runs a job that changes it. Each test checks the posted event, the local rows and
 * the server documents. Most tests come in pairs: one for a wine that already has a server id, and
 * one for a wine with none, where the job must add the wine first. Jobs run in the app's job
 * manager; a callback added before each test releases a permit on jobsDone for each finished job,
 * and awaitJobsDone waits on those permits while idling the main looper. Server state is read back
 * through the app's REST client or through an empty PUT to TestBackend.
 */
package com.android.soltator.jobqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.CellarHistoryType;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.CellarHistory;
import com.android.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.Price;
import com.android.soltator.databasemanager.vivinomodels.UserCellar;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jobqueue.events.IdPairJob;
import com.android.soltator.jobqueue.events.RangeJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.vivino.jobqueue.AddPriceJob;
import com.android.vivino.jobqueue.SavePersonalNoteJob;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import soltator.web.app.TestBackend;

/**
 * The background jobs that change one of the user's wines (wishlist, note, price, drinking window,
 * cellar, removal), run by the app's job manager against the replacement backend.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWineJobsTest {

    /**
     * The signed-in user's id, also used as the user_id of every server wine that putServerWine
     * stores.
     */
    private static final long USER = 2000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Gets one permit for each job the manager reports done after this test's callback was added;
     * awaitJobsDone takes them.
     */
    private final Semaphore jobsDone = new Semaphore(0);
    private JobRunner runner;

    @Before
    public void signIn() throws Exception {
        runner = new JobRunner();
        TestBackend.signIn(USER);
        // The callback sits on the app-wide job manager and releases a permit for every finished
        // job, whichever job it is.
        MainApplication.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onDone(Job job) {
                jobsDone.release();
            }
        });
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(runner);
    }

    @Test
    public void wishlistMarksEveryRowOfTheVintageAndTheServerCopy() throws Exception {
        // Server wine 2101 for vintage 2102; locally there is a synced row for it and a second row
        // of the same vintage with no server id.
        putServerWine(2101, 2102, "");
        UserVintage wine = localWine(2101L, 2102);
        UserVintage sameVintage = localWine(null, 2102);

        // The wishlist job for the synced row posts a RangeJob, and one finished job is awaited
        // before the checks.
        RangeJob range = runner.run(new WishlistJob(wine), RangeJob.class);
        awaitJobsDone(1);

        assertEquals(2102L, range.vintageId.longValue());
        // The event pairs the server's vintage id with the local id of the row the job was given.
        assertEquals(wine.getLocal_id().longValue(), range.localVintageId);
        assertTrue(range.wishlisted);
        assertNotNull(serverWine(2101).getWishlisted_at());
        assertNotNull(reload(wine).getWishlisted_at());
        // The row that was not passed to the job is marked too, since it shares vintage 2102.
        assertNotNull(reload(sameVintage).getWishlisted_at());
    }

    @Test
    public void wishlistOfAWineNotOnTheServerAddsTheWineFirst() throws Exception {
        // No server document exists for this wine, and its server id is null.
        UserVintage wine = localWine(null, 2202);

        VintageIdJob added = runner.run(new WishlistJob(wine), VintageIdJob.class);
        awaitJobsDone(1);

        // The event's id is the wine's local id, posted once the wine has been added on the
        // server.
        assertEquals(wine.getLocal_id().longValue(), added.id);
        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        assertNotNull(stored.getWishlisted_at());
        // The server id assigned on adding reads back the new server copy, which holds the vintage
        // and the wishlist date.
        UserVintageBackend server = serverWine(stored.getId());
        assertEquals(2202L, server.getVintage_id().longValue());
        assertNotNull(server.getWishlisted_at());
    }

    @Test
    public void personalNoteIsSentToTheServerCopy() throws Exception {
        putServerWine(2301, 2302, "");
        UserVintage wine = localWine(2301L, 2302);
        // The note is saved locally before the job is built from the wine.
        wine.setPersonal_note("Bought in Alba");
        wine.update();

        SavePersonalNoteJob job = new SavePersonalNoteJob(wine);
        // An event of this class is awaited after the job is built and before it is added; run
        // then yields the next one, sent after the server update.
        runner.await(UserVintagesJob.class);
        UserVintagesJob sent = runner.run(job, UserVintagesJob.class);
        awaitJobsDone(1);

        // The event's first user vintage is the local row the note came from.
        assertEquals(wine.getLocal_id(), sent.userVintages.get(0).getLocal_id());
        assertEquals("Bought in Alba", serverWine(2301).getPersonal_note());
    }

    @Test
    public void personalNoteOfAWineNotOnTheServerAddsTheWineWithIt() throws Exception {
        UserVintage wine = localWine(null, 2352);
        wine.setPersonal_note("For the wedding");
        wine.update();

        SavePersonalNoteJob job = new SavePersonalNoteJob(wine);
        // As above, a VintageIdJob is awaited between building and adding the job, and run yields
        // the one from adding the wine.
        runner.await(VintageIdJob.class);
        runner.run(job, VintageIdJob.class);
        awaitJobsDone(1);

        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        // After the wine is added, the note stays on the local row and also reaches the new server
        // copy.
        assertEquals("For the wedding", stored.getPersonal_note());
        assertEquals("For the wedding", serverWine(stored.getId()).getPersonal_note());
    }

    @Test
    public void priceIsSentToTheServerCopy() throws Exception {
        putServerWine(2401, 2402, "");
        UserVintage wine = localWine(2401L, 2402);
        // The price row is stored first so the wine can refer to it, and then the wine is saved.
        wine.setLocal_price(localPrice(24.5));
        wine.update();

        UserVintagesJob sent = runner.run(new AddPriceJob(wine), UserVintagesJob.class);
        awaitJobsDone(1);

        assertEquals(wine.getLocal_id(), sent.userVintages.get(0).getLocal_id());
        UserVintageBackend server = serverWine(2401);
        assertEquals(24.5, server.price.getAmount(), 0);
        // The server gets both the amount 24.5 and the currency EUR.
        assertEquals("EUR", server.price.getCurrency().getCurrencyCode());
    }

    @Test
    public void priceOfAWineNotOnTheServerAddsTheWineWithItAndKeepsItsWindow() throws Exception {
        UserVintage wine = localWine(null, 2452);
        wine.setLocal_price(localPrice(31.0));
        // The window is set so the test can check that adding the wine keeps it.
        setWindow(wine, 2022, 2030);

        runner.run(new AddPriceJob(wine), VintageIdJob.class);
        awaitJobsDone(1);

        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        assertEquals(31.0, stored.getLocal_price().getAmount(), 0);
        // The window end of 2030, set before the job ran, is still on the reloaded row.
        assertEquals(2030, stored.getDrinkingWindow().getEnd_year());
        assertEquals(31.0, serverWine(stored.getId()).price.getAmount(), 0);
    }

    @Test
    public void notePriceAndWindowWaitWhileThePhotoIsStillBeingMatched() throws Exception {
        putServerWine(2501, 2502, "");
        // A label scan still being analyzed is stored and attached to the wine, which also has a
        // note, a price and a window waiting to be sent.
        LabelScan scan = new LabelScan();
        scan.setMatch_status(MatchStatus.Analyzing);
        scan.setUser_id(USER);
        SoltatorDatabaseHelper.labelScanDao.insert(scan);
        UserVintage wine = localWine(2501L, 2502);
        wine.setLabelScan(scan);
        wine.setPersonal_note("Label photo pending");
        wine.setLocal_price(localPrice(12.0));
        setWindow(wine, 2021, 2027);

        List<Job> jobs = Arrays.asList(new SavePersonalNoteJob(wine), new AddPriceJob(wine), new UpdateDrinkingWindowJob(wine));
        // The latches are made before any job is added, so no failed run or onDone can arrive
        // before the callback exists.
        CountDownLatch[] failedAndDone = watch(jobs);
        for (Job job : jobs) {
            MainApplication.getJobManager().addJobInBackground(job);
        }
        // Each of the three jobs must fail once, with a retry due, within 30 seconds; until then
        // the server copy has none of the three values.
        assertTrue(failedAndDone[0].await(30, TimeUnit.SECONDS));
        UserVintageBackend server = serverWine(2501);
        assertNull(server.getPersonal_note());
        assertNull(server.price);
        assertNull(server.drinking_window);

        // Marking the scan as matched is what lets the retried jobs go through.
        scan.setMatch_status(MatchStatus.Matched);
        scan.update();
        // Each job runs again after its back-off, which grows with every failed run.
        for (int i = 0; i < 600 && !failedAndDone[1].await(50, TimeUnit.MILLISECONDS); i++) {
            // Idling the main looper between waits lets main-thread work run while the jobs retry.
            ShadowLooper.idleMainLooper();
        }
        // Still above 0 after up to 600 waits of 50 ms, about 30 seconds, means some job never
        // finished.
        assertEquals(0, failedAndDone[1].getCount());

        server = serverWine(2501);
        assertEquals("Label photo pending", server.getPersonal_note());
        assertEquals(12.0, server.price.getAmount(), 0);
        assertEquals(2027, server.drinking_window.getEnd_year());
    }

    @Test
    public void localDrinkingWindowWinsOverTheServersAndIsPushed() throws Exception {
        // The server copy has a window from 2020 to 2030.
        putServerWine(2601, 2602, ",\"drinking_window\":{\"start_year\":2020,\"end_year\":2030}");
        UserVintage wine = localWine(2601L, 2602);
        // The local window ends in 2025.
        setWindow(wine, 2020, 2025);

        // Worked: the local 2020–2025 window and the server's 2020–2030 differ in the end year;
        // the local one is kept and pushed, so all three checks below expect 2025.
        UpdateDrinkingWindowJob.applyDrinkingWindow(wine, serverWine(2601));
        runner.await(UserVintagesJob.class);
        // Two UserVintagesJob events arrive, and the second carries the pushed window.
        UserVintagesJob pushed = runner.await(UserVintagesJob.class);
        awaitJobsDone(1);

        assertEquals(2025, pushed.userVintages.get(0).getDrinkingWindow().getEnd_year());
        assertEquals(2025, serverWine(2601).drinking_window.getEnd_year());
        assertEquals(2025, reload(wine).getDrinkingWindow().getEnd_year());
    }

    @Test
    public void missingLocalWindowTakesTheServers() throws Exception {
        putServerWine(2611, 2612, ",\"drinking_window\":{\"start_year\":2019,\"end_year\":2024}");
        // The local wine has no window, while the server's runs from 2019 to 2024.
        UserVintage wine = localWine(2611L, 2612);

        // One finished job is awaited before the local row is read back with the server's years.
        UpdateDrinkingWindowJob.applyDrinkingWindow(wine, serverWine(2611));
        awaitJobsDone(1);

        DrinkingWindow window = reload(wine).getDrinkingWindow();
        assertEquals(2019, window.getStart_year());
        assertEquals(2024, window.getEnd_year());
    }

    @Test
    public void drinkingWindowOfAWineNotOnTheServerAddsTheWineThenSetsIt() throws Exception {
        UserVintage wine = localWine(null, 2652);
        setWindow(wine, 2018, 2028);

        UpdateDrinkingWindowJob job = new UpdateDrinkingWindowJob(wine);
        // Same order as for the note: one VintageIdJob is awaited before the job is added.
        runner.await(VintageIdJob.class);
        runner.run(job, VintageIdJob.class);
        awaitJobsDone(1);

        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        assertEquals(2018, stored.getDrinkingWindow().getStart_year());
        assertEquals(2028, stored.getDrinkingWindow().getEnd_year());
        // The window reaches the server copy created for the wine.
        assertEquals(2028, serverWine(stored.getId()).drinking_window.getEnd_year());
    }

    @Test
    public void editedCellarRecordChangesTheTotalsAndTheServerRecord() throws Exception {
        putServerWine(2701, 2702, "");
        // Server record 2703 adds 4 bottles of vintage 2702, matching the local totals of 4 added
        // and 4 available.
        TestBackend.put(context, "cellars/2703", "{\"id\":2703,\"vintage_id\":2702,\"type\":\"add\",\"count\":4}");
        UserVintage wine = localWine(2701L, 2702);
        SoltatorDatabaseHelper.cellarHistoryDao.insert(new CellarHistory(2702L, 4, 0, 4));
        // The local record 2703 has been edited to 6 bottles with a comment.
        UserCellar record = new UserCellar(2703L, 2702L, CellarHistoryType.add, 6, "Case of six", new Date());
        SoltatorDatabaseHelper.userCellarDao.insert(record);

        // The 4 passed with the record is its count before the edit, as still held by the totals
        // and the server.
        VintageIdJob updated = runner.run(new UpdateCellarJob(record, 4, wine), VintageIdJob.class);
        awaitJobsDone(1);

        assertEquals(wine.getLocal_id().longValue(), updated.id);
        CellarHistory history = SoltatorDatabaseHelper.cellarHistoryDao.load(2702L);
        // Worked: the edit from 4 to 6 adds 2, so added goes from 4 to 6 and available from 4 to
        // 6, and the wine's cellar count follows at 6.
        assertEquals(6, history.getAdded());
        assertEquals(6, history.getAvailable());
        assertEquals(6, reload(wine).getCellar_count());
        JsonObject server = serverDocument("cellars/2703");
        // The server record takes the new count and the comment.
        assertEquals(6, server.get("count").getAsInt());
        assertEquals("Case of six", server.get("comment").getAsString());
    }

    @Test
    public void editedConsumptionMovesBottlesFromAvailableToConsumed() throws Exception {
        putServerWine(2711, 2712, "");
        TestBackend.put(context, "cellars/2713", "{\"id\":2713,\"vintage_id\":2712,\"type\":\"consume\",\"count\":1}");
        UserVintage wine = localWine(2711L, 2712);
        // Totals before the edit: 6 added, 1 consumed and 5 available.
        SoltatorDatabaseHelper.cellarHistoryDao.insert(new CellarHistory(2712L, 6, 1, 5));
        UserCellar record = new UserCellar(2713L, 2712L, CellarHistoryType.consume, 3, null, new Date());
        SoltatorDatabaseHelper.userCellarDao.insert(record);

        // The consumption record is edited from 1 bottle to 3.
        runner.run(new UpdateCellarJob(record, 1, wine), VintageIdJob.class);
        awaitJobsDone(1);

        CellarHistory history = SoltatorDatabaseHelper.cellarHistoryDao.load(2712L);
        // Worked: 2 more bottles are consumed, so consumed goes from 1 to 3 and available from 5
        // to 3, while added stays at 6.
        assertEquals(6, history.getAdded());
        assertEquals(3, history.getConsumed());
        assertEquals(3, history.getAvailable());
        assertEquals(3, reload(wine).getCellar_count());
        assertEquals(3, serverDocument("cellars/2713").get("count").getAsInt());
    }

    @Test
    public void editedCellarRecordOfAWineNotOnTheServerAddsTheWineFirst() throws Exception {
        // The server already holds cellar record 2753, although the wine has no server id.
        TestBackend.put(context, "cellars/2753", "{\"id\":2753,\"vintage_id\":2752,\"type\":\"add\",\"count\":1}");
        UserVintage wine = localWine(null, 2752);
        SoltatorDatabaseHelper.cellarHistoryDao.insert(new CellarHistory(2752L, 1, 0, 1));
        UserCellar record = new UserCellar(2753L, 2752L, CellarHistoryType.add, 2, null, new Date());
        SoltatorDatabaseHelper.userCellarDao.insert(record);

        // Here the event is an IdPairJob, unlike the VintageIdJob of the synced case.
        runner.run(new UpdateCellarJob(record, 1, wine), IdPairJob.class);
        awaitJobsDone(1);

        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        assertEquals(2752L, serverWine(stored.getId()).getVintage_id().longValue());
        // The server record takes the count 2 once the wine has been added.
        assertEquals(2, serverDocument("cellars/2753").get("count").getAsInt());
    }

    @Test
    public void boughtBottlesGoToTheTotalsAndBecomeAServerRecord() throws Exception {
        putServerWine(2801, 2802, "");
        // Another user's wine of the same vintage keeps its own count.
        TestBackend.put(context, "user_vintages/2809", "{\"id\":2809,\"user_id\":2999,\"vintage_id\":2802,\"cellar_count\":1}");
        UserVintage wine = localWine(2801L, 2802);
        // The bought record is stored locally with no server id before the job runs, and vintage
        // 2802 has no cellar totals yet.
        UserCellar record = boughtBottles(wine, 3);

        IdPairJob changed = runner.run(new AddCellarRecordJob(record, wine), IdPairJob.class);
        awaitJobsDone(1);

        // The event pairs vintage 2802 with the wine's local id.
        assertEquals(2802L, changed.vintageId.longValue());
        assertEquals(wine.getLocal_id().longValue(), changed.localId);
        CellarHistory history = SoltatorDatabaseHelper.cellarHistoryDao.load(2802L);
        // Worked: with no earlier totals, 3 bought bottles give 3 added and 3 available.
        assertEquals(3, history.getAdded());
        assertEquals(3, history.getAvailable());
        assertEquals(3, reload(wine).getCellar_count());
        // Only one row: the stored record was replaced by one carrying the server's id, not joined
        // by a second row.
        assertEquals(1, SoltatorDatabaseHelper.userCellarDao.count());
        UserCellar stored = SoltatorDatabaseHelper.userCellarDao.loadAll().get(0);
        assertNotEquals(record.getId(), stored.getId());
        // The replacement keeps the vintage id as its local cellar id.
        assertEquals(2802L, stored.getLocal_cellar_id().longValue());
        JsonObject server = serverDocument("cellars/" + stored.getId());
        assertEquals(2802, server.get("vintage_id").getAsLong());
        assertEquals("add", server.get("type").getAsString());
        assertEquals(3, server.get("count").getAsInt());
        assertEquals(3, serverWine(2801).getCellar_count());
        // The other user's wine of vintage 2802 keeps its count of 1.
        assertEquals(1, serverDocument("user_vintages/2809").get("cellar_count").getAsInt());
    }

    @Test
    public void boughtBottlesOfAWineNotOnTheServerAddTheWineFirst() throws Exception {
        UserVintage wine = localWine(null, 2852);
        UserCellar record = boughtBottles(wine, 2);

        // The event here is a VintageIdJob.
        runner.run(new AddCellarRecordJob(record, wine), VintageIdJob.class);
        awaitJobsDone(1);

        UserVintage stored = reload(wine);
        assertNotNull(stored.getId());
        assertEquals(2852L, serverWine(stored.getId()).getVintage_id().longValue());
        UserCellar cellar = SoltatorDatabaseHelper.userCellarDao.loadAll().get(0);
        // The cellar record on the server takes the count 2.
        assertEquals(2, serverDocument("cellars/" + cellar.getId()).get("count").getAsInt());
    }

    @Test
    public void removingAVintageDeletesEachOfItsWinesOnTheServerAndLocally() throws Exception {
        putServerWine(2901, 2902, "");
        // Three local rows of vintage 2902: one with a server copy, one with server id 2911 but no
        // document on the server, and one with no server id.
        UserVintage synced = localWine(2901L, 2902);
        localWine(2911L, 2902);
        localWine(null, 2902);

        // Starting from one row's local id, all three rows of its vintage are removed, and three
        // finished jobs are awaited.
        UserVintageHelper.removeSameVintage(synced.getLocal_id());
        awaitJobsDone(3);

        // Server copy 2901 now answers 404.
        assertEquals(404, RestClient.getInstance().restGoApi.getUserVintage(2901, null).execute().code());
        assertEquals(0, SoltatorDatabaseHelper.userVintageDao.count());
    }

    private UserVintage localWine(Long serverId, long vintageId) {
        // The insert gives the wine its local id, which reload and the events use; a null server
        // id marks a wine not yet on the server.
        UserVintage wine = new UserVintage();
        wine.setId(serverId);
        wine.setVintage_id(vintageId);
        wine.setCreated_at(new Date());
        SoltatorDatabaseHelper.userVintageDao.insert(wine);
        return wine;
    }

    private Price localPrice(double amount) {
        // The tests check only the amount and the EUR currency of this row.
        Price price = new Price(null, amount, Currency.getInstance("EUR"), 1, 1, false, null, new Date(), null);
        SoltatorDatabaseHelper.priceDao.insert(price);
        return price;
    }

    private void setWindow(UserVintage wine, int start, int end) {
        // The window is inserted first so it has the key the wine refers to, and then the wine is
        // saved with it.
        DrinkingWindow window = new DrinkingWindow(start, end, null);
        SoltatorDatabaseHelper.drinkingWindowDao.insert(window);
        wine.setDrinkingWindow(window);
        wine.update();
    }

    /** As the order confirmation stores the bottles it bought before queueing the job. */
    private UserCellar boughtBottles(UserVintage wine, int count) {
        UserCellar record = new UserCellar();
        // The vintage id goes in as the local cellar id, and no server id is set.
        record.setLocal_cellar_id(wine.getVintage_id());
        record.setType(CellarHistoryType.add);
        record.setCreated_at(new Date());
        record.setCount(count);
        SoltatorDatabaseHelper.userCellarDao.insert(record);
        return record;
    }

    private UserVintage reload(UserVintage wine) {
        // Clearing the session's entity cache makes the load read the row as the jobs left it in
        // the database.
        SoltatorDatabaseHelper.daoSession.clear();
        return SoltatorDatabaseHelper.userVintageDao.load(wine.getLocal_id());
    }

    private void putServerWine(long id, long vintageId, String more) throws Exception {
        // more is placed inside the object after vintage_id, so it must be empty or start with a
        // comma.
        TestBackend.put(context, "user_vintages/" + id,
                "{\"id\":" + id + ",\"user_id\":" + USER + ",\"vintage_id\":" + vintageId + more + "}");
    }

    private UserVintageBackend serverWine(long id) throws Exception {
        // Reads the server copy through the app's REST client, with null as the second argument.
        return RestClient.getInstance().restGoApi.getUserVintage(id, null).execute().body();
    }

    /** The document the server holds at a path (an empty PUT merges nothing and answers it). */
    private JsonObject serverDocument(String path) throws Exception {
        return new JsonParser().parse(TestBackend.put(context, path, "{}")).getAsJsonObject();
    }

    /**
     * Waits until this many jobs are done. (JobRunner.finish can't be used: JobManager.count throws
     * on the main thread, where the tests run, and leaves out the running job.)
     */
    private void awaitJobsDone(int jobs) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 seconds, idling the main looper before each.
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            // tryAcquire takes all the permits at once or none, so the call returns only when that
            // many jobs have finished; permits taken here don't count again in a later call.
            if (jobsDone.tryAcquire(jobs, 50, TimeUnit.MILLISECONDS)) {
                return;
            }
        }
        fail(jobs + " jobs not done");
    }

    /** Latches that count down as each of these jobs (and no other) has failed a run, and is done. */
    private CountDownLatch[] watch(List<Job> jobs) {
        final Set<String> ids = new HashSet<>();
        for (Job job : jobs) {
            ids.add(job.getId());
        }
        // add returns false for a job that has already failed once, so each job counts the first
        // latch down only once, however many retries it fails.
        final Set<String> failed = Collections.synchronizedSet(new HashSet<String>());
        // Both latches start at the number of distinct job ids, which is three for the photo test.
        final CountDownLatch[] latches = {new CountDownLatch(ids.size()), new CountDownLatch(ids.size())};
        MainApplication.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobRun(Job job, int resultCode) {
                if (resultCode == JobManagerCallback.RESULT_FAIL_WILL_RETRY && ids.contains(job.getId()) && failed.add(job.getId())) {
                    latches[0].countDown();
                }
            }

            @Override
            public void onDone(Job job) {
                if (ids.contains(job.getId())) {
                    latches[1].countDown();
                }
            }
        });
        return latches;
    }
}
