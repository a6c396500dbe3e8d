/*
 * Event holding what is needed to open a vintage from an activity and view, with an int source
 * code. The boxed vintage and label scan ids may be null, and every field is fixed at
 * construction.
 */
package com.android.soltator.jobqueue.events;

import android.app.Activity;
import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.UserVintage;

/**
 * Asks for a vintage to be opened from the given activity and view.
 */
public final class VintageViewJob {

    public final Activity activity;
    public final UserVintage userVintage;
    public final Long vintageId;
    public final Long labelScanId;
    public final View view;
    public final int source;

    public VintageViewJob(Activity activity, UserVintage userVintage, Long vintageId, Long labelScanId, View view, int source) {
        this.activity = activity;
        this.userVintage = userVintage;
        this.vintageId = vintageId;
        this.labelScanId = labelScanId;
        this.view = view;
        this.source = source;
    }
}
