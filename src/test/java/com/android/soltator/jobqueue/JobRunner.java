package com.android.soltator.jobqueue;

import static org.junit.Assert.fail;

import com.android.soltator.MainApplication;
import com.birbit.android.jobqueue.Job;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import soltator.web.app.TestBackend;

/**
 * Runs a job through the running app's job manager against the replacement backend, and keeps
 * the events that are posted meanwhile.
 */
public final class JobRunner {
    private final List<Object> events = new ArrayList<>();

    public JobRunner() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(Object event) {
        synchronized (events) {
            events.add(event);
        }
    }

    /** Adds the job and waits until an event of the given type is posted. */
    public <T> T run(Job job, Class<T> eventType) throws InterruptedException {
        MainApplication.getJobManager().addJobInBackground(job);
        return await(eventType);
    }

    public <T> T await(Class<T> eventType) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            synchronized (events) {
                for (Object event : events) {
                    if (eventType.isInstance(event)) {
                        events.remove(event);
                        return eventType.cast(event);
                    }
                }
            }
            Thread.sleep(50);
        }
        fail("no " + eventType.getSimpleName() + " posted");
        return null;
    }

    /** Waits until the job manager has no job left (it counts off the main thread). */
    public void finish() throws InterruptedException {
        final int[] count = new int[1];
        for (int i = 0; i < 200; i++) {
            Thread counter = new Thread(() -> count[0] = MainApplication.getJobManager().count());
            counter.start();
            counter.join();
            if (count[0] == 0) {
                break;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        EventBus.getDefault().unregister(this);
    }
}
