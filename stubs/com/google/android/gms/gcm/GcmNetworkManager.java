package com.google.android.gms.gcm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for Play services GCM, which no registry here serves: without Play services nothing
 * wakes the app for a task, so scheduled tasks are only kept until they are cancelled.
 */
public class GcmNetworkManager {
    private static GcmNetworkManager instance;

    private final List<Task> scheduled = new ArrayList<>();

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        for (Iterator<Task> it = scheduled.iterator(); it.hasNext(); ) {
            Task old = it.next();
            if (old.service == task.service && old.tag != null && old.tag.equals(task.tag)) {
                it.remove();
            }
        }
        scheduled.add(task);
    }

    public synchronized void cancelAllTasks(Class<? extends GcmTaskService> service) {
        for (Iterator<Task> it = scheduled.iterator(); it.hasNext(); ) {
            if (it.next().service == service) {
                it.remove();
            }
        }
    }
}
