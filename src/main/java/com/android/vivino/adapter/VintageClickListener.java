package com.android.vivino.adapter;

import android.view.View;

import com.android.soltator.buyingoptions.WineMatchHolder;

/** Opens a not yet matched compare card at the position it was bound to. */
final class VintageClickListener implements View.OnClickListener {

    private final CompareWinesAdapter adapter;
    private final WineMatchHolder holder;
    private final int position;

    VintageClickListener(CompareWinesAdapter adapter, WineMatchHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItem(holder.wineImage, position);
    }
}
