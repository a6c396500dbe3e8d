package com.helpshift.userdb;

/** Sync states of a cleared user; stored in the database as (code - 1). */
public final class ClearedUserSyncStateCodes {
    public static final int NOT_STARTED = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    private ClearedUserSyncStateCodes() {
    }

    public static int[] getCodes() {
        return new int[]{NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED};
    }
}
