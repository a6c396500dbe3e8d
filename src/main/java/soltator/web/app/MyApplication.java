/*
 * Connects the shared base application to concrete services for startup, analytics, crash
 * reporting, permissions and help. Event logging funnels into onLogEvent, which normalises names
 * with firebaseName and passes the non-null values as strings to FirebaseHelper. Numeric codes
 * become names through the static eventNames table. Events posted on the EventBus reach the
 * @Subscribe methods once initApp has registered this object, and are turned into the same logging
 * calls there. Crash reporting receives user properties, exceptions and screen names.
 */
package soltator.web.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.android.soltator.ActivityLogger;
import com.android.soltator.MainApplication;
import com.android.soltator.database.AuthRequests;
import com.android.soltator.database.RequestHeaders;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.engagement.EngagementTracker;
import com.android.soltator.jobqueue.MainJobService;
import com.android.soltator.jobqueue.UploadLabelJob;
import com.android.soltator.jobqueue.events.AnalyticsEventJob;
import com.android.soltator.jobqueue.events.ArgsJob;
import com.android.soltator.jobqueue.events.FileHolder;
import com.android.soltator.jobqueue.events.LabeledEventJob;
import com.android.soltator.jobqueue.events.ScaledNameJob;
import com.android.soltator.jobqueue.events.StaticDataSyncJob;
import com.android.soltator.support.SupportHelper;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.crashlytics.android.Crashlytics;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.analytics.ConversionEvent;
import com.soltator.android.analytics.Option;
import com.soltator.android.locale.ActivityRestarter;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.usercorrections.WineCorrectionEvents;
import com.soltator.android.wineexplorer.ExplorerAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The application class that the manifest names.
 */
public class MyApplication extends MainApplication {
    private static final String TAG = MyApplication.class.getSimpleName();
    private static final int PERMISSIONS_REQUEST = 1;
    /** The analytics codes of all the trackers share one code space: code to event name. */
    private static final Map<Integer, String> eventNames = new HashMap<>();

    static {
        // Filled in loop order, so when two enums share a code the later loop's name replaces the
        // earlier one. For example, an engagement code equal to an analytics code is logged under
        // the engagement name.
        for (AnalyticsEvents.EventName event : AnalyticsEvents.EventName.values()) {
            eventNames.put(event.code, event.name());
        }
        for (ExplorerAnalytics.ExplorerEvent event : ExplorerAnalytics.ExplorerEvent.values()) {
            eventNames.put(event.eventId, event.name());
        }
        for (WineCorrectionEvents.CorrectionAction event : WineCorrectionEvents.CorrectionAction.values()) {
            eventNames.put(event.code, event.name());
        }
        for (EngagementTracker.EngagementEventType event : EngagementTracker.EngagementEventType.values()) {
            eventNames.put(event.code, event.name());
        }
    }

    /**
     * Startup work: opens the local database, starts the job manager and queues the reference data
     * sync, puts the stored session back (refreshing its token once expired), loads the remote
     * config, registers the screen logger, sets the stored language and hears the analytics events
     * and the label photos that the camera stores.
     */
    @Override
    public void initApp() {
        SoltatorDatabaseHelper.initialize(this);
        // Schedules through MainJobService. The manager must exist before the sync job is queued
        // on the next line.
        jobManager = new JobManager(new Configuration.Builder(this)
                .scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MainJobService.class), true)
                .build());
        jobManager.addJobInBackground(new StaticDataSyncJob());
        if (getOauthToken() != null) {
            // The header is added before the expiry check, so requests carry the stored token even
            // while a refresh is running.
            RequestHeaders.addHeader("Authorization", "Bearer " + getOauthToken());
            // The stored expiry is in seconds, as the token answer gives it.
            if (getTokenExpiresAt() <= System.currentTimeMillis() / 1000) {
                // For example, an expiry of 1000 is due as soon as the clock reads 1000000 ms. The
                // refresh is a blocking network call, so it runs on a new thread, and a failure is
                // only logged.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AuthRequests.refreshAccessToken(getRefreshToken());
                        } catch (IOException e) {
                            Log.e(TAG, "token refresh failed", e);
                        }
                    }
                }).start();
            }
        }
        FirebaseHelper.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLogger());
        ActivityRestarter.applyStoredLanguage();
        // Registered last, so events arrive only after the job manager that onEvent(FileHolder)
        // uses exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setScreenName(String dimensionName, String label) {
        // Screen names go only to the system log, not to analytics.
        Log.i(TAG, dimensionName + ": " + label);
    }

    /** A label photo stored with its scan is sent to the server once a network is there. */
    @Subscribe
    public void onEvent(FileHolder event) {
        getJobManager().addJobInBackground(new UploadLabelJob(event.file));
    }

    @Subscribe
    public void onEvent(ArgsJob event) {
        // Passes the code and its alternating label/value arguments on, as for any numeric event.
        onSerializableEvent(event.code, event.args);
    }

    @Subscribe
    public void onEvent(LabeledEventJob event) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("label", event.label);
        parameters.put("value", event.value);
        onLogEvent(event.name, parameters);
    }

    @Subscribe
    public void onEvent(ScaledNameJob event) {
        // Logged by its text alone, with no parameters.
        onLogEvent(event.text, null);
    }

    /** A click on an outgoing link: reported, and its url opened. */
    @Subscribe
    public void onEvent(AnalyticsEventJob event) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        parameters.put("label", event.label);
        parameters.put("item_id", event.itemId);
        parameters.put("item_name", event.itemName);
        parameters.put("screen", event.screen);
        onLogEvent(event.category, parameters);
        if (event.url != null) {
            // Only an event carrying a url opens a page. FLAG_ACTIVITY_NEW_TASK is needed because
            // the start comes from the application context, not from an activity.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(event.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onAppEvent(int id) {
        // With no parameters, only the event name is logged.
        onSerializableEvent(id, null);
    }

    /** The parameters alternate label and value. */
    @Override
    public void onSerializableEvent(int id, Serializable[] parameter) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        // Walks the array in pairs. The i + 1 bound drops a trailing label with no value, e.g. {a,
        // 1, b} gives only a=1. A null label becomes the key "null".
        for (int i = 0; parameter != null && i + 1 < parameter.length; i += 2) {
            parameters.put(String.valueOf(parameter[i]), parameter[i + 1]);
        }
        String name = eventNames.get(id);
        // An unknown code is still logged, as event_ followed by the number, e.g. event_42.
        onLogEvent(name != null ? name : "event_" + id, parameters);
    }

    @Override
    public void onLogEvent(String eventName, Map<String, Object> parameters) {
        Bundle bundle = new Bundle();
        if (parameters != null) {
            for (Map.Entry<String, Object> parameter : parameters.entrySet()) {
                // Null values are skipped. Other values are sent in their string form, so numbers
                // arrive as text.
                if (parameter.getValue() != null) {
                    bundle.putString(firebaseName(parameter.getKey()), String.valueOf(parameter.getValue()));
                }
            }
        }
        FirebaseHelper.logEvent(firebaseName(eventName), bundle);
    }

    @Override
    public void onTrackingEvent(ConversionEvent event, Option... options) {
        onTrackingEventWithValue(event, null, null, options);
    }

    @Override
    public void onTrackingEventWithValue(ConversionEvent event, Double value, String valueCurrency, Option... options) {
        Map<String, Object> parameters = new LinkedHashMap<>();
        // Option ids become keys and titles become values. A repeated id keeps the last title.
        for (Option option : options) {
            parameters.put(option.id, option.title);
        }
        // value and currency are put even when null, and onLogEvent then leaves them out of the
        // bundle.
        parameters.put("value", value);
        parameters.put("currency", valueCurrency);
        onLogEvent(event.name(), parameters);
    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {
        Crashlytics.setString(propertyName, propertyValue);
    }

    @Override
    public void onError(Throwable exception) {
        Crashlytics.logException(exception);
    }

    @Override
    public void onScreenView(String screenName) {
        Crashlytics.log(screenName);
    }

    /**
     * Asks for Android's permissions. The premium screens' help row asks with "from-premium-popup"
     * instead: the form to write to the support team opens.
     */
    @Override
    public void onRequestPermissions(Activity activity, String[] permissions) {
        // Only the first entry is inspected. Anything not starting with android.permission. opens
        // the contact form instead of the system dialog. An empty array goes to
        // requestPermissions.
        if (permissions.length > 0 && !permissions[0].startsWith("android.permission.")) {
            SupportHelper.showContactForm(activity);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, PERMISSIONS_REQUEST);
    }

    /** The message is a help section: its articles are shown over the activity. */
    @Override
    public void onShowMessage(Activity activity, String messageText) {
        SupportHelper.openSection(activity, messageText);
    }

    /** Analytics names hold lower-case letters, digits and underscores, 40 at most. */
    private static String firebaseName(String name) {
        // Lower-cases with Locale.US so the device language has no effect. Each run of other
        // characters becomes one underscore, and one leading and one trailing underscore are
        // stripped. For example, "Card Shown!" becomes card_shown_ and then card_shown.
        String result = String.valueOf(name).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
        // Cutting at 40 characters can leave a trailing underscore.
        return result.length() > 40 ? result.substring(0, 40) : result;
    }
}
