package com.android.soltator.jsonModels;

import com.android.soltator.databasemanager.othermodels.MatchStatus;

/**
 * Response to an uploaded label image: the scan the server made of it, with the fields that
 * LabelScanHelper stores on the photo's scan.
 */
public class BasicLabelScan {

    public Long id;
    public MatchStatus match_status;
    public Long vintage_id;
    public Long user_vintage_id;
}
