package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Play services GCM, which no registry here serves: a task for a
 * {@link GcmTaskService}.
 */
public abstract class Task {
    final Class<? extends GcmTaskService> service;
    final String tag;
    final Bundle extras;

    Task(Class<? extends GcmTaskService> service, String tag, Bundle extras) {
        this.service = service;
        this.tag = tag;
        this.extras = extras;
    }
}
