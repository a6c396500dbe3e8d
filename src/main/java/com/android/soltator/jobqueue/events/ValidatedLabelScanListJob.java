package com.android.soltator.jobqueue.events;

import com.android.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.List;

/**
 * Label scans the server has accepted; the list is stored by reference.
 */
public final class ValidatedLabelScanListJob {

    public final List<LabelScan> labelScans;

    public ValidatedLabelScanListJob(List<LabelScan> labelScans) {
        this.labelScans = labelScans;
    }
}
