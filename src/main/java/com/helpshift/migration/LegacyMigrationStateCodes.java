package com.helpshift.migration;

/** Migration states of a legacy profile; stored in the database as (code - 1). */
public final class LegacyMigrationStateCodes {
    public static final int NOT_STARTED = 1;
    public static final int IN_PROGRESS = 2;
    public static final int COMPLETED = 3;
    public static final int FAILED = 4;

    private LegacyMigrationStateCodes() {
    }

    public static int[] getCodes() {
        return new int[]{NOT_STARTED, IN_PROGRESS, COMPLETED, FAILED};
    }
}
