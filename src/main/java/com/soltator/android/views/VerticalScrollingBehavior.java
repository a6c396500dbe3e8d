/*
 * Base CoordinatorLayout behavior that accepts vertical nested scrolls and turns them into
 * direction constants for subclasses. Pre-scroll deltas are summed, and when a delta's sign
 * opposes the running sum, the sum resets and the direction flips. onScrollDirectionChanged is
 * then called on every pre-scroll with the current direction. Flings set the direction from the
 * sign of the velocity and return the subclass's onNestedFlingDirection result. Unconsumed
 * post-scroll deltas are tracked the same way in separate fields.
 */
package com.soltator.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;

public abstract class VerticalScrollingBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * Running sum of deltas in the current direction, reset to 0 when the sign reverses.
     */
    private int scrollAccumulator = 0;
    private int preScrollAccumulator = 0;

    /**
     * Both directions start as NONE and change only on a reversal against a nonzero sum.
     */
    private int scrollDirection = SCROLL_DIRECTION_NONE;
    private int preScrollDirection = SCROLL_DIRECTION_NONE;

    public static final int SCROLL_DIRECTION_NONE = 0;
    /**
     * The signs match dy: negative is up, positive is down.
     */
    public static final int SCROLL_DIRECTION_UP = -1;
    public static final int SCROLL_DIRECTION_DOWN = 1;

    public abstract void onScrollDirectionChanged(V child, int scrollDirection);

    protected abstract boolean onNestedFlingDirection(V child, int scrollDirection);

    public VerticalScrollingBehavior() {
        super();
    }

    public VerticalScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Only vertical nested scrolls are handled
    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int axes) {
        // Accepting any axes mask with the vertical bit set is what makes the pre-scroll, scroll
        // and fling callbacks below arrive.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout parent, V child, View dependency) {
        super.onStopNestedScroll(parent, child, dependency);
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onNestedScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Same reversal rule as onNestedPreScroll, applied to unconsumed deltas.
        if (dyUnconsumed > 0 && scrollAccumulator < 0) {
            scrollAccumulator = 0;
            scrollDirection = SCROLL_DIRECTION_DOWN;
        } else if (dyUnconsumed < 0 && scrollAccumulator > 0) {
            scrollAccumulator = 0;
            scrollDirection = SCROLL_DIRECTION_UP;
        }
        scrollAccumulator += dyUnconsumed;
    }

    @Override
    @SuppressLint("WrongConstant")
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, V child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
        // From rest, a first dy of 10 leaves the direction NONE with the sum at 10; a following dy
        // of -5 resets the sum and sets UP, so the first reported direction comes from a reversal.
        if (dy > 0 && preScrollAccumulator < 0) {
            preScrollAccumulator = 0;
            preScrollDirection = SCROLL_DIRECTION_DOWN;

        } else if (dy < 0 && preScrollAccumulator > 0) {
            preScrollAccumulator = 0;
            preScrollDirection = SCROLL_DIRECTION_UP;

        }
        preScrollAccumulator += dy;
        // Called on every pre-scroll, not only on change, so subclasses must tolerate repeated
        // calls with the same direction.
        onScrollDirectionChanged(child, preScrollDirection);
    }

    @Override
    @SuppressLint("WrongConstant")
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY, boolean consumed) {
        super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        // A velocityY of exactly 0 counts as up; the value also becomes the direction reported by
        // the next pre-scroll until a reversal.
        preScrollDirection = (velocityY > 0) ? SCROLL_DIRECTION_DOWN : SCROLL_DIRECTION_UP;
        return onNestedFlingDirection(child, preScrollDirection);
    }

    @Override
    public final boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, V child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout coordinatorLayout, V child, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(coordinatorLayout, child, insets);
    }

    @Override
    public final Parcelable onSaveInstanceState(CoordinatorLayout parent, V child) {
        return super.onSaveInstanceState(parent, child);
    }
}
