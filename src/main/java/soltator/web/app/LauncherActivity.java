/*
 * Builds the launcher screen: a button for each SECTIONS row, a sign-in form, a sign-out button
 * and the engagement cards. signIn makes its network calls on a worker thread and reports back
 * through showSession on the UI thread, while signOut runs synchronously. showSession works out
 * the signed-in state from MainApplication's current user id and OAuth token, so it is called
 * again after each sign-in attempt and sign-out. Each section button starts its activity with the
 * current user id as an extra.
 */
package soltator.web.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.activities.CameraActivity;
import com.android.soltator.activities.NotificationsActivity;
import com.android.soltator.activities.PremiumLandingActivity;
import com.android.soltator.activities.UserWineListActivity;
import com.android.soltator.activities.WishListedWinesActivity;
import com.android.soltator.engagement.EngagementCardBinder;
import com.android.soltator.database.AuthRequests;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jobqueue.events.StaticDataSyncJob;
import com.android.soltator.jsonModels.UserVintageHelper;
import com.android.soltator.restmanager.reviews.UserSync;
import com.android.soltator.restmanager.vivinomodels.UserBackend;
import com.android.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.marketsection.activities.CartsOverviewActivity;
import com.soltator.android.marketsection.activities.MarketActivity;
import com.soltator.android.marketsection.activities.OrderHistoryActivity;
import com.soltator.android.wineexplorer.activities.RecentSearchesActivity;
import com.soltator.vclandingpage.VCLandingActivity;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

/**
 * The launcher screen: signs a user in with email and password (or out), and opens the app's
 * top-level sections, above the engagement cards. A section's button has the id named as its title
 * string.
 */
public class LauncherActivity extends BaseActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();

    /**
     * Each row pairs a title string resource with the activity it opens. The string's resource
     * name also chooses the button's view id in onCreate.
     */
    private static final Object[][] SECTIONS = {
            {R.string.section_explore, ExploreTabActivity.class},
            {R.string.section_recent_searches, RecentSearchesActivity.class},
            {R.string.section_my_wines, UserWineListActivity.class},
            {R.string.section_wishlist, WishListedWinesActivity.class},
            {R.string.section_shop, VCLandingActivity.class},
            {R.string.section_market, MarketActivity.class},
            {R.string.section_carts, CartsOverviewActivity.class},
            {R.string.section_orders, OrderHistoryActivity.class},
            {R.string.section_notifications, NotificationsActivity.class},
            {R.string.section_premium, PremiumLandingActivity.class},
            {R.string.section_camera, CameraActivity.class},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        LinearLayout sections = findViewById(R.id.sections);
        for (final Object[] section : SECTIONS) {
            Button button = new Button(this);
            button.setText((Integer) section[0]);
            // Looks up a view id with the same entry name as the title string, e.g.
            // section_explore gives R.id.section_explore. getIdentifier returns 0 when no such id
            // exists, and the button then keeps none.
            int id = getResources().getIdentifier(getResources().getResourceEntryName((Integer) section[0]), "id", getPackageName());
            if (id != 0) {
                button.setId(id);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Slot 1 is used as the target class. The generic cast is unchecked, so it
                    // does not verify the type.
                    Intent intent = new Intent(LauncherActivity.this, (Class<? extends Activity>) section[1]);
                    // The signed-in user's own lists.
                    intent.putExtra("arg_user_id", MainApplication.getCurrentUserId());
                    startActivity(intent);
                }
            });
            sections.addView(button);
        }
        findViewById(R.id.sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email is trimmed, but the password is passed as typed, so spaces in it
                // count.
                signIn(((TextView) findViewById(R.id.email)).getText().toString().trim(),
                        ((TextView) findViewById(R.id.password)).getText().toString());
            }
        });
        findViewById(R.id.sign_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signOut();
            }
        });
        // A null message makes the status show the signed-in user, or nothing, instead of an
        // error.
        showSession(null);
        EngagementCardBinder.showCards(this, (ViewGroup) findViewById(R.id.engagement_cards));
    }

    /**
     * Logs in off the main thread, then fetches the user's own record and wines and saves them
     * locally, as My wines does, and the reference data that a sign-out emptied. A refused login
     * or an empty field shows the error and signs nobody in.
     */
    private void signIn(final String email, final String password) {
        // Checked before the button is disabled, so an empty field never starts a thread.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            showSession(getString(R.string.sign_in_fields_empty));
            return;
        }
        // Disabled so a second tap cannot start a parallel login. The UI-thread callback enables
        // it again whatever the outcome.
        findViewById(R.id.sign_in).setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    // The calls use blocking execute(), which is why this whole sequence runs on
                    // its own thread. A login response that is not successful goes to the else
                    // branch.
                    if (AuthRequests.loginWithPassword(email, password).isSuccessful()) {
                        // The user id is read only after the login call has returned, so the
                        // request uses whatever id that call left in MainApplication.
                        Response<UserBackend> user = RestClient.getInstance().restGoApi
                                .getUser(String.valueOf(MainApplication.getCurrentUserId())).execute();
                        if (user.isSuccessful() && user.body() != null) {
                            UserSync.syncUser(user.body());
                            // Where the user lives, which the market and checkout read.
                            Address address = user.body().getAddress();
                            if (address != null) {
                                RestClient.getInstance().getPreferences().edit().putString("pref_key_country", address.country)
                                        .putString("pref_key_state", address.state).apply();
                            }
                        }
                        FirebaseHelper.setUserProperties(MainApplication.getCurrentUserId(), email,
                                RestClient.getInstance().getPreferences().getString("pref_key_country", ""));
                        MainApplication.getJobManager().addJobInBackground(new StaticDataSyncJob());
                        // getUserVintages(0, 100) is requested once. No further pages are fetched
                        // here.
                        Response<List<UserVintageBackend>> wines = RestClient.getInstance().restGoApi.getUserVintages(0, 100).execute();
                        if (wines.isSuccessful() && wines.body() != null) {
                            for (UserVintageBackend userVintage : wines.body()) {
                                UserVintageHelper.saveUserVintage(userVintage);
                            }
                        }
                    } else {
                        error = getString(R.string.sign_in_failed);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "sign-in failed", e);
                    error = getString(R.string.no_internet_connection);
                }
                // Copied into a final local so that the UI-thread Runnable can read it.
                final String message = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.sign_in).setEnabled(true);
                        showSession(message);
                    }
                });
            }
        }).start();
    }

    /**
     * Backs up the database, drops the session, the user's data (keeping offline label scans, as
     * restoreUserData does) and carts, and forgets the user.
     */
    private void signOut() {
        // A failed backup is only logged, and sign-out continues.
        try {
            SoltatorDatabaseHelper.backupDatabase(this);
        } catch (IOException e) {
            Log.e(TAG, "backup failed", e);
        }
        SoltatorDatabaseHelper.restoreUserData();
        CartManager.clear();
        MainApplication.clearSession();
        // Removes the stored userId preference as well as the in-memory session.
        MainApplication.getPreferences().edit().remove("userId").apply();
        ((TextView) findViewById(R.id.password)).setText(null);
        // Refreshes the form and status from the session state that remains.
        showSession(null);
    }

    /** Shows the form or who is signed in, and the message when there is one. */
    private void showSession(String message) {
        // Signed in needs both an id other than 0 and a token. Either one alone counts as signed
        // out.
        boolean signedIn = MainApplication.getCurrentUserId() != 0 && MainApplication.getOauthToken() != null;
        findViewById(R.id.sign_in_form).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        findViewById(R.id.sign_out).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        User user = signedIn ? MainApplication.getCurrentUser() : null;
        TextView status = findViewById(R.id.sign_in_message);
        // A message takes precedence over the signed-in line, and with neither the status is
        // cleared. The alias falls back to the numeric id when it is null.
        status.setText(message != null ? message : user != null
                ? getString(R.string.signed_in_as, user.getAlias() != null ? user.getAlias() : String.valueOf(user.getId())) : null);
    }
}
