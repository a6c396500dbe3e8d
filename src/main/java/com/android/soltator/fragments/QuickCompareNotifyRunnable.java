/*
 * Posted after a swipe's animation delay, it tells the fragment's adapter to redraw its whole data
 * set.
 */
package com.android.soltator.fragments;

final class QuickCompareNotifyRunnable implements Runnable {
    final QuickCompareSwipeCallback swipeCallback;

    QuickCompareNotifyRunnable(QuickCompareSwipeCallback swipeCallback) {
        this.swipeCallback = swipeCallback;
    }

    @Override
    public void run() {
        swipeCallback.fragment.adapter.notifyDataSetChanged();
    }
}
