package com.helpshift.core.jobs;

/** Queue of background jobs; the service locator hands it out. */
public interface JobQueue {
}
