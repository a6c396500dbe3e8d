/*
 * Robolectric tests that run the review, like, label-edit, vintage-change and place jobs through
 * the app's job manager against the replacement backend. Before each test a JobRunner is started
 * and user 3000 is signed in; after it, the queue is drained. Each test seeds local rows and
 * server documents with ids in its own range (3010s, 3020s and so on), because the database and
 * backend state are shared. It then adds the job and waits for the event the job posts. Finally it
 * compares the local DAO rows with the server's copy, read back through the Retrofit interface or
 * by a raw HTTP request.
 */
package com.android.soltator.jobqueue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.soltator.MainApplication;
import com.android.soltator.database.RequestHeaders;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.vivinomodels.Activity;
import com.android.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.Place;
import com.android.soltator.databasemanager.vivinomodels.Review;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.android.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Wine;
import com.android.soltator.jobqueue.events.IdJob;
import com.android.soltator.jobqueue.events.NullableIdJob;
import com.android.soltator.jobqueue.events.UserVintagesJob;
import com.android.soltator.jobqueue.events.ValidatedLabelScanListJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jobqueue.events.WineStylesJob;
import com.android.soltator.requestbodies.AddPlaceBody;
import com.android.soltator.restmanager.jsonModels.LikeBasic;
import com.android.soltator.restmanager.vivinomodels.LabelScanBackend;
import com.android.soltator.restmanager.vivinomodels.ReviewBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.SoltatorGoRestInterface;
import com.android.vivino.jobqueue.AddPlaceJob;
import com.android.vivino.jobqueue.AddReviewJob;
import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.callback.JobManagerCallback;
import com.birbit.android.jobqueue.callback.JobManagerCallbackAdapter;
import com.birbit.android.jobqueue.CancelReason;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** Review, like, label, vintage-change and place jobs, run by the app's job manager against the replacement backend. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {

    /**
     * Used both to sign in and as the user_id of seeded rows and server documents, so jobs act on
     * this user's data.
     */
    private static final long USER = 3000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's own Retrofit interface, used here only to read back what the jobs left on the
     * server.
     */
    private final SoltatorGoRestInterface api = RestClient.getInstance().restGoApi;
    private JobRunner runner;

    @Before
    public void signIn() throws Exception {
        // The runner starts the backend and registers on the event bus before any job is added, so
        // no event posted by a job is lost.
        runner = new JobRunner();
        TestBackend.signIn(USER);
    }

    @After
    public void drainQueue() throws Exception {
        // Waits until the manager's job count reaches zero, so jobs still queued by one test are
        // less likely to act during the next.
        runner.finish();
    }

    @Test
    public void saveReviewSendsTheEditedRatingAndNoteAndRefreshesItsWine() throws Exception {
        // Vintage 3010 has no local style, but the server's vintage document gives its wine style
        // 3014; the review 3013 is already on the server with rating 3.0.
        vintage(3010, 3011, null);
        UserVintage userVintage = userVintage(3012L, 3010);
        TestBackend.put(context, "vintages/3010", "{\"id\":3010,\"wine\":{\"id\":3011,\"style_id\":3014}}");
        TestBackend.put(context, "reviews/3013", "{\"id\":3013,\"rating\":3.0,\"note\":\"closed\"}");
        TestBackend.put(context, "user_vintages/3012", "{\"id\":3012,\"user_id\":" + USER + ",\"vintage_id\":3010,"
                + "\"review\":{\"id\":3013,\"rating\":3.0,\"note\":\"closed\"}}");
        Review review = new Review(null, 3013L, 3.0f, "closed", null, new Date(), 3012L, USER, 3010L, null);
        SoltatorDatabaseHelper.reviewDao.insert(review);

        // Only the in-memory object is edited; the job carries the new rating 4.5 and note to both
        // the database and the server.
        review.setRating(4.5f);
        review.setNote("opened up");
        UserVintagesJob changed = runner.run(new SaveReviewJob(review), UserVintagesJob.class);

        assertEquals(userVintage.getLocal_id(), changed.userVintages.get(0).getLocal_id());
        // await searches every event kept since registration, so this vintage id event is found
        // even if it was posted before the user vintages event.
        assertEquals(3010L, runner.await(NullableIdJob.class).id.longValue());
        ReviewBackend onServer = api.getReview(3013).execute().body();
        assertEquals(4.5f, onServer.getRating(), 0f);
        assertEquals("opened up", onServer.getNote());
        assertEquals("opened up", SoltatorDatabaseHelper.reviewDao.load(review.getLocal_id()).getNote());
        assertEquals("opened up", api.getUserVintage(3012, null).execute().body().review.getNote());
        // The user's standing in the wine's style counts the changed rating.
        JsonObject style = new JsonParser().parse(TestBackend.put(context, "users/" + USER + "/wine-styles/3014", "{}")).getAsJsonObject();
        // The response to the empty put is read as the style document: one rating averaging 4.5,
        // the edited value, not the old 3.0.
        assertEquals(1, style.get("ratings_count").getAsInt());
        assertEquals(4.5, style.get("ratings_average").getAsDouble(), 0);
    }

    @Test
    public void addReviewCountsTheRatingAtOnceThenCreatesItOnTheServerAndTakesTheServersStyle() throws Exception {
        // Wine 3021 has style 3022, and a row for a different style already holds local id 41.
        vintage(3020, 3021, 3022L);
        UserVintage userVintage = userVintage(3023L, 3020);
        SoltatorDatabaseHelper.userWineStyleDao.insert(new UserWineStyle(41L, 3029L, 1L, 3999L, 2, 3f, null, null));
        // The server's style document differs from what the app counts locally: 7 ratings and
        // country rank 12.
        TestBackend.put(context, "users/" + USER + "/wine-styles/3022",
                "{\"style_id\":3022,\"ratings_count\":7,\"ratings_average\":3.9,\"rankings\":{\"country\":{\"current_rank\":12}}}");
        Review review = new Review(null, null, 4f, "silky", null, new Date(), null, USER, 3020L, null);

        // Constructing the job already counts the rating: a new style row (local id 42, after the
        // existing 41) holds 1 rating averaging 4, before the job runs.
        AddReviewJob job = new AddReviewJob(userVintage, review);
        UserWineStyle counted = style(3022);
        assertEquals(42L, counted.getLocal_id().longValue());
        assertEquals(1, counted.getRatings_count());
        assertEquals(4f, counted.getRatings_average(), 0f);

        // Once the review is created, the local style row is replaced by the server's values, and
        // the posted event carries them too.
        WineStylesJob styles = runner.run(job, WineStylesJob.class);

        // The stored review now has a server id and the server id 3023 of its user vintage, and
        // the user vintage points back to it by its local id.
        Review stored = SoltatorDatabaseHelper.reviewDao.load(review.getLocal_id());
        assertNotNull(stored.getId());
        assertEquals(3023L, stored.getUser_vintage_id().longValue());
        assertEquals(review.getLocal_id(), SoltatorDatabaseHelper.userVintageDao.load(userVintage.getLocal_id()).getReview_id());
        ReviewBackend onServer = api.getReview(stored.getId()).execute().body();
        assertEquals(4f, onServer.getRating(), 0f);
        assertEquals("silky", onServer.getNote());
        assertEquals(3023L, onServer.getUser_vintage_id().longValue());
        UserWineStyle fromServer = style(3022);
        assertEquals(7, fromServer.getRatings_count());
        assertEquals(12, fromServer.getCountryRanking().getCurrent_rank());
        assertEquals(7, styles.userWineStyles.get(0).getRatings_count());
    }

    @Test
    public void addReviewOfAWineWithoutServerIdAddsTheWineFirst() throws Exception {
        // The user vintage has no server id, so the job must add it first, before the review can
        // reference it.
        vintage(3030, 3031, null);
        UserVintage userVintage = userVintage(null, 3030);
        Review review = new Review(null, null, 3.5f, "young", null, new Date(), null, USER, 3030L, null);

        UserVintagesJob changed = runner.run(new AddReviewJob(userVintage, review), UserVintagesJob.class);

        UserVintage added = SoltatorDatabaseHelper.userVintageDao.load(userVintage.getLocal_id());
        assertNotNull(added.getId());
        // The event carries the user vintage with its new server id, and the review on the server
        // points to that same id.
        assertEquals(added.getId(), changed.userVintages.get(0).getId());
        UserVintageBackend onServer = api.getUserVintage(added.getId(), null).execute().body();
        assertEquals(3030L, onServer.getVintage_id().longValue());
        Review stored = SoltatorDatabaseHelper.reviewDao.load(review.getLocal_id());
        assertEquals(added.getId(), api.getReview(stored.getId()).execute().body().getUser_vintage_id());
    }

    @Test
    public void addReviewWhoseWineCouldNotBeAddedIsRetried() throws Exception {
        // A local wine without a server id, so the job's first request is to add the user vintage.
        vintage(3050, 3051, null);
        UserVintage userVintage = userVintage(null, 3050);
        Review review = new Review(null, null, 3f, "tight", null, new Date(), null, USER, 3050L, null);
        AddReviewJob job = new AddReviewJob(userVintage, review);
        // The session has expired, so the server refuses to add the wine.
        RequestHeaders.addHeader("Authorization", "Bearer expired");
        // The callback is registered before the job is added, so the first, failing run is
        // counted; only this job's RESULT_FAIL_WILL_RETRY counts down.
        CountDownLatch failed = new CountDownLatch(1);
        MainApplication.getJobManager().addCallback(new JobManagerCallbackAdapter() {
            @Override
            public void onJobRun(Job run, int resultCode) {
                if (run.getId().equals(job.getId()) && resultCode == JobManagerCallback.RESULT_FAIL_WILL_RETRY) {
                    failed.countDown();
                }
            }
        });
        MainApplication.getJobManager().addJobInBackground(job);
        // Up to 10 seconds for the failed run with a retry still pending.
        assertTrue(failed.await(10, TimeUnit.SECONDS));

        // Signing in again lets the retried run through; it ends with the review holding a server
        // id.
        TestBackend.signIn(USER);
        runner.await(UserVintagesJob.class);
        assertNotNull(SoltatorDatabaseHelper.reviewDao.load(review.getLocal_id()).getId());
    }

    @Test
    public void addReviewOfAVintageWhoseWineIsNotStoredIsSent() throws Exception {
        // Only the vintage row is stored; its wine 3041 has no local row, and the review must
        // still be sent.
        Vintage vintage = new Vintage();
        vintage.setId(3040);
        vintage.setWine_id(3041);
        SoltatorDatabaseHelper.vintageDao.insert(vintage);
        UserVintage userVintage = userVintage(3043L, 3040);
        Review review = new Review(null, null, 4f, "fresh", null, new Date(), null, USER, 3040L, null);

        runner.run(new AddReviewJob(userVintage, review), UserVintagesJob.class);

        assertNotNull(SoltatorDatabaseHelper.reviewDao.load(review.getLocal_id()).getId());
    }

    @Test
    public void likeCountsAtOnceAndKeepsTheServersLikeId() throws Exception {
        // Activity 3100 starts with 2 likes.
        activity(3100, 2);

        // The constructor counts the like at once (2 becomes 3) and stores -1 as the like id until
        // the server assigns one.
        LikeActivityJob job = new LikeActivityJob(Long.valueOf(3100));
        assertEquals(3, SoltatorDatabaseHelper.activityStatisticsDao.load(3100L).getLikes_count());
        assertEquals(-1L, SoltatorDatabaseHelper.userContextDao.load(3100L).getLike_id().longValue());

        // A like of another test's activity may still be told meanwhile: the one of this activity is awaited.
        MainApplication.getJobManager().addJobInBackground(job);
        // Each await removes the event it returns, so IdJob events of other activities are
        // consumed one by one until the one for 3100 arrives.
        while (runner.await(IdJob.class).id != 3100L) {
            continue;
        }

        // The -1 has been replaced by the id of the one like the server holds for the activity.
        long likeId = SoltatorDatabaseHelper.userContextDao.load(3100L).getLike_id();
        LikeBasic[] likes = api.getActivityLikes(3100, 0, 10).execute().body();
        assertEquals(1, likes.length);
        assertEquals(likes[0].id, likeId);
    }

    @Test
    public void cancelledLikeIsTakenBack() throws Exception {
        // onCancel is called directly, without running the job, so only the constructor's local
        // changes have to be undone.
        activity(3110, 5);
        LikeActivityJob job = new LikeActivityJob(Long.valueOf(3110));

        job.onCancel(CancelReason.REACHED_RETRY_LIMIT, new IOException("offline"));

        // Clearing the cache makes the loads below read the rows the cancel left in the database:
        // likes back from 6 to 5, the user context row removed, the activity kept.
        SoltatorDatabaseHelper.daoSession.clear();
        assertEquals(5, SoltatorDatabaseHelper.activityStatisticsDao.load(3110L).getLikes_count());
        assertNull(SoltatorDatabaseHelper.userContextDao.load(3110L));
        assertNotNull(SoltatorDatabaseHelper.activityDao.load(3110L));
    }

    @Test
    public void editLabelAddsTheUserVintageOnTheServerAndLinksTheLocalOne() throws Exception {
        // The scan has server id 3202 and vintage 3200; the user vintage is only local and is
        // linked to the scan's local row.
        vintage(3200, 3201, null);
        TestBackend.put(context, "scans/label/3202", "{\"id\":3202,\"user_id\":3000,\"vintage_id\":3200,\"match_status\":\"Matched\"}");
        LabelScan scan = labelScan(3202L, null, 3200L);
        UserVintage userVintage = new UserVintage();
        userVintage.setCreated_at(new Date());
        userVintage.setLabelScan(scan);
        userVintage.setVintage_id(scan.getVintage_id());
        SoltatorDatabaseHelper.userVintageDao.insert(userVintage);

        ValidatedLabelScanListJob validated = runner.run(new EditLabelJob(userVintage, true, false), ValidatedLabelScanListJob.class);

        // The validated list holds the same local scan row, and the vintage id event carries the
        // user vintage's local id, not a vintage id.
        assertEquals(scan.getLocal_id(), validated.labelScans.get(0).getLocal_id());
        assertEquals(userVintage.getLocal_id().longValue(), runner.await(VintageIdJob.class).id);
        UserVintage linked = SoltatorDatabaseHelper.userVintageDao.load(userVintage.getLocal_id());
        LabelScanBackend scanOnServer = api.getLabel(3202L).execute().body();
        // The server's scan and the local user vintage now agree on the user vintage's server id,
        // and it records label 3202 and vintage 3200.
        assertEquals(scanOnServer.getUser_vintage_id(), linked.getId());
        assertEquals(3202L, linked.getLabel_id().longValue());
        UserVintageBackend onServer = api.getUserVintage(linked.getId(), null).execute().body();
        assertEquals(3202L, onServer.getLabel_id().longValue());
        assertEquals(3200L, onServer.getVintage_id().longValue());
    }

    @Test
    public void editLabelStartingMatchingFindsTheScanByProcessingIdAndKeepsTheLocalVintage() throws Exception {
        // On the server, scan 3210 can be matched to the local one only through processing id
        // "p-3210"; its vintage 3211 differs from the local 3212.
        TestBackend.put(context, "scans/label/3210",
                "{\"id\":3210,\"user_id\":3000,\"processing_id\":\"p-3210\",\"vintage_id\":3211,\"match_status\":\"Matched\"}");
        LabelScan scan = labelScan(null, "p-3210", 3212L);
        UserVintage userVintage = new UserVintage();
        userVintage.setCreated_at(new Date());
        userVintage.setLabelScan(scan);
        SoltatorDatabaseHelper.userVintageDao.insert(userVintage);

        // Constructing the job sets the local scan to InProgress at once, before it runs.
        EditLabelJob job = new EditLabelJob(scan, userVintage, true, true);
        assertEquals(MatchStatus.InProgress, SoltatorDatabaseHelper.labelScanDao.load(scan.getLocal_id()).getMatch_status());
        runner.run(job, ValidatedLabelScanListJob.class);

        // After the run the server scan is InProgress too; the local scan gets server id 3210 but
        // keeps its own vintage 3212, not the server's 3211.
        LabelScanBackend scanOnServer = api.getLabel(3210L).execute().body();
        assertEquals(MatchStatus.InProgress, scanOnServer.getMatch_status());
        SoltatorDatabaseHelper.daoSession.clear();
        LabelScan stored = SoltatorDatabaseHelper.labelScanDao.load(scan.getLocal_id());
        assertEquals(3210L, stored.getId().longValue());
        assertEquals(3212L, stored.getVintage_id().longValue());
        assertEquals(scanOnServer.getUser_vintage_id(), SoltatorDatabaseHelper.userVintageDao.load(userVintage.getLocal_id()).getId());
    }

    @Test
    public void changeVintageMovesTheUserVintageOnTheServer() throws Exception {
        // Both vintages belong to wine 3301, and user vintage 3303 is stored on the server under
        // vintage 3300.
        vintage(3300, 3301, null);
        Vintage newVintage = vintage(3302, 3301, null);
        TestBackend.put(context, "user_vintages/3303", "{\"id\":3303,\"vintage_id\":3300}");
        UserVintage userVintage = userVintage(3303L, 3300);

        // The local row still holds vintage 3300 until changeVintage saves it.
        userVintage.setLocal_vintage(newVintage);
        changeVintage(userVintage);
        runner.await(UserVintagesJob.class);

        // The user vintages event comes first, then a vintage id event with the user vintage's
        // local id; the server now files it under 3302.
        assertEquals(userVintage.getLocal_id().longValue(), runner.await(VintageIdJob.class).id);
        assertEquals(3302L, api.getUserVintage(3303, null).execute().body().getVintage_id().longValue());
    }

    @Test
    public void changeVintageOfAWineWithoutServerIdAddsItUnderTheNewVintage() throws Exception {
        // The user vintage has no server id, and its note is saved before the change so the job
        // can send it.
        vintage(3310, 3311, null);
        Vintage newVintage = vintage(3312, 3311, null);
        UserVintage userVintage = userVintage(null, 3310);
        userVintage.setPersonal_note("from the cellar");
        userVintage.update();

        userVintage.setLocal_vintage(newVintage);
        changeVintage(userVintage);
        UserVintagesJob changed = runner.await(UserVintagesJob.class);

        // The wine was added on the server directly under the new vintage 3312, with its note and
        // the same server id as in the event.
        UserVintage added = SoltatorDatabaseHelper.userVintageDao.load(userVintage.getLocal_id());
        assertNotNull(added.getId());
        assertEquals(added.getId(), changed.userVintages.get(0).getId());
        assertEquals(3312L, added.getVintage_id().longValue());
        UserVintageBackend onServer = api.getUserVintage(added.getId(), null).execute().body();
        assertEquals(3312L, onServer.getVintage_id().longValue());
        assertEquals("from the cellar", onServer.getPersonal_note());
    }

    @Test
    public void addPlaceUploadsALocationWithItsCountryCodeAndCategoryConstant() throws Exception {
        // The country is given as the name "Germany" and is expected on the server and locally as
        // the code "de".
        Address address = new Address();
        address.street = "Hauptstrasse 1";
        address.country = "Germany";
        Place place = new Place(null, null, "Enoteca Uno", "Wine bar", address, "http://uno.example", 52.5, 13.4,
                "4b3210", null, 0, 0, 0, false, false);
        SoltatorDatabaseHelper.placeDao.insert(place);

        // The location upload keeps the Foursquare reference and marks the place as not online.
        Place uploaded = upload(place, AddPlaceBody.Type.location);

        assertEquals("de", uploaded.getAddress().country);
        assertEquals("4b3210", uploaded.getFoursquare());
        assertFalse(uploaded.getOnline());
        JsonObject onServer = serverDocument("places/" + uploaded.getId());
        assertEquals(USER, onServer.get("user_id").getAsLong());
        // The category "Wine bar" is sent in its constant form "wine_bar".
        assertEquals("wine_bar", onServer.get("category").getAsString());
        assertEquals("de", onServer.getAsJsonObject("address").get("country").getAsString());
        assertEquals("4b3210", onServer.getAsJsonObject("references").get("foursquare").getAsString());
    }

    @Test
    public void addPlaceUploadsAnOnlineShopWithoutAddressOrReference() throws Exception {
        // No address, yet a Foursquare value is set; the online shop upload must send no
        // references.
        Place place = new Place(null, null, "Vini Online", "Wine shop", null, "http://vini.example", 45.0, 9.0,
                "4b3220", null, 0, 0, 0, false, false);
        SoltatorDatabaseHelper.placeDao.insert(place);

        Place uploaded = upload(place, AddPlaceBody.Type.onlineshop);

        assertTrue(uploaded.getOnline());
        JsonObject onServer = serverDocument("places/" + uploaded.getId());
        // Unlike a location, the shop's category "Wine shop" reaches the server unchanged.
        assertEquals("onlineshop", onServer.get("type").getAsString());
        assertEquals("Wine shop", onServer.get("category").getAsString());
        assertFalse(onServer.has("references"));
    }

    /**
     * insertOrReplace lets two vintages share one wine (3301 for 3300 and 3302); the vintage
     * itself is inserted plainly, so a repeated vintage id fails.
     */
    private Vintage vintage(long id, long wineId, Long styleId) {
        Wine wine = new Wine();
        wine.setId(wineId);
        wine.setName("Wine " + wineId);
        wine.setStyle_id(styleId);
        SoltatorDatabaseHelper.wineDao.insertOrReplace(wine);
        Vintage vintage = new Vintage();
        vintage.setId(id);
        vintage.setYear("2016");
        vintage.setWine_id(wineId);
        SoltatorDatabaseHelper.vintageDao.insert(vintage);
        return vintage;
    }

    /**
     * A null serverId stands for a wine that was never sent to the server.
     */
    private UserVintage userVintage(Long serverId, long vintageId) {
        UserVintage userVintage = new UserVintage();
        userVintage.setId(serverId);
        userVintage.setVintage_id(vintageId);
        userVintage.setCreated_at(new Date());
        SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
        return userVintage;
    }

    /**
     * Every scan is stored as Matched and as USER's, whatever its server id or processing id.
     */
    private LabelScan labelScan(Long id, String processingId, Long vintageId) {
        LabelScan scan = new LabelScan();
        scan.setId(id);
        scan.setProcessing_id(processingId);
        scan.setVintage_id(vintageId);
        scan.setUser_id(USER);
        scan.setMatch_status(MatchStatus.Matched);
        SoltatorDatabaseHelper.labelScanDao.insert(scan);
        return scan;
    }

    private void activity(long id, int likes) {
        SoltatorDatabaseHelper.activityDao.insert(new Activity(id));
        SoltatorDatabaseHelper.activityStatisticsDao.insert(new ActivityStatistics(id, likes, 0));
    }

    /**
     * Clears the cache so the query reads the stored row; unique expects at most one row for this
     * style and user.
     */
    private UserWineStyle style(long styleId) {
        SoltatorDatabaseHelper.daoSession.clear();
        return SoltatorDatabaseHelper.userWineStyleDao.queryBuilder()
                .where(UserWineStyleDao.Properties.Style_id.eq(styleId), UserWineStyleDao.Properties.User_id.eq(USER))
                .unique();
    }

    /** As ChangeWineConfirmationActivity does: the job is added, then the row is saved. */
    private void changeVintage(UserVintage userVintage) {
        // The job is queued while the stored row still holds the old vintage id; the new vintage
        // is saved only after that.
        MainApplication.getJobManager().addJobInBackground(new ChangeVintageJob(userVintage));
        userVintage.update();
    }

    /** AddPlaceJob posts no event: adds it and waits until the place has its server id. */
    private Place upload(Place place, AddPlaceBody.Type type) throws Exception {
        // Polls up to 200 times, 50 ms apart, idling the main looper and reloading the place from
        // the database until a server id appears.
        MainApplication.getJobManager().addJobInBackground(new AddPlaceJob(place.getLocal_id(), PersistentJob.PRIMARY_QUEUE, type));
        for (int i = 0; i < 200 && place.getId() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            place.refresh();
        }
        assertNotNull("place not uploaded", place.getId());
        return place;
    }

    private JsonObject serverDocument(String path) throws IOException {
        // A raw GET instead of the Retrofit interface, so fields such as type, category and
        // references can be read as plain JSON; try-with-resources closes the response.
        Request request = new Request.Builder().url(context.getString(R.string.api_base_url) + path).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
