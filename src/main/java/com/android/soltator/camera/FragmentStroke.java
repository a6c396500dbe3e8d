/*
 * Holds an anti-aliased, round-capped Paint whose stroke width is scaled to the screen density of
 * the given fragment's context.
 */
package com.android.soltator.camera;

import android.graphics.Paint;
import android.support.v4.app.Fragment;

public final class FragmentStroke {

    final Fragment fragment;
    Paint paint;
    private float strokeWidth;

    public FragmentStroke(Fragment fragment) {
        paint = new Paint();
        strokeWidth = 0;
        this.fragment = fragment;
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The fragment must already have a context here, because its display density is read
        // through it.
        float density = fragment.getContext().getResources().getDisplayMetrics().density;
        // Half a pixel per density unit, plus 0.5; for example, density 2.0 gives 2.0 * 0.5 + 0.5
        // = 1.5 pixels.
        strokeWidth = density * 0.5F + 0.5F;
        paint.setStrokeWidth(strokeWidth);
    }
}
