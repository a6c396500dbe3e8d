package com.android.soltator.callbacks;

import android.view.View;

/**
 * Told when a view, or a clickable part of its text, is clicked.
 */
public interface ViewClickCallback {
    void onViewClicked(View view);
}
