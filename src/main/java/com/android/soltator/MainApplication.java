/*
 * Application base class that exposes app-wide state through static methods: the running instance,
 * a shared toast, network and shop-market checks, and two private preference files. The
 * supervolley file holds the OAuth and refresh tokens and the token expiry, while wine_list holds
 * the membership data that getMembership reads. onCreate runs the superclass setup and then
 * initApp, which a subclass can override; here it only logs a warning. The static helpers need an
 * application object first, since they read preferences or build toasts through it.
 */
package com.android.soltator;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.soltator.database.RequestHeaders;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.SubscriptionName;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.jsonModels.Membership;
import com.android.soltator.retrofit.RestClient;
import com.birbit.android.jobqueue.JobManager;
import com.soltator.android.CoreApplication;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;

import java.util.Arrays;
import java.util.Locale;

/**
 * Android application class.
 *
 */
public abstract class MainApplication extends CoreApplication {
    private static final String TAG2 = MainApplication.class.getSimpleName();

    public static Locale defaultLocale = Locale.ENGLISH;
    public static Locale fallbackLocale = Locale.ENGLISH;

    protected static JobManager jobManager;
    /**
     * Set in the constructor, so it exists before onCreate; the toasts and the network check use
     * it.
     */
    private static MainApplication instance2;

    private static Toast toast;

    public MainApplication() {
        instance2 = this;
    }

    private static SharedPreferences getSupervolleyPreferences() {
        // Depends on the inherited instance field rather than instance2, as does
        // getWineListPreferences.
        return instance.getSharedPreferences("supervolley", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWineListPreferences() {
        return instance.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
    }

    public static boolean isCurrentUser(final User user) {
        // A null user or null id gives false before the id is unboxed, so no NullPointerException
        // is thrown.
        return user != null && user.getId() != null && isCurrentUserId(user.getId().longValue());
    }

    public static boolean isCurrentUserId(final long id) {
        return getCurrentUserId() == id;
    }

    public static User getCurrentUser() {
        return SoltatorDatabaseHelper.userDao.load(getCurrentUserId());
    }

    public static Membership getMembership() {
        String membership = getWineListPreferences().getString("pref_key_membership", null);
        long validUntil = getWineListPreferences().getLong("pref_key_valid_until", 0);

        // Matching is case-insensitive; PRO ignores the expiry, while Premium counts only while
        // the current time is before validUntil. For example, membership "premium" with validUntil
        // 0, the default when unset, falls through to FREE.
        if (!TextUtils.isEmpty(membership)) {
            if (SubscriptionName.Pro.toString().equalsIgnoreCase(membership)) {
                return Membership.PRO;
            } else if (SubscriptionName.Premium.toString().equalsIgnoreCase(membership)) {
                if (System.currentTimeMillis() < validUntil) {
                    return Membership.PREMIUM;
                }
            }
        }

        // Any empty, unknown or expired membership ends here.
        return Membership.FREE;
    }

    public static String getOauthToken() {
        return getSupervolleyPreferences().getString("oauth_token", null);
    }

    public static void setOauthToken(final String accessToken) {
        getSupervolleyPreferences().edit().putString("oauth_token", accessToken).apply();
    }

    public static String getRefreshToken() {
        return getSupervolleyPreferences().getString("refresh_token", null);
    }

    public static void setRefreshToken(final String refreshToken) {
        getSupervolleyPreferences().edit().putString("refresh_token", refreshToken).apply();
    }

    /**
     * Removes both tokens and clears the shared request headers; token_expires stays stored.
     */
    public static void clearSession() {
        getSupervolleyPreferences()
                .edit()
                .remove("oauth_token")
                .remove("refresh_token")
                .apply();
        RequestHeaders.getHeaders().clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    public static MainApplication getInstance2() {
        return instance2;
    }

    public static synchronized void showToast(final int resId) {
        // Cancelling the previous toast makes a new message replace it instead of queueing behind
        // it; synchronized keeps two threads from swapping the shared field mid-update.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(instance2, resId, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static synchronized void showToast(final String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(instance2, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static long getTokenExpiresAt() {
        return getSupervolleyPreferences().getLong("token_expires", 0);
    }

    public static void setTokenExpiresAt(final long expiresAt) {
        getSupervolleyPreferences().edit().putLong("token_expires", expiresAt).apply();
    }

    /**
     * Please override this.
     */
    public void initApp() {
        Log.w(TAG2, "Remember to override this method in MyApplication !");
    }

    /**
     * jobManager is not assigned in this class, so this returns null until something assigns it.
     */
    public static JobManager getJobManager() {
        return jobManager;
    }

    /**
     * Checks if the device is connected to a network.
     * 
     * @return true if the device is connected to a network false otherwise.
     */
    public static boolean isNetworkAvailable() {
        // Stays false when there is no instance, no ConnectivityManager or no active network.
        boolean networkAvailable = false;

        if (instance2 != null) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)instance2
                    .getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                networkAvailable = activeNetwork != null && activeNetwork.isConnected();
            }
        }
        return networkAvailable;
    }

    public static boolean isCountryInShopMarkets() {
        boolean result = false;
        String shopMarkets = FirebaseHelper.getConfigString(RemoteConfigKey.shop_markets);
        String countryCode = RestClient.getInstance().getPreferences().getString("pref_key_country", "");
        // A null config string or an empty stored country yields false.
        if (shopMarkets != null && !TextUtils.isEmpty(countryCode)) {
            // The array is sorted because binarySearch requires sorted input. Entries are not
            // trimmed and matching is case-sensitive, so with "de,us" and country "us" the result
            // is true, but " us" or "US" would not match.
            String[] shopMarketsArray = shopMarkets.split(",");
            Arrays.sort(shopMarketsArray);
            result = Arrays.binarySearch(shopMarketsArray, countryCode) >= 0;
        }
        return result;
    }
}
