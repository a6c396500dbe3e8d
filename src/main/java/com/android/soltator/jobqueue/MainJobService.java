/*
 * Lets the framework JobScheduler service wake and run queued jobs by handing it the application's
 * shared JobManager.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;

public class MainJobService extends FrameworkJobSchedulerService {
    @Override
    protected final JobManager getJobManager() {
        return MainApplication.getJobManager();
    }
}
