/*
 * Hides and shows a bottom navigation view inside a CoordinatorLayout as the user scrolls, and
 * keeps snackbars from being covered by it. The base class turns nested scroll and fling events
 * into up/down direction constants. handleScrollDirection then animates the child's translationY
 * to 0 or to its height and records the result in hidden. Snackbar events arrive through
 * layoutDependsOn, which pads or offsets the snackbar through an API-level-specific adjuster, and
 * through onDependentViewChanged/Removed, which set snackbarShown. Scroll-driven hiding is skipped
 * while snackbarShown is false, and the elevation of an inner view is applied on first layout.
 */
package com.soltator.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

public final class BottomNavigationBehavior<V extends View> extends VerticalScrollingBehavior<V> {
    /**
     * Static, so one interpolator instance is shared by every behavior instance's animator.
     */
    private static final Interpolator interpolator = new LinearOutSlowInInterpolator();
    /**
     * Chosen once per instance: padding on Lollipop and later, layout margin below it.
     */
    private final SnackbarAdjuster adjuster;
    /**
     * Set true whenever an animation toward the child's height starts, and false when one toward 0
     * starts or the translation is snapped to 0.
     */
    public boolean hidden = false;
    private int elevationViewId;
    /**
     * -1 means not yet captured; the first snackbar seen sets it, and the value is kept for every
     * later snackbar.
     */
    private int snackbarHeight = -1;
    /**
     * Set false by onDependentViewChanged and true by onDependentViewRemoved;
     * handleScrollDirection does nothing while it is false.
     */
    private boolean snackbarShown = true;

    private ViewGroup elevationView;

    /**
     * Created lazily by the first animateTranslationY call and reused after that.
     */
    private ViewPropertyAnimatorCompat animator;

    /**
     * Flips to true at most once, when a snackbar event first finds the child translated; only
     * after that do snackbar events animate the child.
     */
    private boolean translationReset = false;

    /**
     * In pixels. The no-argument constructor keeps this raw 8 px, while the attribute constructor
     * defaults to 8 dp converted to pixels.
     */
    private int elevation = 8;
    /**
     * Entries are read by index in the constructor (0 for id, 1 for elevation), so the order here
     * and those indices must stay in step.
     */
    int[] styleableAttrs = new int[] {android.R.attr.id, android.R.attr.elevation};

    public BottomNavigationBehavior() {
        super();

        this.adjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingAdjuster() : new MarginAdjuster();
    }

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.adjuster = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? new PaddingAdjuster() : new MarginAdjuster();

        TypedArray a = context.obtainStyledAttributes(attrs, styleableAttrs);
        // -1 when the attribute is absent, which makes onLayoutChild skip the elevation lookup
        // entirely.
        this.elevationViewId = a.getResourceId(0, -1);
        int defaultDp = 8;
        // At a display density of 2.0 the 8 dp default becomes 16 px.
        this.elevation = a.getDimensionPixelSize(1, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, defaultDp, context.getResources().getDisplayMetrics()));
        a.recycle();
    }

    // Moves a snackbar clear of the navigation; only snackbars are dependencies
    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, V child, View dependency) {
        // The adjuster runs for every sibling queried, but both adjusters ignore views that are
        // not snackbars.
        adjuster.adjust(dependency, child);
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    private interface SnackbarAdjuster {
        void adjust(View snackbar, View bottomNavigation);
    }


    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        // Removal passes true, which lets scrolling hide and show the navigation again.
        setSnackbarState(dependency, child, true);
        super.onDependentViewRemoved(parent, child, dependency);
    }

    /**
     * Only snackbars change state. The first call that finds the child translated snaps it back to
     * 0 at once; every later call sets hidden and animates down by its height.
     */
    private void setSnackbarState(View dependency, V child, boolean shown) {
        if (dependency instanceof Snackbar.SnackbarLayout) {
            snackbarShown = shown;
            // If the child is already at 0 on the first snackbar event, translationReset stays
            // false and neither branch runs; this repeats until some call finds it translated.
            if (!translationReset && ViewCompat.getTranslationY(child) != 0) {
                ViewCompat.setTranslationY(child, 0);
                hidden = false;
                translationReset = true;
            } else if (translationReset) {
                hidden = true;
                animateTranslationY(child, child.getHeight());
            }
        }
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {
        // Every snackbar change passes false, pausing scroll-driven hiding until the snackbar is
        // removed.
        setSnackbarState(dependency, child, false);
        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        boolean response = super.onLayoutChild(parent, child, layoutDirection);
        // If findViewById returns null the lookup is repeated on every layout; once a view is
        // found, the elevation is not set again.
        if (elevationView == null && elevationViewId != -1) {
            elevationView = elevationViewId == 0 ? null : (ViewGroup) child.findViewById(elevationViewId);
            if (elevationView != null) {
                // only set elevation once
                ViewCompat.setElevation(elevationView, elevation);
            }
        }
        return response;
    }

    @Override
    public final void onScrollDirectionChanged(V child, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
    }

    private void handleScrollDirection(V child, int scrollDirection) {
        if (!snackbarShown) {
            return;
        }
        // Only a change of state animates; scrolling down while already hidden, or up while shown,
        // does nothing.
        if (scrollDirection == VerticalScrollingBehavior.SCROLL_DIRECTION_UP && hidden) {
            hidden = false;
            animateTranslationY(child, 0);
        } else if (scrollDirection == VerticalScrollingBehavior.SCROLL_DIRECTION_DOWN && !hidden) {
            hidden = true;
            animateTranslationY(child, child.getHeight());
        }
    }

    @Override
    protected final boolean onNestedFlingDirection(V child, int scrollDirection) {
        handleScrollDirection(child, scrollDirection);
        // Always reports the fling as consumed to the CoordinatorLayout.
        return true;
    }

    /**
     * dy is an absolute target translation, not an offset; a running animation is cancelled so the
     * new target replaces it, and the 600 ms duration is set only once.
     */
    public final void animateTranslationY(V child, int dy) {
        if (animator == null) {
            animator = ViewCompat.animate(child);
            animator.setDuration(600);
            animator.setInterpolator(interpolator);
        } else {
            animator.cancel();
        }

        animator.translationY(dy).start();
    }

    private final class PaddingAdjuster implements SnackbarAdjuster {
        @Override
        public final void adjust(View snackbar, View bottomNavigation) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = snackbar.getHeight();
                }
                // Example: a 48 px snackbar above a 56 px navigation gets 104 px bottom padding;
                // using the cached height keeps padding added earlier from being counted again.
                int paddingBottom = snackbarHeight + bottomNavigation.getMeasuredHeight();
                snackbar.setPadding(snackbar.getPaddingLeft(), snackbar.getPaddingTop(), snackbar.getPaddingRight(), paddingBottom);
            }
        }
    }

    private final class MarginAdjuster implements SnackbarAdjuster {
        @Override
        public final void adjust(View snackbar, View bottomNavigation) {
            if (snackbar instanceof Snackbar.SnackbarLayout) {
                if (snackbarHeight == -1) {
                    snackbarHeight = snackbar.getHeight();
                }
                int bottomNavigationHeight = bottomNavigation.getMeasuredHeight();
                int bottomNavigationElevation = (int) ViewCompat.getElevation(bottomNavigation);

                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) snackbar.getLayoutParams();
                // Example: a 56 px navigation with 8 px elevation gives a 48 px margin; the cast
                // requires the snackbar's layout params to be MarginLayoutParams.
                params.bottomMargin = bottomNavigationHeight - bottomNavigationElevation;
                // Keeps the navigation drawn above the snackbar; before KitKat the parent needs an
                // explicit relayout and redraw to apply the new child order.
                bottomNavigation.bringToFront();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
                    bottomNavigation.getParent().requestLayout();
                    ((View) bottomNavigation.getParent()).invalidate();
                }
            }
        }
    }
}
