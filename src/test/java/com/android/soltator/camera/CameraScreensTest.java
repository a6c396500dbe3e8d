/*
 * Drives the camera screens end to end under Robolectric and checks what they leave in the local
 * database, on the server and in the next started activity. Each test signs in user 9901, opens
 * the camera through the launcher's camera section, draws a label bitmap into the camera preview
 * and presses the shutter. Background uploads are awaited with JobRunner, and the UI is advanced
 * with idleMainLooper or polled with waitFor, because rows and images arrive asynchronously. The
 * compare tests seed LabelScan and QuickCompare rows with storeCompare to reach matched, unmatched
 * and failed states without taking photos.
 */
package com.android.soltator.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.soltator.CameraEventTracker;
import com.android.soltator.database.RequestHeaders;
import com.android.soltator.activities.CameraActivity;
import com.android.soltator.activities.CompareWinesActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.QuickCompare;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.WineImage;
import com.android.soltator.fragments.QuickCompareFragment;
import com.android.soltator.jobqueue.JobRunner;
import com.android.soltator.jobqueue.events.IdFlagJob;
import com.android.soltator.jobqueue.events.ValidatedLabelScanListJob;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.winedetails.VintageDetailsActivity;
import com.soltator.android.locale.PhotoFileStore;
import com.soltator.android.usercorrections.activities.EditWineActivity;
import com.soltator.android.usercorrections.activities.EditWineSearchActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import soltator.web.app.LauncherActivity;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/**
 * The camera (with its stand-in device), the quick compare page and compare wines, reached from
 * the launcher by a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreensTest {

    /**
     * Application context set in signIn, used for string resources and the cache directory.
     */
    private Context context;

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The backend is started before signing in, since signIn and every later request go
        // through it.
        TestBackend.start(context);
        // The host installs the providers of the manifest, as Android does.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestBackend.signIn(9901L);
        // The local User row carries the same id 9901 that the tests later expect on stored scans.
        SoltatorDatabaseHelper.userDao.insertOrReplace(new User(9901L));
    }

    /**
     * The first launch has no camera permission, so the activity asks for it, and the grant is
     * then delivered by hand; a photo then yields a stored scan, a local user wine, a completed
     * upload and the wine page.
     */
    @Test
    public void labelPhotoIsStoredWithItsImageAndUserWineAndOpensTheWine() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, fromLauncher()).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests itself, so the result is passed in
        // directly, after the grant above so that a check in the callback sees it.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs the work the permission result posted, so the camera is ready before the shutter is
        // pressed.
        ShadowLooper.idleMainLooper();

        JobRunner uploads = new JobRunner();
        takePhoto(camera(activity), "CHIANTI CLASSICO 2015");

        // The job's flag is true after a successful upload; in the refused-upload test it is false
        // and the scan ends Failed.
        assertTrue(uploads.await(IdFlagJob.class).flag);
        LabelScan scan = SoltatorDatabaseHelper.labelScanDao.loadAll().get(0);
        assertEquals(9901L, scan.getUser_id().longValue());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is decoded, so width and mime type are read without loading the pixels.
        size.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(new File(scan.getWineImage().getVariation_large().getPath()).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals(640, size.outWidth);
        assertEquals("image/jpeg", size.outMimeType);
        UserVintage userWine = SoltatorDatabaseHelper.userVintageDao.loadAll().get(0);
        // The user wine points at the scan by local id here and by server id through label_id
        // below.
        assertEquals(scan.getLocal_id(), userWine.getLabelScan().getLocal_id());
        // The server can't read the label; the photo's wine is the user's there too.
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
        assertEquals(MatchStatus.NotFound, scan.getMatch_status());
        assertEquals(scan.getId(), userWine.getLabel_id());
        // The server's list of the user's wines holds the local wine's server id, which shows the
        // wine was uploaded.
        assertTrue(RestClient.getInstance().restGoApi.getUserVintages(null, null).execute().body().stream()
                .anyMatch(serverWine -> serverWine.getId().equals(userWine.getId())));
        Intent wine = shadowOf(activity).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
        assertEquals(userWine.getLocal_id().longValue(), wine.getLongExtra("LOCAL_USER_VINTAGE_ID", 0));
        assertShowsUnidentifiedPhoto(Robolectric.buildActivity(VintageDetailsActivity.class, wine).setup().get());
    }

    /**
     * After two photos the list shows 3 rows, one more than the 2 compares; after one expires it
     * shows 2 rows for 1 compare, and after the last is swiped away it shows none.
     */
    @Test
    public void quickCompareListsTwoLabelsExpiresSwipesAndOpensTheWine() throws Exception {
        ActivityController<CameraActivity> controller = openCamera(fromLauncher());
        CameraFragment camera = camera(controller.get());
        ((ViewPager) camera.getView().findViewById(R.id.camera_pager)).setCurrentItem(2);
        // Lets the pager create page 2 so its QuickCompareFragment is among the child fragments.
        ShadowLooper.idleMainLooper();
        View page = quickCompare(camera).getView();
        page.findViewById(R.id.ok).performClick();
        final RecyclerView list = page.findViewById(R.id.quick_compare_list);

        JobRunner uploads = new JobRunner();
        takePhoto(camera, "CHIANTI CLASSICO 2015");
        // Polled because the row appears only after the photo is stored in the background.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        takePhoto(camera, "RIOJA RESERVA 2012");
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Both uploads are awaited before the compare button's count is read.
        uploads.await(IdFlagJob.class);
        uploads.await(IdFlagJob.class);
        assertEquals(context.getString(R.string.compare_count, 2), ((Button) camera.getView().findViewById(R.id.compare)).getText());

        // The second label's wine is known: a tap opens it.
        List<QuickCompare> compares = SoltatorDatabaseHelper.quickCompareDao.loadAll();
        // Marking the second scan matched with vintage 9703 in the database changes what a tap on
        // its row opens.
        LabelScan second = compares.get(1).getLabelScan();
        second.setVintage_id(9703L);
        second.setMatch_status(MatchStatus.Matched);
        second.update();
        row(list, 1).performClick();
        Intent wine = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VintageDetailsActivity.class.getName(), wine.getComponent().getClassName());
        assertEquals(9703L, wine.getLongExtra("VINTAGE_ID", 0));
        // The first is not identified: a tap opens its photo.
        row(list, 0).performClick();
        assertShowsUnidentifiedPhoto(Robolectric.buildActivity(VintageDetailsActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get());

        // A day later the first compare is gone.
        compares.get(0).setCreatedOn(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        compares.get(0).update();
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, SoltatorDatabaseHelper.quickCompareDao.count());

        // A drag on the remaining row deletes its compare as well as the row.
        swipeUp(list, row(list, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, SoltatorDatabaseHelper.quickCompareDao.count());
    }

    /**
     * The retry button of a failed compare starts a retake camera; its new photo replaces the old
     * file on the same compare, the upload completes, the capture time is tracked and the retake
     * screen closes.
     */
    @Test
    public void failedCompareIsRetakenWithANewPhoto() throws Exception {
        QuickCompare failed = storeCompare(null, null, null, UploadStatus.Failed);
        String failedPhoto = failed.getLabelScan().getWineImage().getLocation();
        ActivityController<CameraActivity> controller = openCamera(fromLauncher());
        CameraFragment camera = camera(controller.get());
        ((ViewPager) camera.getView().findViewById(R.id.camera_pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        RecyclerView list = quickCompare(camera).getView().findViewById(R.id.quick_compare_list);
        row(list, 0).findViewById(R.id.retry).performClick();

        Intent retake = shadowOf(controller.get()).getNextStartedActivity();
        CameraActivity retakeCamera = openCamera(retake).get();
        // The retake intent puts a CameraFragmentForRetake in the content container instead of a
        // CameraFragment.
        CameraFragmentForRetake fragment = (CameraFragmentForRetake) retakeCamera.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        fragment.preview.setScene(label("CHIANTI CLASSICO 2015"));
        JobRunner uploads = new JobRunner();
        fragment.getView().findViewById(R.id.shutter).performClick();
        assertTrue(uploads.await(IdFlagJob.class).flag);

        // The compare is loaded by its id and its scan refreshed, so the image location and status
        // are those the retake stored.
        LabelScan scan = SoltatorDatabaseHelper.quickCompareDao.load(failed.getId()).getLabelScan();
        scan.refresh();
        // A new file is written rather than the failed one overwritten.
        assertNotEquals(failedPhoto, scan.getWineImage().getLocation());
        assertTrue(new File(scan.getWineImage().getVariation_large().getPath()).exists());
        assertEquals(UploadStatus.Completed, scan.getUpload_status());
        assertTrue(CameraEventTracker.customParams.containsKey("Capture time"));
        assertTrue(retakeCamera.isFinishing());
    }

    /**
     * Three stored compares appear in insertion order as a matched card, a not-identified card and
     * a failed card, and each card's menu actions are followed to their activity, job or server
     * change.
     */
    @Test
    public void compareWinesListsMatchedUnmatchedAndFailedCardsWithTheirActions() throws Exception {
        // The vintage and both scans are put on the server first, so that the fetch, retake and
        // add below have data to read and change.
        TestBackend.put(context, "vintages/9703", "{\"id\":9703,\"year\":\"2015\",\"statistics\":{\"ratings_average\":4.1,"
                + "\"ratings_count\":2300},\"wine\":{\"id\":9702,\"name\":\"Chianti Classico\",\"winery\":{\"id\":9701,"
                + "\"name\":\"Castello di Ama\"}}}");
        TestBackend.put(context, "scans/label/9704", "{\"id\":9704,\"user_id\":9901,\"vintage_id\":9703,\"match_status\":\"Matched\",\"upload_status\":\"Completed\"}");
        TestBackend.put(context, "scans/label/9705", "{\"id\":9705,\"user_id\":9901,\"match_status\":\"NotFound\",\"upload_status\":\"Completed\"}");
        // The vintage is fetched and saved locally so the matched card can show the wine and
        // winery names.
        VintageHelper.saveVintage(RestClient.getInstance().restGoApi
                .getVintageDetails("9703", true, null, true, null, null, null).execute().body());
        storeCompare(9704L, 9703L, MatchStatus.Matched, UploadStatus.Completed);
        storeCompare(9705L, null, MatchStatus.NotFound, UploadStatus.Completed);
        storeCompare(null, null, null, UploadStatus.Failed);
        Activity cameraActivity = openCamera(fromLauncher()).get();
        camera(cameraActivity).getView().findViewById(R.id.compare).performClick();

        CompareWinesActivity activity = Robolectric.buildActivity(CompareWinesActivity.class,
                shadowOf(cameraActivity).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.compare_wines_list);
        View matched = row(list, 0);
        // The title joins the wine name and the vintage year.
        assertEquals("Chianti Classico 2015", text(matched, R.id.wine_name_textView));
        assertEquals("Castello di Ama", text(matched, R.id.winery_name_textView));
        assertEquals(context.getString(R.string.wine_not_identified), text(row(list, 1), R.id.match_status));
        assertEquals(context.getString(R.string.oops_error), text(row(list, 2), R.id.match_status));

        matched.findViewById(R.id.card).performClick();
        assertEquals(9703L, shadowOf(activity).getNextStartedActivity().getLongExtra("VINTAGE_ID", 0));

        // The matched wine is added to the user's wines, then its year can be changed.
        JobRunner added = new JobRunner();
        menuAction(matched, context.getString(R.string.add));
        added.await(ValidatedLabelScanListJob.class);
        // After the add the first compare has a user wine with a server id and vintage 9703, and
        // the server lists it.
        UserVintage addedWine = SoltatorDatabaseHelper.quickCompareDao.loadAll().get(0).getUserVintage();
        assertNotEquals(null, addedWine.getId());
        assertEquals(9703L, addedWine.getVintage_id().longValue());
        assertTrue(RestClient.getInstance().restGoApi.getUserVintages(null, null).execute().body().stream()
                .anyMatch(serverWine -> serverWine.getId().equals(addedWine.getId())));
        menuAction(row(list, 0), context.getString(R.string.edit));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent year = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditWineActivity.class.getName(), year.getComponent().getClassName());
        assertEquals(addedWine.getLocal_id().longValue(), year.getLongExtra("arg_user_vintage_id", 0));

        // On the unidentified card edit goes straight to the wine search, with a nonzero user wine
        // id.
        menuAction(row(list, 1), context.getString(R.string.edit));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditWineSearchActivity.class.getName(), edit.getComponent().getClassName());
        assertNotEquals(0, edit.getLongExtra("arg_user_vintage_id", 0));

        JobRunner jobs = new JobRunner();
        menuAction(row(list, 1), context.getString(R.string.retake));
        jobs.await(ValidatedLabelScanListJob.class);
        // Retaking the unidentified scan sets its match status on the server back to InProgress.
        assertEquals(MatchStatus.InProgress, RestClient.getInstance().restGoApi.getLabel(9705L).execute().body().getMatch_status());

        menuAction(row(list, 2), context.getString(R.string.retry));
        assertEquals(CameraActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menuAction(row(list, 2), context.getString(R.string.remove));
        // Removing the failed card leaves the other 2 compares.
        assertEquals(2, SoltatorDatabaseHelper.quickCompareDao.count());
    }

    /**
     * Without the Authorization header the server refuses the upload, so the scan is marked Failed
     * and the local user wine gets no server id.
     */
    @Test
    public void labelPhotoThatTheServerRefusesIsMarkedFailed() throws Exception {
        CameraFragment camera = camera(openCamera(fromLauncher()).get());
        RequestHeaders.getHeaders().remove("Authorization");
        JobRunner uploads = new JobRunner();

        takePhoto(camera, "CHIANTI CLASSICO 2015");

        assertFalse(uploads.await(IdFlagJob.class).flag);
        assertEquals(UploadStatus.Failed, SoltatorDatabaseHelper.labelScanDao.loadAll().get(0).getUpload_status());
        assertNull(SoltatorDatabaseHelper.userVintageDao.loadAll().get(0).getId());
    }

    @Test
    public void photoThatCannotBeWrittenShowsTheErrorWithoutACrash() throws Exception {
        // A plain file named Wines is made in the cache directory before the camera opens; with it
        // there, saving the photo fails.
        new File(context.getCacheDir(), "Wines").createNewFile();
        CameraFragment camera = camera(openCamera(fromLauncher()).get());

        takePhoto(camera, "CHIANTI CLASSICO 2015");

        assertEquals(context.getString(R.string.failed_to_save_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, SoltatorDatabaseHelper.labelScanDao.count());
        // After the failure the toast shows, no scan is stored and the shutter can be pressed
        // again.
        assertTrue(camera.getView().findViewById(R.id.shutter).isEnabled());
    }

    /** The wine page of a label not identified shows its photo and says so. */
    private void assertShowsUnidentifiedPhoto(VintageDetailsActivity page) throws InterruptedException {
        // The page stays open for a scan with no vintage.
        assertFalse(page.isFinishing());
        View header = row(page.findViewById(R.id.recycler_view), 0);
        assertEquals(context.getString(R.string.wine_not_identified), text(header, R.id.match_status));
        // The photo is loaded asynchronously, so the image view is polled until it has a drawable.
        waitFor(() -> ((ImageView) header.findViewById(R.id.label_photo)).getDrawable() != null);
    }

    /** The camera section of the launcher. */
    private Intent fromLauncher() {
        // Every child of the sections group is assumed to be a TextView; each one whose text
        // equals the camera section title is clicked, and if none matches no activity is started
        // and null is returned.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewGroup sections = launcher.findViewById(R.id.sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (context.getString(R.string.section_camera).contentEquals(((TextView) sections.getChildAt(i)).getText())) {
                sections.getChildAt(i).performClick();
            }
        }
        return shadowOf(launcher).getNextStartedActivity();
    }

    private ActivityController<CameraActivity> openCamera(Intent intent) {
        // The permission is granted before setup, so the camera opens without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static CameraFragment camera(Activity activity) {
        // A retake camera holds a CameraFragmentForRetake in the same container, so this cast only
        // fits a normal camera.
        return (CameraFragment) ((CameraActivity) activity).getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static QuickCompareFragment quickCompare(CameraFragment camera) {
        // Searches only the camera's child fragments and throws AssertionError when no quick
        // compare page is among them.
        for (Fragment page : camera.getChildFragmentManager().getFragments()) {
            if (page instanceof QuickCompareFragment) {
                return (QuickCompareFragment) page;
            }
        }
        throw new AssertionError("no quick compare page");
    }

    /** Points the stand-in camera at a label and presses the shutter. */
    private static void takePhoto(CameraFragment camera, String label) {
        camera.preview.setScene(label(label));
        camera.getView().findViewById(R.id.shutter).performClick();
        SystemClock.sleep(2);
    }

    private static Bitmap label(String text) {
        // A 480 by 640 cream bitmap with the text drawn at 32 pixels, starting 40 pixels in and
        // halfway down.
        Bitmap label = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.rgb(240, 230, 200));
        Paint paint = new Paint();
        paint.setTextSize(32);
        new Canvas(label).drawText(text, 40, 320, paint);
        return label;
    }

    /** A label scan stored as the camera stores it, with its state from the server. */
    private static QuickCompare storeCompare(Long serverId, Long vintageId, MatchStatus match, UploadStatus upload) throws Exception {
        // The JPEG is written at quality 90 in the app's photo store, like a real photo.
        File photo = PhotoFileStore.createImageFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            label("LABEL").compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        WineImage image = new WineImage(photo.getName());
        image.setVariation_large(android.net.Uri.fromFile(photo));
        // The image is inserted before the scan that refers to it, and the scan before the compare
        // that takes its local id.
        SoltatorDatabaseHelper.wineImageDao.insert(image);
        LabelScan scan = new LabelScan();
        // A null server id stands for a scan never uploaded, as the failed case uses.
        scan.setId(serverId);
        scan.setUser_id(9901L);
        scan.setVintage_id(vintageId);
        scan.setWineImage(image);
        scan.setMatch_status(match);
        scan.setUpload_status(upload);
        SoltatorDatabaseHelper.labelScanDao.insert(scan);
        // Created now, so the compare is not yet old enough to expire.
        QuickCompare compare = new QuickCompare(null, null, scan.getLocal_id(), new Date());
        SoltatorDatabaseHelper.quickCompareDao.insert(compare);
        return compare;
    }

    /** Opens a card's menu and picks the action with the given title. */
    private static void menuAction(View card, String title) {
        card.findViewById(R.id.overflow).performClick();
        // The menu opens in a popup window, the latest one the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        for (int i = 0; i < items.getCount(); i++) {
            // Items are matched by the text of their adapter item; after the click the main looper
            // is idled so the action runs before returning.
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + title);
    }

    private static ListView findList(View view) {
        // Depth-first: returns the first ListView found, or null; views that are not groups end
        // the loop at once.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Drags a row up and off the list, as a finger does. */
    private static void swipeUp(RecyclerView list, View row) {
        // All events share one down time, and the moves come 10 ms apart up to 100 ms with the up
        // at 110 ms.
        long time = SystemClock.uptimeMillis();
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Each step moves a fifth of the row height; with a 200-pixel row the finger goes 40,
            // 80 and so on up to 400 pixels, two row heights, where it lifts.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x,
                    y - step * row.getHeight() / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, y - 2 * row.getHeight(), 0));
    }

    /** The row at a position, once the list is laid out. */
    private static View row(RecyclerView list, int position) {
        // Idling lets the RecyclerView lay out; a position not laid out gives no view holder and
        // throws NullPointerException.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds, each advancing the main looper by 100 ms and sleeping 20 ms of real
        // time for background threads, about 4 seconds in all before the final check fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
