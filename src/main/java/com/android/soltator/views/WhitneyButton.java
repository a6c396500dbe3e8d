/*
 * Each constructor lets the superclass apply the layout attributes first, then swaps in the shared
 * Whitney font through the cached TypefaceSpan lookup, reusing the style those attributes
 * produced.
 */
package com.android.soltator.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button in the app's font (assets/fonts/WhitneySSm-Medium-Pro.otf). The text style
 * (bold, italic) set in the layout is kept.
 */
public class WhitneyButton extends AppCompatButton {

    public WhitneyButton(Context context) {
        super(context);
        applyFont(context);
    }

    public WhitneyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public WhitneyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }

    private void applyFont(Context context) {
        // The layout editor preview skips the asset lookup.
        if (isInEditMode()) {
            return;
        }
        Typeface font = TypefaceSpan.getTypeface(context, "WhitneySSm-Medium-Pro.otf");
        if (font != null) {
            Typeface current = getTypeface();
            // Passing the current style keeps bold or italic, which Android synthesizes when the
            // font file lacks that style.
            setTypeface(font, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
