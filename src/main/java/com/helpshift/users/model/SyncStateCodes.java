package com.helpshift.users.model;

/** Initial-state sync states of a user; stored in the database as (code - 1). */
public final class SyncStateCodes {
    public static final int NOT_STARTED = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    private SyncStateCodes() {
    }

    public static int[] getCodes() {
        return new int[]{NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED};
    }
}
