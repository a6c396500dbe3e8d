package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.List;

/**
 * The label scans currently listed; the list is stored by reference.
 */
public final class LabelScanListJob {

    public final List<LabelScan> labelScans;

    public LabelScanListJob(List<LabelScan> labelScans) {
        this.labelScans = labelScans;
    }
}
