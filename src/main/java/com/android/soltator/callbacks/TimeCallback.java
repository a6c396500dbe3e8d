package com.android.soltator.callbacks;

/** Told when the user has set the time of a wine of theirs. */
public interface TimeCallback {

    void onTimeChanged(long userVintageId);
}
