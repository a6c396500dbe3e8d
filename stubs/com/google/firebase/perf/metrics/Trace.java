/*
 * Stop before start logs time since boot, and repeated stops log again, where Firebase ignores
 * both.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for a Firebase Performance trace (see FirebaseApp): logs how long it ran, with its
 * attributes and metrics.
 */
public final class Trace {
    private final String name;
    private long startedAt;
    private final Map<String, String> attributes = new HashMap<>();
    private final Map<String, Long> metrics = new HashMap<>();

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void incrementMetric(String metric, long by) {
        Long current = metrics.get(metric);
        metrics.put(metric, (current == null ? 0 : current) + by);
    }

    public void stop() {
        Log.i("FirebasePerformance", name + ": " + (SystemClock.elapsedRealtime() - startedAt) + " ms "
                + attributes + " " + metrics);
    }
}
