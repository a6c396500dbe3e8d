package soltator.web.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.WishListedWinesActivity;
import com.android.soltator.database.RequestHeaders;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.KeywordDao;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.restmanager.jsonModels.OAuth;
import com.android.soltator.retrofit.RestClient;
import com.soltator.checkout.CheckPrefilDataActivity;
import com.soltator.checkout.PlaceOrderActivity;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Runs the app as its users start it: boots MyApplication with the replacement backend (stubs/)
 * serving its api_base_url with the documents of the data file (-Ddata, by default
 * stubs/soltator/backend/data.json), starts the launcher or the screen that -Dstart names (as "am
 * start" takes it: -n package/.Activity, -e/--es, --ei, --el, --ez key value), then does the
 * -Dsteps on whichever screen is in front, and saves a screenshot of each started screen under
 * target/screens/. Steps are separated by ";": "type ID TEXT" puts the text into the view with that
 * id (the field of an input layout), "tap ID" clicks it ("tap ID TEXT" the
 * one of that text, as a list's row), "back" goes back; the id is the app's or the platform's (a
 * dialog's button1), on the screen or on a dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartAppTest.ServedApplication.class)
public class StartAppTest {
    private static List<String> data;
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /** The app, started once the server is up with the data file's documents, as its start-up jobs read them. */
    public static class ServedApplication extends MyApplication {
        @Override
        public void onCreate() {
            try {
                TestBackend.serve(this);
                data = TestBackend.load(new File(System.getProperty("data", "stubs/soltator/backend/data.json")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The app started anew with the session that an earlier run stored, its token still valid. */
    public static class RestartedApplication extends ServedApplication {
        static OAuth stored;

        @Override
        public void onCreate() {
            try {
                TestBackend.serve(this);
                TestBackend.load(new File("stubs/soltator/backend/data.json"));
                RequestBody grant = new FormBody.Builder().add("grant_type", "password").add("username", "ann@example.com")
                        .add("password", "grapes123").add("client_id", getString(R.string.api_client_id))
                        .add("client_secret", getString(R.string.api_client_secret)).build();
                stored = new Gson().fromJson(new OkHttpClient().newCall(new Request.Builder()
                        .url(getString(R.string.api_base_url) + "oauth/token").post(grant).build()).execute().body().string(), OAuth.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            getSharedPreferences("supervolley", MODE_PRIVATE).edit().putString("oauth_token", stored.getAccessToken())
                    .putString("refresh_token", stored.getRefreshToken()).putLong("token_expires", expires()).apply();
            super.onCreate();
        }

        long expires() {
            return stored.getExpires();
        }
    }

    /** The same with the token expired. */
    public static class ExpiredApplication extends RestartedApplication {
        @Override
        long expires() {
            return 0;
        }
    }

    @AfterClass
    public static void removeData() {
        TestBackend.remove(data);
    }

    @Test
    public void appStartsAndShowsItsScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        TestBackend.start(RuntimeEnvironment.getApplication());
        String steps = System.getProperty("steps", "").trim();
        boolean launcher = System.getProperty("start", "").trim().isEmpty() && steps.isEmpty();
        Activity activity = start(parse(System.getProperty("start", "").trim()));
        if (launcher) {
            assertTrue(activity instanceof LauncherActivity);
            assertTrue(activity.getWindow().getDecorView().isShown());
            // Each section button opens its screen.
            ViewGroup sections = activity.findViewById(R.id.sections);
            for (int i = 0; i < sections.getChildCount(); i++) {
                assertTrue(sections.getChildAt(i).performClick());
                Intent opened = shadowOf(activity).getNextStartedActivity();
                assertNotNull(opened.getComponent());
                start(opened);
            }
        }
        activity = steps(activity, steps);
        // Follows the screens that the started one opens in turn.
        for (int i = 0; i < 5 && activity != null; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = next == null || next.getComponent() == null ? null : start(next);
        }
    }

    @Test
    public void signInOnTheLauncherStoresTheUsersWinesAndOpensTheirWishlistAndSignOutForgetsThem() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        Activity launcher = start(parse(""));
        steps(launcher, "tap sign_in");
        assertEquals(launcher.getString(R.string.sign_in_fields_empty), text(launcher, R.id.sign_in_message));
        steps(launcher, "type email ann@example.com; type password wrong; tap sign_in");
        assertEquals(launcher.getString(R.string.sign_in_failed), text(launcher, R.id.sign_in_message));
        assertEquals(0, MainApplication.getCurrentUserId());
        assertEquals(null, RequestHeaders.getHeaders().get("Authorization"));

        steps(launcher, "type password grapes123; tap sign_in");
        // Ann's three wines are stored for every wine page, before My wines opens.
        for (int i = 0; i < 100 && SoltatorDatabaseHelper.userVintageDao.count() < 3; i++) {
            idle(1);
        }
        assertEquals(3, SoltatorDatabaseHelper.userVintageDao.count());
        Activity wishlist = steps(launcher, "tap section_wishlist");
        assertEquals(11, MainApplication.getCurrentUserId());
        assertEquals("Ann Taster", SoltatorDatabaseHelper.userDao.load(11L).getAlias());
        // The signed-in user's analytics properties.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> "soltator_email = ann@example.com".equals(l.msg)));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> "soltator_app_country = us".equals(l.msg)));
        assertEquals(View.GONE, launcher.findViewById(R.id.sign_in_form).getVisibility());
        assertTrue(wishlist instanceof WishListedWinesActivity);
        assertEquals(11, wishlist.getIntent().getLongExtra("arg_user_id", 0));

        assertEquals(1, CartManager.getCarts().size());
        steps(launcher, "tap sign_out");
        assertEquals(0, MainApplication.getCurrentUserId());
        assertEquals(null, MainApplication.getOauthToken());
        assertEquals(0, SoltatorDatabaseHelper.userDao.count());
        assertEquals(0, SoltatorDatabaseHelper.countryDao.count());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.sign_in_form).getVisibility());

        // The next user gets their own carts, and the reference data again.
        steps(launcher, "type email ben@example.com; type password corks456; tap sign_in");
        for (int i = 0; i < 100 && SoltatorDatabaseHelper.countryDao.count() == 0; i++) {
            idle(1);
        }
        assertEquals("Italy", SoltatorDatabaseHelper.countryDao.load(2L).getName());
        assertEquals(0, CartManager.getCarts().size());
    }

    @Test
    public void aRunOfTheDataFileAlonePaysForNothing() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        Activity launcher = start(parse(""));
        steps(launcher, "type email ann@example.com; type password grapes123; tap sign_in");
        // Ann's saved card has no customer that the payment network holds: her order and
        // premium with it are refused.
        Activity router = start(new Intent(launcher, CheckPrefilDataActivity.class).putExtra("ARG_SHOPPING_CART_ID", 801L));
        for (int i = 0; i < 100 && shadowOf(router).peekNextStartedActivity() == null; i++) {
            idle(1);
        }
        Activity placeOrder = start(shadowOf(router).getNextStartedActivity());
        assertTrue(placeOrder instanceof PlaceOrderActivity);
        for (int i = 0; i < 100 && placeOrder.findViewById(R.id.progressBarContainer).getVisibility() != View.GONE; i++) {
            idle(1);
        }
        steps(placeOrder, "tap next");
        assertEquals("Your card could not be charged", shownMessage());
        steps(placeOrder, "tap button2; tap shipping_option_text_view Premium: free shipping, 30 days free trial; tap go_premium; tap next");
        assertEquals("Your card could not be charged", shownMessage());
        assertEquals("None", RestClient.getInstance().restGoApi.getSubscriptions(11).execute().body().getName().toString());
        assertEquals(2, RestClient.getInstance().restGoApi.getPurchaseOrders(11, 0, 10).execute().body().size());
        // Ben is no member.
        steps(launcher, "tap sign_out; type email ben@example.com; type password corks456; tap sign_in");
        assertEquals("None", RestClient.getInstance().restGoApi.getSubscriptions(12).execute().body().getName().toString());
    }

    @Test
    public void startQueuesTheReferenceDataSync() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        assertEquals("Italy", SoltatorDatabaseHelper.countryDao.load(2L).getName());
        assertEquals("Nebbiolo", SoltatorDatabaseHelper.grapeDao.load(71L).getName());
        assertEquals("Piedmont Barolo", SoltatorDatabaseHelper.wineStyleDao.load(289L).getName());
        assertEquals(1500, SoltatorDatabaseHelper.volumeDao.load(2L).getVolume_ml().intValue());
        assertEquals(1, SoltatorDatabaseHelper.keywordDao.queryBuilder().where(KeywordDao.Properties.Keyword.eq("barolo")).count());
        com.squareup.picasso.Picasso.get();
    }

    @Test
    @Config(application = RestartedApplication.class)
    public void startPutsTheStoredSessionBack() throws Exception {
        assertEquals("Bearer " + RestartedApplication.stored.getAccessToken(), RequestHeaders.getHeaders().get("Authorization"));
        assertTrue(RestClient.getInstance().restGoApi.getPurchaseOrders(11, 0, 10).execute().isSuccessful());
    }

    @Test
    @Config(application = ExpiredApplication.class)
    public void startRefreshesAnExpiredToken() throws Exception {
        // The header is the last that the refresh sets.
        String restored = "Bearer " + RestartedApplication.stored.getAccessToken();
        for (int i = 0; i < 100 && restored.equals(RequestHeaders.getHeaders().get("Authorization")); i++) {
            Thread.sleep(50);
        }
        assertNotEquals(RestartedApplication.stored.getAccessToken(), MainApplication.getOauthToken());
        assertTrue(MainApplication.getTokenExpiresAt() > System.currentTimeMillis() / 1000);
        assertEquals("Bearer " + MainApplication.getOauthToken(), RequestHeaders.getHeaders().get("Authorization"));
    }

    /** Does the steps on the screen in front, which becomes the screen that a step starts. */
    static Activity steps(Activity front, String steps) throws Exception {
        List<Activity> screens = new ArrayList<>();
        screens.add(front);
        for (String step : steps.split(";")) {
            String[] words = step.trim().split("\\s+", 3);
            if (words[0].isEmpty()) {
                continue;
            } else if (words[0].equals("back")) {
                front.onBackPressed();
                idle(20);
                front = follow(front, screens);
                screenshot(front);
                continue;
            }
            // The screen may still be loading what shows the view, or about to open the next one.
            String text = words[0].equals("tap") && words.length > 2 ? words[2] : null;
            View view = view(front, words[1], text);
            for (int i = 0; i < 100 && view == null; i++) {
                idle(1);
                front = follow(front, screens);
                view = view(front, words[1], text);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view " + words[1] + " on " + front.getClass().getSimpleName());
            }
            // A screen is shot once what the step needs has shown.
            screenshot(front);
            if (words[0].equals("type") && view instanceof RatingBar) {
                ((RatingBar) view).setRating(Float.parseFloat(words[2]));
            } else if (words[0].equals("type")) {
                TextView field = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (TextView) view;
                field.setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("tap") && view.getParent() instanceof AdapterView) {
                // A row of a list, such as a dialog's choice.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                assertTrue(step, list.performItemClick(view, position, list.getItemIdAtPosition(position)));
            } else if (words[0].equals("tap")) {
                // As a finger does, a tap on a text in a row taps the row.
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                assertTrue(step, view.performClick());
            } else {
                throw new IllegalArgumentException("unknown step " + step);
            }
            idle(20);
            front = follow(front, screens);
            screenshot(front);
        }
        return front;
    }

    /**
     * The view with the id (the app's, else the platform's, as a dialog's button1), and the text
     * when one is given, on the screen, or on a dialog that it shows, such as a bottom sheet.
     */
    private static View view(Activity front, String name, String text) {
        int id = front.getResources().getIdentifier(name, "id", front.getPackageName());
        id = id != 0 ? id : front.getResources().getIdentifier(name, "id", "android");
        View view = find(front.getWindow().getDecorView(), id, text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return view == null && dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), id, text) : view;
    }

    private static View find(View root, int id, String text) {
        if (root.getId() == id && (text == null || root instanceof TextView && text.contentEquals(((TextView) root).getText()))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the work started off the main thread come back to it, and the screen lay out again. */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /**
     * The screen in front: one that the front one started, or the one below a finished one; a
     * restarted screen (as a language change restarts them) is its new instance.
     */
    private static Activity follow(Activity front, List<Activity> screens) throws Exception {
        for (int i = 0; i < screens.size(); i++) {
            ActivityController<? extends Activity> controller = controllers.get(screens.get(i));
            if (controller != null) {
                controllers.put(controller.get(), controller);
                front = screens.get(i) == front ? controller.get() : front;
                screens.set(i, controller.get());
            }
        }
        Intent next = shadowOf(front).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            front = start(next);
            screens.add(front);
        }
        while (front.isFinishing() && screens.size() > 1) {
            screens.remove(front);
            Activity finished = front;
            front = screens.get(screens.size() - 1);
            // As Android does, a screen started for a result hands it to the one below.
            try {
                shadowOf(front).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
            } catch (RuntimeException notForResult) {
                // It was started without asking for a result.
            }
            // The screen lays out again what the result changed.
            idle(1);
        }
        return front;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog that shows, else null. */
    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        controllers.put(controller.get(), controller);
        // As Android does, a screen that finishes while it is created is not started.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        Activity activity = controller.get();
        // The user accepts the screen's permission prompt (each result PERMISSION_GRANTED, 0).
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[asked.requestedPermissions.length]);
        }
        ShadowLooper.idleMainLooper();
        screenshot(activity);
        assertEquals(intent.getComponent().getClassName(), activity.getClass().getName());
        return activity;
    }

    static Intent parse(String spec) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String component = "soltator.web.app/.LauncherActivity";
        String[] args = spec.isEmpty() ? new String[0] : spec.split("\\s+");
        for (int i = 0; i < args.length; i++) {
            String flag = args[i];
            if (flag.equals("-n")) {
                component = args[++i];
            } else if (flag.equals("-e") || flag.equals("--es")) {
                intent.putExtra(args[++i], args[++i]);
            } else if (flag.equals("--ei")) {
                intent.putExtra(args[++i], Integer.parseInt(args[++i]));
            } else if (flag.equals("--el")) {
                intent.putExtra(args[++i], Long.parseLong(args[++i]));
            } else if (flag.equals("--ez")) {
                intent.putExtra(args[++i], Boolean.parseBoolean(args[++i]));
            } else {
                throw new IllegalArgumentException("unknown option " + flag);
            }
        }
        intent.setComponent(ComponentName.unflattenFromString(component));
        return intent;
    }

    private static void screenshot(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // A dialog or bottom sheet that the screen shows is drawn over it, dimmed below.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Object owner = dialog != null && dialog.isShowing() ? dialog.getContext() : null;
        while (owner instanceof ContextWrapper && owner != activity) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        if (owner == activity) {
            View front = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((width - front.getWidth()) / 2f, Math.max(0, height - front.getHeight()) / 2f);
            front.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
