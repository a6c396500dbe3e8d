package com.android.soltator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of the explorer (e.g. how far a user has come with a wine style).
 */
public class ExplorerProgress extends ProgressBar {

    public ExplorerProgress(Context context) {
        this(context, null);
    }

    public ExplorerProgress(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public ExplorerProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
