/*
 * Lays out RecyclerView items like LinearLayoutManager, but logs an IndexOutOfBoundsException
 * thrown during layout instead of letting it propagate.
 */
package com.soltator.android.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public final void onLayoutChildren(RecyclerView.Recycler recycler,
                        RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass is abandoned, leaving whatever layout state the superclass had
            // reached; getMessage may be null here.
            Log.e("inconsistency detected", e.getMessage());
        }
    }
}
