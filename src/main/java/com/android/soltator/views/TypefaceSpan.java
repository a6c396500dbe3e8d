package com.android.soltator.views;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Span drawing its text in a font from the app's assets (assets/fonts/), at a given size in
 * pixels. Loaded fonts are kept for reuse.
 */
public class TypefaceSpan extends MetricAffectingSpan {

    private static final String TAG = TypefaceSpan.class.getSimpleName();

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private final Typeface typeface;
    private final int textSize;

    /**
     * @param fontName file name of the font in assets/fonts/, e.g. "WhitneySSm-Medium-Pro.otf"
     * @param textSize text size in pixels; 0 or less keeps the text's own size
     */
    public TypefaceSpan(Context context, String fontName, int textSize) {
        this.typeface = getTypeface(context, fontName);
        this.textSize = textSize;
    }

    /**
     * The font from assets/fonts/, or null when the asset cannot be loaded.
     */
    static Typeface getTypeface(Context context, String fontName) {
        synchronized (typefaces) {
            if (typefaces.containsKey(fontName)) {
                return typefaces.get(fontName);
            }
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontName);
            } catch (RuntimeException e) {
                Log.w(TAG, "Font not found in assets: " + fontName);
            }
            typefaces.put(fontName, typeface);
            return typeface;
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        if (textSize > 0) {
            paint.setTextSize(textSize);
        }
        // Subpixel positioning keeps the spacing of the custom font even.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
