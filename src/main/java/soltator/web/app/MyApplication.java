package soltator.web.app;

import android.util.Log;

import com.android.soltator.ActivityLogger;
import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.jobqueue.MainJobService;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.soltator.android.locale.FirebaseHelper;

/**
 * The application class that the manifest names.
 */
public class MyApplication extends MainApplication {
    private static final String TAG = MyApplication.class.getSimpleName();

    /**
     * Startup work: opens the local database, starts the job manager, loads the remote config and
     * registers the screen logger.
     */
    @Override
    public void initApp() {
        SoltatorDatabaseHelper.initialize(this);
        jobManager = new JobManager(new Configuration.Builder(this)
                .scheduler(FrameworkJobSchedulerService.createSchedulerFor(this, MainJobService.class), true)
                .build());
        FirebaseHelper.initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLogger());
    }

    @Override
    public void setScreenName(String dimensionName, String label) {
        Log.i(TAG, dimensionName + ": " + label);
    }
}
