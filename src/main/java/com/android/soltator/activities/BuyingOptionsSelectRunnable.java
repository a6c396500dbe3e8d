/*
 * Holds a position and, when run, makes the activity's availableVintages select it. The Integer is
 * unboxed at run time, so it must not be null.
 */
package com.android.soltator.activities;

final class BuyingOptionsSelectRunnable implements Runnable {

    private final BuyingOptionsActivity activity;
    private final Integer newPosition;

    BuyingOptionsSelectRunnable(BuyingOptionsActivity activity, Integer newPosition) {
        this.activity = activity;
        this.newPosition = newPosition;
    }

    @Override
    public final void run() {
        activity.availableVintages.selectPosition(newPosition.intValue());
    }
}
