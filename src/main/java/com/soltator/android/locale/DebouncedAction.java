/*
 * Delays a callback until no new debounce call has come in for delayMillis, cancelling the pending
 * run on each call. A forced call skips the delay and runs the callback at once on the caller's
 * thread.
 */
package com.soltator.android.locale;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Debounce a callback based on a key string.
 */
public final class DebouncedAction {
    private Timer timer;
    private final long delayMillis;
    Callback callback;

    public interface Callback {
        void onDebounced(final String key);
    }

    public DebouncedAction(long delayMillis, Callback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    /**
     * Only the key of the latest call is delivered: debounce("a") then debounce("b") within the
     * delay calls back once, with "b". Delayed callbacks run on the Timer's own thread, and a new
     * Timer is made each time because a cancelled Timer takes no new tasks.
     */
    public final void debounce(final String key, boolean force) {
        if (timer != null) {
            timer.cancel();
        }
        if (force) {
            callback.onDebounced(key);
        } else {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    callback.onDebounced(key);
                }
            }, delayMillis);
        }
    }
}
