package com.soltator.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.soltator.android.analytics.ConversionEvent;
import com.soltator.android.analytics.Option;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * Base application class.
 */
public abstract class CoreApplication extends Application {

    private static final String TAG = CoreApplication.class.getSimpleName();
    /**
     * Set in onCreate. The static helpers below dereference it, so calling them earlier throws
     * NullPointerException.
     */
    protected static CoreApplication instance;
    private static String deviceUuid;

    @Override
    public void onCreate() {
        super.onCreate();
        CoreApplication.instance = this;
    }

    /**
     * The user id and the device UUID both live in this private "wine_list" file.
     */
    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("wine_list", Context.MODE_PRIVATE);
    }

    public static CoreApplication getInstance() {
        return instance;
    }

    public static long getCurrentUserId() {
        // Returns 0 when no user id has been stored.
        return getPreferences().getLong("userId", 0);
    }

    /**
     * @return Application context.
     */
    public static Context getAppContext() {
        return instance;
    }

    /**
     * A null activity is ignored and nothing is shown. Otherwise the snackbar attaches to the
     * activity's content view.
     */
    public static void showNoInternetSnackbar(Activity context) {
        if (context != null) {
            Snackbar.make(context.findViewById(android.R.id.content),
                    R.string.no_internet_connection,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    public static void showSnackbar(Activity context, String message) {
        if (context != null) {
            Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Synchronized so two first calls cannot each create and store a different UUID. The value is
     * reread on every call, so one written by setDeviceUuid takes effect at once.
     */
    public static synchronized String getDeviceUuid() {
        deviceUuid = getPreferences().getString("device_uuid", null);
        if (deviceUuid == null) {
            deviceUuid = UUID.randomUUID().toString();
            getPreferences().edit().putString("device_uuid", deviceUuid).apply();
        }
        return deviceUuid;
    }

    public static synchronized void setDeviceUuid(String uuid) {
        // Writes only to preferences; the static field picks up the new value on the next
        // getDeviceUuid call.
        getPreferences().edit().putString("device_uuid", uuid).apply();
    }

    /**
     * Sets a named value.
     *
     * @param dimensionName Name of the value
     * @param label         Current value of the passed parameter
     */
    public abstract void setScreenName(String dimensionName, String label);

    /**
     * Is used to handle app events
     *
     * @param id Id of the event
     */
    public void onAppEvent(int id) {
        // Each hook below only logs this warning by default. Until a subclass overrides it, the
        // event does nothing.
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Is used to handle app events
     *
     * @param id        Id of the event
     * @param parameter Eventual parameters
     */
    public void onSerializableEvent(int id, Serializable[] parameter) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Is used to track exceptions
     *
     * @param exception Exception to be tracked
     */
    public void onError(Throwable exception) {
        // By default the exception itself is dropped and not rethrown; only the fixed warning is
        // logged.
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Is used to log app events
     *
     * @param eventName  Name of the event to be logged
     * @param parameters Custom event parameters
     */
    public void onLogEvent(String eventName, Map<String, Object> parameters) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Set user property
     *
     * @param propertyName  Name of the property
     * @param propertyValue Property value
     */
    public void setUserProperty(String propertyName, String propertyValue) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Reports the given screen name.
     *
     * @param screenName Name of the screen
     */
    public void onScreenView(String screenName) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Request multiple permissions
     *
     * @param activity    Activity to execute the method on
     * @param permissions Permissions for the request
     */
    public void onRequestPermissions(Activity activity, String[] permissions) {
        // By default no permission request is made, so the activity never receives a result.
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Show a message to the user
     *
     * @param activity    Activity on which to show the message
     * @param messageText Text of the message to be shown
     */
    public void onShowMessage(Activity activity, String messageText) {
        // By default the message is never shown to the user.
        Log.w(TAG, "Remember to override this method in MyApplication !");

    }

    /**
     * Log a conversion event
     *
     * @param event   {@link ConversionEvent} to be logged
     * @param options {@link Option}
     */
    public void onTrackingEvent(ConversionEvent event, Option... options) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Log a conversion event with value
     *
     * @param event   {@link ConversionEvent} to be logged
     * @param value   Value of the event if applicable
     * @param options {@link Option}
     */
    public void onTrackingEventWithValue(ConversionEvent event, Double value, String valueCurrency, Option... options) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }

    /**
     * Reports a user action
     */
    public void onUserAction(Long actionId, int value, Long userId) {
        Log.w(TAG, "Remember to override this method in MyApplication !");
    }
}
