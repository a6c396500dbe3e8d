package com.android.soltator.callbacks;

/** A page that can be put back to its first state and tells whether it is in use. */
public interface ToggleCallback {

    void onReset();

    boolean isSelected();
}
