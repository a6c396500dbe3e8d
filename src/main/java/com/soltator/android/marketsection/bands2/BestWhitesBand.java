/*
 * Builds a band that behaves exactly like WineTypeBinder and differs only in the white-wines title
 * string it passes up. It overrides no member.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.android.soltator.helpers.ScreenSource;
import com.soltator.android.marketsection.R;

public final class BestWhitesBand extends WineTypeBinder {

    public BestWhitesBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, FragmentManager fragmentManager, long bandId, int layout, ScreenSource source) {
        // The title resource is inserted between bandId and layout, and every other argument
        // passes through unchanged.
        super(wineAdapter, context, fragmentManager, bandId, R.string.best_whites_for_you, layout, source);
    }
}
