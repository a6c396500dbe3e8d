package com.android.soltator.camera;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Horizontal list whose items sit in the middle of the given width while they fit in it, and
 * scroll from the start once they do not.
 */
public class HorizontalCenteredLayoutManager extends LinearLayoutManager {

    private final float maxWidth;
    private final int itemWidth;

    public HorizontalCenteredLayoutManager(Context context, float maxWidth, int itemWidth) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.maxWidth = maxWidth;
        this.itemWidth = itemWidth;
    }

    private int centeringPadding() {
        float free = maxWidth - (float) getItemCount() * itemWidth;
        return free > 0 ? (int) (free / 2) : 0;
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + centeringPadding();
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + centeringPadding();
    }
}
