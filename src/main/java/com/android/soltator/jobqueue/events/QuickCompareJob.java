package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.QuickCompare;

/**
 * Asks for the quick compare to be sent again.
 */
public final class QuickCompareJob {

    public final QuickCompare quickCompare;

    public QuickCompareJob(QuickCompare quickCompare) {
        this.quickCompare = quickCompare;
    }
}
