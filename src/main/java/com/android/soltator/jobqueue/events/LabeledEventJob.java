package com.android.soltator.jobqueue.events;

/**
 * A named tracking event with an optional label and a numeric value.
 */
public final class LabeledEventJob {

    public final String name;
    public final String label;
    public final double value;

    public LabeledEventJob(String name, String label, double value) {
        this.name = name;
        this.label = label;
        this.value = value;
    }
}
