/*
 * Builds a one-off GCM task by copying the builder's settings; unlike Play services, whose build()
 * throws when the service, tag or execution window is missing, this stub's build() checks nothing.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Stand-in for Play services GCM, which no registry here serves: a task to run once within an
 * execution window.
 */
public class OneoffTask extends Task {
    final int requiredNetwork;
    final boolean persisted;
    final long windowStartSeconds;
    final long windowEndSeconds;

    OneoffTask(Builder builder) {
        super(builder.service, builder.tag, builder.extras);
        requiredNetwork = builder.requiredNetwork;
        persisted = builder.persisted;
        windowStartSeconds = builder.windowStartSeconds;
        windowEndSeconds = builder.windowEndSeconds;
    }

    public static class Builder {
        private int requiredNetwork;
        private boolean persisted;
        private Class<? extends GcmTaskService> service;
        private String tag;
        private Bundle extras;
        private long windowStartSeconds;
        private long windowEndSeconds;

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStartSeconds = windowStartSeconds;
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        public OneoffTask build() {
            return new OneoffTask(this);
        }
    }
}
