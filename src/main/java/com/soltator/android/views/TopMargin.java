/*
 * Empty spacer view whose height is a ratio, read from XML, times its measured width.
 */
package com.soltator.android.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class TopMargin extends View {

    /**
     * Default 0 gives zero height, as with the no-attribute constructor.
     */
    private float marginRatio = 0.0f;

    public TopMargin(Context context) {
        super(context);
    }

    public TopMargin(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TopMargin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TopMargin, 0, 0);

        try {
            marginRatio = a.getFloat(R.styleable.TopMargin_top_margin, 0.0f);
        } finally {
            // Recycled in finally even if the read throws.
            a.recycle();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int imageHeight = this.getMeasuredWidth();
        // Width 360 with ratio 0.25 gives a height of 90 px; the width itself is kept.
        this.setMeasuredDimension(imageHeight, (int) (imageHeight * marginRatio));
    }
}
