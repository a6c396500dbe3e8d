package soltator.web.app;

import android.util.Log;

import com.android.soltator.ActivityLogger;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.soltator.android.CoreApplication;

/**
 * The application class that the manifest names.
 */
public class MyApplication extends CoreApplication {
    private static final String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        initApp();
    }

    /**
     * Startup work: opens the local database and registers the screen logger.
     */
    public void initApp() {
        SoltatorDatabaseHelper.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLogger());
    }

    @Override
    public void setScreenName(String dimensionName, String label) {
        Log.i(TAG, dimensionName + ": " + label);
    }
}
