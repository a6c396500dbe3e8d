/*
 * Animates a view's layout size linearly from a start width and height to an end width and height.
 * Each animation frame writes the interpolated size into the view's layout params and requests a
 * new layout.
 */
package com.android.soltator.camera;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class ResizeAnimation extends Animation
{
    private float endHeight;
    private float endWidth;
    private float startHeight;
    private float startWidth;
    private View view;

    public ResizeAnimation(View view, float startW, float startH, float endW, float endH)
    {
        endHeight = endH;
        endWidth = endW;
        startHeight = startH;
        startWidth = startW;
        this.view = view;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation)
    {
        // Linear interpolation; for example, a height going from 100 to 200 at interpolated time
        // 0.25 becomes 125.
        float height = (endHeight - startHeight) * interpolatedTime + startHeight;
        float width  = (endWidth - startWidth) * interpolatedTime + startWidth;
        // The view must already have layout params, because they are changed in place here rather
        // than replaced.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The cast truncates fractional sizes toward zero.
        layoutParams.height = (int)height;
        layoutParams.width = (int)width;
        view.requestLayout();
    }
}
