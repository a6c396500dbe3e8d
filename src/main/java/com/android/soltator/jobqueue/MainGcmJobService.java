/*
 * Lets the GCM-backed scheduler service run queued jobs by handing it the application's shared
 * JobManager.
 */
package com.android.soltator.jobqueue;

import com.android.soltator.MainApplication;
import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.GcmJobSchedulerService;

public class MainGcmJobService extends GcmJobSchedulerService {
    @Override
    protected final JobManager getJobManager() {
        return MainApplication.getJobManager();
    }
}
