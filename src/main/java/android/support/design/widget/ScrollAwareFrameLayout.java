/*
 * A frame layout that a CoordinatorLayout behavior hides or shows as its anchored app bar scrolls
 * past a threshold. On each layout or app-bar change, the behavior maps the app bar's bounds into
 * the coordinator's coordinates, then calls hide or show. Those calls animate the first child's
 * scale and alpha over 200 ms. The frame's own visibility, scale and alpha are set at the
 * animation's start or end. Visibility set through the public setter is recorded separately, so
 * the behavior leaves alone a view the app has deliberately hidden.
 */
package android.support.design.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.List;

@CoordinatorLayout.DefaultBehavior(value = ScrollAwareFrameLayout.Behavior.class)
public class ScrollAwareFrameLayout extends FrameLayout {
    /**
     * True from the start of a hide animation until it ends or is cancelled; show treats it like
     * "not visible" so it can reverse an in-progress hide.
     */
    private boolean hiding;
    /**
     * Last visibility passed to the public setVisibility; internal changes from hide and show
     * never overwrite it.
     */
    private int userSetVisibility;

    public static class Behavior extends CoordinatorLayout.Behavior {
        /**
         * Created once and reused, since updateVisibility runs on every dependency change while
         * scrolling.
         */
        private Rect tempRect;

        @Override // android.support.design.widget.CoordinatorLayout.Behavior
        public final boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            return layoutChildWithDependencies(parent, (ScrollAwareFrameLayout) child, layoutDirection);
        }

        @Override // android.support.design.widget.CoordinatorLayout.Behavior
        public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
            ScrollAwareFrameLayout fab = (ScrollAwareFrameLayout) child;
            if (dependency instanceof AppBarLayout) {
                updateVisibility(parent, (AppBarLayout) dependency, fab);
            }
            // False tells the coordinator this behavior did not move or resize the child; only its
            // visibility changed.
            return false;
        }

        private boolean updateVisibility(CoordinatorLayout parent, AppBarLayout appBarLayout, ScrollAwareFrameLayout fab) {
            // Only an app bar that is this view's anchor drives it; returning false lets the
            // layout loop keep looking.
            if (((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).mAnchorId != appBarLayout.getId()) {
                return false;
            }
            // 0 is VISIBLE, so if the app set the view invisible or gone, the behavior does
            // nothing and reports it unhandled.
            if (fab.getUserSetVisibility() != 0) {
                return false;
            }
            if (this.tempRect == null) {
                this.tempRect = new Rect();
            }
            Rect rect = this.tempRect;
            ScrollAwareFrameLayout.getDescendantRect(parent, appBarLayout, rect);
            // Example: the app bar's bottom has scrolled to 40 px and its threshold is 56 px, so
            // the view hides; at 60 px it shows.
            if (rect.bottom <= appBarLayout.getMinimumHeightForVisibleOverlappingContent()) {
                fab.hide();
                return true;
            }
            fab.show();
            return true;
        }

        private boolean layoutChildWithDependencies(CoordinatorLayout parent, ScrollAwareFrameLayout fab, int layoutDirection) {
            List<View> dependencies = parent.getDependencies(fab);
            int count = dependencies.size();
            for (int i = 0; i < count; i++) {
                View dependency = dependencies.get(i);
                // Stops at the first app bar that updateVisibility handled, so only one anchor
                // decides the state.
                if ((dependency instanceof AppBarLayout) && updateVisibility(parent, (AppBarLayout) dependency, fab)) {
                    break;
                }
            }
            // Lays the child out normally; returning true tells the coordinator the layout is
            // done.
            parent.onLayoutChild(fab, layoutDirection);
            return true;
        }
    }

    public ScrollAwareFrameLayout(Context context) {
        this(context, null);
    }

    public ScrollAwareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollAwareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Captures the visibility the inflation attributes gave the view, so one declared
        // invisible starts as user-hidden.
        this.userSetVisibility = getVisibility();
    }

    public final void show() {
        View child = getChildAt(0);
        // Runs when hidden, mid-hide, or the child is not visible; a fully shown view is left as
        // is.
        if (this.hiding || getVisibility() != 0 || child.getVisibility() != 0) {
            // Before the first layout, or in the editor, there is nothing to animate, so it jumps
            // straight to the final state.
            if (!(ViewCompat.isLaidOut(this) && ViewCompat.isLaidOut(child)) || isInEditMode()) {
                setVisibilityInternal(0, false);
                setAlpha(1.0f);
                setScaleY(1.0f);
                setScaleX(1.0f);
                child.setAlpha(1.0f);
                child.setScaleY(1.0f);
                child.setScaleX(1.0f);
                return;
            }
            // Cancelling a running hide triggers its cancel callback, which stops it from turning
            // the view invisible at the end.
            child.animate().cancel();
            // Only a fully hidden view grows from zero; one caught mid-hide animates back from its
            // current scale and alpha.
            if (getVisibility() != 0) {
                setAlpha(0.0f);
                setScaleY(0.0f);
                setScaleX(0.0f);
                child.setAlpha(0.0f);
                child.setScaleY(0.0f);
                child.setScaleX(0.0f);
            }
            child.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                public final void onAnimationStart(Animator animation) {
                    ScrollAwareFrameLayout.this.setVisibilityInternal(0, false);
                    ScrollAwareFrameLayout.this.setAlpha(1.0f);
                    ScrollAwareFrameLayout.this.setScaleY(1.0f);
                    ScrollAwareFrameLayout.this.setScaleX(1.0f);
                }
            });
        }
    }

    /** Hides to INVISIBLE, not GONE: the layout pass that shows it again skips GONE children. */
    public final void hide() {
        View child = getChildAt(0);
        // Skips the call while already hiding or when anything is not visible, so repeated scroll
        // events don't restart the animation.
        if (!this.hiding && getVisibility() == 0 && child.getVisibility() == 0) {
            if (!(ViewCompat.isLaidOut(this) && ViewCompat.isLaidOut(child)) || isInEditMode()) {
                setVisibilityInternal(4, false);
            } else {
                child.animate().cancel();
                child.animate().scaleX(0.0f).scaleY(0.0f).alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
                    private boolean cancelled;

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public final void onAnimationStart(Animator animation) {
                        ScrollAwareFrameLayout.this.hiding = true;
                        this.cancelled = false;
                        ScrollAwareFrameLayout.this.setVisibilityInternal(0, false);
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public final void onAnimationCancel(Animator animation) {
                        // The end callback still runs after a cancel; the flag keeps it from
                        // hiding the view.
                        ScrollAwareFrameLayout.this.hiding = false;
                        this.cancelled = true;
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public final void onAnimationEnd(Animator animation) {
                        // The frame itself is zeroed too, so a later show that starts from VISIBLE
                        // state grows from nothing.
                        ScrollAwareFrameLayout.this.setScaleX(0.0f);
                        ScrollAwareFrameLayout.this.setScaleY(0.0f);
                        ScrollAwareFrameLayout.this.setAlpha(0.0f);
                        ScrollAwareFrameLayout.this.hiding = false;
                        if (!this.cancelled) {
                            ScrollAwareFrameLayout.this.setVisibilityInternal(4, false);
                        }
                    }
                });
            }
        }
    }

    @Override // android.view.View
    public void setVisibility(int visibility) {
        setVisibilityInternal(visibility, true);
    }

    /**
     * fromUser separates app calls from hide and show, which must not change the recorded user
     * visibility.
     */
    final void setVisibilityInternal(int visibility, boolean fromUser) {
        super.setVisibility(visibility);
        if (fromUser) {
            this.userSetVisibility = visibility;
        }
    }

    final int getUserSetVisibility() {
        return this.userSetVisibility;
    }

    private static final ThreadLocal<Matrix> matrixCache = new ThreadLocal<>();
    private static final ThreadLocal<RectF> rectFCache = new ThreadLocal<>();
    private static final Matrix identityMatrix = new Matrix();

    // Maps the bounds of descendant into the coordinate space of parent.
    static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        out.set(0, 0, descendant.getWidth(), descendant.getHeight());
        // Reused per thread and reset to identity, because transformMatrixToParent only appends to
        // whatever matrix it is given.
        Matrix matrix = matrixCache.get();
        if (matrix == null) {
            matrix = new Matrix();
            matrixCache.set(matrix);
        } else {
            matrix.set(identityMatrix);
        }
        transformMatrixToParent(parent, descendant, matrix);
        RectF rectF = rectFCache.get();
        if (rectF == null) {
            rectF = new RectF();
        }
        rectF.set(out);
        matrix.mapRect(rectF);
        // Rounds each edge by adding 0.5 and truncating; for example, a mapped bottom of 12.6
        // becomes 13.
        out.set((int) (rectF.left + 0.5f), (int) (rectF.top + 0.5f), (int) (rectF.right + 0.5f), (int) (rectF.bottom + 0.5f));
    }

    private static void transformMatrixToParent(ViewParent parent, View view, Matrix matrix) {
        ViewParent current = view.getParent();
        // Recurses up to parent first, so each ancestor's offset is applied before this view's;
        // stops at parent or at a non-View parent.
        if ((current instanceof View) && current != parent) {
            View parentView = (View) current;
            transformMatrixToParent(parent, parentView, matrix);
            // Subtracts the intermediate ancestor's scroll, since children are drawn shifted by
            // their parent's scroll offset.
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        if (!view.getMatrix().isIdentity()) {
            // Includes the view's own transform (such as scale, rotation or translation) so
            // animated bounds map correctly.
            matrix.preConcat(view.getMatrix());
        }
    }
}
