/*
 * Declares dismiss, reset and visibility callbacks, with no behaviour of its own.
 */
package com.soltator.android.wineexplorer.view;

public interface FilterListener {
    void onDismiss2();

    void onReset();

    void onVisibilityChanged(boolean visibility);
}
