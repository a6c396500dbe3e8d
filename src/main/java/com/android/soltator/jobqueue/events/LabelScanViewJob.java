/*
 * Event holding what is needed to open a label scan: the activity and view it starts from, the
 * scan, its user vintage and an int source code. All fields are fixed at construction and may be
 * read directly.
 */
package com.android.soltator.jobqueue.events;

import android.app.Activity;
import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Asks for a label scan to be opened from the given activity and view.
 */
public final class LabelScanViewJob {

    public final Activity activity;
    public final LabelScan labelScan;
    public final UserVintage userVintage;
    public final View view;
    public final int source;

    public LabelScanViewJob(Activity activity, LabelScan labelScan, UserVintage userVintage, View view, int source) {
        this.activity = activity;
        this.labelScan = labelScan;
        this.userVintage = userVintage;
        this.view = view;
        this.source = source;
    }
}
