package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Play services GCM, which no registry here serves: the extras a task was scheduled
 * with, handed to {@link GcmTaskService#onRunTask}.
 */
public class TaskParams {
    private final Bundle extras;

    public TaskParams(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
