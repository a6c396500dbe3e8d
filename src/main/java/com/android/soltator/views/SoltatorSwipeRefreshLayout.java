package com.android.soltator.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Swipe-to-refresh layout whose refresh indicator can be switched before the layout is laid out.
 */
public class SoltatorSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean inRefreshState;

    public SoltatorSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SoltatorSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isInRefreshState() {
        return inRefreshState || isRefreshing();
    }

    /**
     * Shows or hides the refresh indicator. The change is posted, as setRefreshing has no effect
     * before the first layout.
     */
    public void setInRefreshState(final boolean refreshing) {
        inRefreshState = refreshing;
        post(new Runnable() {
            @Override
            public void run() {
                setRefreshing(inRefreshState);
            }
        });
    }
}
