package com.android.soltator.views;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * A rating bar that only shows a rating (stars or glasses, by its style); the user cannot change
 * it.
 */
public class IndicatorRatingBar extends AppCompatRatingBar {

    public IndicatorRatingBar(Context context) {
        super(context);
        setIsIndicator(true);
    }

    public IndicatorRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIsIndicator(true);
    }

    public IndicatorRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIsIndicator(true);
    }
}
