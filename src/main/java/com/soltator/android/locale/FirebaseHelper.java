/*
 * Sets up and wraps Firebase: initialize registers the app, loads remote config defaults from an
 * XML resource, stores the database and analytics instances in static fields, and then starts a
 * fetch whose activated values are reported through the application's setScreenName. Config values
 * are read afterwards by RemoteConfigKey name, database references by path, and analytics user
 * properties and events go through the stored analytics instance. initialize must run first, since
 * those static fields stay null until it does. One static currentAction is shared between
 * startViewAction and endViewAction.
 */
package com.soltator.android.locale;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.android.soltator.promotions.PromoBanner;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.soltator.android.CoreApplication;
import com.soltator.android.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple helper class for Firebase
 */
public class FirebaseHelper {

    public static String TAG = "a";
    /**
     * Passed to fetch as the cache expiration in seconds, so values fetched within the last 3600
     * seconds, one hour, are reused instead of being fetched again.
     */
    private static long cacheExpirationSeconds = 3600L;

    /**
     * Reports the key through onScreenView first. initialize must have run, because remoteConfig
     * stays null until then.
     */
    public static DatabaseReference getDatabaseReference(String key) {
        CoreApplication.getInstance().onScreenView("DatabaseReference: " + key);
        FirebaseDatabase fu = FirebaseHelper.remoteConfig;
        // The null check comes after the onScreenView call, so a null key is still reported, as
        // "DatabaseReference: null", before the exception is thrown.
        if (key == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in FirebaseDatabase.getReference()");
        } else {
            return fu.getReference(key);
        }
    }


    /**
     * Anonymous subclasses keep the full generic type, such as List<PromoBanner>, past erasure, so
     * Firebase can use them for typed reads.
     */
    public static final GenericTypeIndicator<List<PromoBanner>> listTypeToken = new GenericTypeIndicator<List<PromoBanner>>() {
    };

    public static final GenericTypeIndicator<HashMap<String, List<String>>> mapTypeToken = new GenericTypeIndicator<HashMap<String, List<String>>>() {
    };

    private static Action currentAction;
    private static FirebaseAnalytics analytics;

    /**
     * Holds the FirebaseDatabase instance, despite its name; set by initialize and read by
     * getDatabaseReference.
     */
    private static FirebaseDatabase remoteConfig;

    /**
     * Initializes Firebase
     */

    public static void initialize(Context context) {
        // The app has to be registered before any of the getInstance calls below.
        FirebaseApp.initializeApp(context);
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        FirebaseRemoteConfig.getInstance().setConfigSettings(configSettings);

        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        int defaultConfigResource = R.xml.remote_config_defaults;

        boolean needsDefaultsUpdate = true;
        if (needsDefaultsUpdate) {
            Map<String, Object> defaultsMap = new HashMap<>();
            XmlResourceParser parser = null;

            try {
                parser = context.getResources().getXml(defaultConfigResource);
                String tagName = null;
                String key = null;
                String value = null;

                // Walks the XML as a stream of events: a start tag records its name, text inside a
                // key or value element is kept, and the closing entry tag stores the pair. An
                // entry element with a key element holding k and a value element holding v maps k
                // to v in defaultsMap.
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tagName = parser.getName();
                    } else if (event == XmlPullParser.END_TAG) {
                        // An entry without both a key and a value is dropped, and both are reset
                        // afterwards so one entry's text can't carry into the next.
                        if ("entry".equals(parser.getName()) && key != null && value != null) {
                            defaultsMap.put(key, value);
                            key = null;
                            value = null;
                        }
                        // Clearing the tag name on every end tag keeps whitespace text between
                        // elements from being read as a key or value.
                        tagName = null;
                    } else if (event == XmlPullParser.TEXT) {
                        if ("key".equals(tagName)) {
                            key = parser.getText();
                        } else if ("value".equals(tagName)) {
                            value = parser.getText();
                        }
                    }
                }

                // Reached only when the whole document parsed; any exception while parsing skips
                // setDefaults, so no partial map is ever applied.
                remote.setDefaults(defaultsMap, "configns:firebase");
            } catch (Exception ex) {
                Log.e("FirebaseRemoteConfig", "Caught exception while parsing XML resource. Skipping setDefaults.", ex);
            } finally {
                if (parser != null) {
                    parser.close();
                }
            }
        }

        FirebaseHelper.remoteConfig = FirebaseDatabase.getInstance();
        analytics = FirebaseAnalytics.getInstance(context);
        // The fetch starts last, once the defaults are set, so getConfigString in its completion
        // callback returns the XML default for a key the server doesn't send.
        fetchRemoteConfig();
    }


    /**
     * The lock covers only starting the fetch; the completion listener runs later, after this
     * method has returned and outside the lock.
     */
    public static synchronized void fetchRemoteConfig() {

        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        remote.fetch(cacheExpirationSeconds).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public final void onComplete(Task<Void> task) {
                // On success, the fetched values are activated and each key's current value is
                // reported through setScreenName. A failed fetch is ignored.
                if (task.isSuccessful()) {
                    FirebaseRemoteConfig fb = FirebaseRemoteConfig.getInstance();
                    fb.activateFetched();
                    for (RemoteConfigKey key : RemoteConfigKey.values()) {
                        CoreApplication.getInstance().setScreenName("Firebase: " + key.toString(), getConfigString(key));
                    }
                }
            }
        });
    }


    /**
     * Looks up the enum constant's name in the same namespace the XML defaults were stored under,
     * so each key falls back to its default.
     */
    public static String getConfigString(RemoteConfigKey key) {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        return remote.getString(key.toString(), "configns:firebase");
    }

    public static long getConfigLong(RemoteConfigKey key) {
        FirebaseRemoteConfig remote = FirebaseRemoteConfig.getInstance();
        return remote.getLong(key.toString(), "configns:firebase");
    }

    /**
     * Sets Firebase analytics user properties
     *
     * @param userId  User id
     * @param email   User e-mail
     * @param country App country
     */
    public static void setUserProperties(long userId, String email, String country) {
        // Nothing is set before initialize has stored analytics. The id goes in both as the
        // analytics user id and as a user property, each as its decimal string, so 42 becomes
        // "42".
        if (analytics != null) {
            analytics.setUserId("" + userId);
            analytics.setUserProperty("soltator_user_id", "" + userId);
            analytics.setUserProperty("soltator_email", email);
            analytics.setUserProperty("soltator_app_country", country);
        }
    }

    /**
     * General log event method
     */
    public static void logEvent(String event, Bundle value) {
        // Needs initialize to have run, as analytics is only set there.
        analytics.logEvent(event, value);
    }

    /**
     * Starts a view action, to be ended with {@link FirebaseHelper#endViewAction()}
     *
     * @param title Screen title
     * @param screenName Screen name
     */
    public static void startViewAction(String title, String screenName) {
        // Replaces any earlier action in currentAction, so only the newest one can be ended by
        // endViewAction.
        currentAction = Actions.newView(title, screenName);
        FirebaseUserActions.getInstance().start(currentAction);
    }

    /**
     * Ends the action started by {@link FirebaseHelper#startViewAction(String, String)}
     */
    public static void endViewAction() {
        // Does nothing if startViewAction has not been called yet.
        if (currentAction != null) {
            FirebaseUserActions.getInstance().end(currentAction);
        }
    }

    /**
     * Returns source name for Firebase notification tracking
     */
    public static String getSourceName() {
        return "FCM";
    }
}
