/*
 * Lifecycle callbacks that, when each activity is created, record its simple class name in the
 * Crashlytics log and lock the screen to portrait; every other callback only computes the class
 * name and discards it.
 */
package com.android.soltator;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

public final class ActivityLogger implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activity.getClass().getSimpleName();
        // The name becomes a breadcrumb in the Crashlytics log that accompanies any later crash
        // report.
        Crashlytics.log(activity.getClass().getSimpleName());
        // Applied to every activity at creation, so an activity that wants another orientation has
        // to set it again after this runs.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    public final void onActivityStarted(Activity activity) {
        activity.getClass().getSimpleName();
    }
    @Override
    public final void onActivityResumed(Activity activity) {
        activity.getClass().getSimpleName();
    }
    @Override
    public final void onActivityPaused(Activity activity) {
        activity.getClass().getSimpleName();
    }
    @Override
    public final void onActivityStopped(Activity activity) {
        activity.getClass().getSimpleName();
    }
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        activity.getClass().getSimpleName();
    }
    @Override
    public final void onActivityDestroyed(Activity activity) {
        activity.getClass().getSimpleName();
    }
}
