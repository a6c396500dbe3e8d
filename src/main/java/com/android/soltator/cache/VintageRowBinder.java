/*
 * Maps a label scan's upload status and a match status to the string resource of a row's status
 * text, wrapped in StatusMessage. A failed upload outranks any match status, and a missing match
 * status reads as uploading. Otherwise each match status picks one of five texts.
 */
package com.android.soltator.cache;

import com.android.soltator.databasemanager.othermodels.MatchStatus;
import com.android.soltator.databasemanager.othermodels.UploadStatus;
import com.android.soltator.databasemanager.vivinomodels.LabelScan;

import soltator.web.app.R;

/** Picks the status text shown on a row whose label scan has no matched vintage yet. */
public final class VintageRowBinder {

    private VintageRowBinder() {
    }

    /** A status text as a string resource. */
    public static final class StatusMessage {
        public final int title;

        public StatusMessage(int title) {
            this.title = title;
        }
    }

    /**
     * The upload check comes first, so a scan whose upload failed shows oops_error even when
     * matchStatus is, say, Matched. Calling equals on the constant lets a null upload status fall
     * through without a NullPointerException.
     */
    public static StatusMessage matchStatusMessage(MatchStatus matchStatus, LabelScan labelScan) {
        if (labelScan != null && UploadStatus.Failed.equals(labelScan.getUpload_status())) {
            return new StatusMessage(R.string.oops_error);
        }
        if (matchStatus == null) {
            return new StatusMessage(R.string.uploading_photo_string);
        }
        switch (matchStatus) {
            case NotWine:
                return new StatusMessage(R.string.not_a_wine_label);
            case Unusable:
            case UnusableBlurry:
            case UnusableDark:
                return new StatusMessage(R.string.unusable_photo);
            case NotFound:
            case None:
                return new StatusMessage(R.string.wine_not_identified);
            case Failed:
                return new StatusMessage(R.string.oops_error);
            case RetryFailedUpload:
            case Created:
                return new StatusMessage(R.string.uploading_photo_string);
            case Matched:
            case Analyzing:
            case InProgress:
            case Offline:
            // The default branch also catches any constant not listed above, so a newly added
            // match status shows analyzing_label until it gets a case of its own.
            default:
                return new StatusMessage(R.string.analyzing_label);
        }
    }
}
