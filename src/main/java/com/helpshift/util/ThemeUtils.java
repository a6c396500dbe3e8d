package com.helpshift.util;

import android.content.Context;
import android.content.res.TypedArray;

/** Reads values from the current theme. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    /** The color the theme gives to attr, or 0 when it sets none. */
    public static int getThemeColor(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }
}
