/*
 * Enumerates the outcome and progress states of a match attempt.
 */
package com.android.soltator.databasemanager.othermodels;

public enum MatchStatus {
    Matched, Analyzing, UnusableBlurry, UnusableDark, None, InProgress, NotWine, Unusable, Offline, Failed, Created, NotFound, RetryFailedUpload
}
