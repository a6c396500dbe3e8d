/*
 * When clicked, asks the adapter to open the item, passing the holder's wine image and the
 * position fixed when the listener was made, not the holder's current position.
 */
package com.android.vivino.adapter;

import android.view.View;

import com.android.soltator.buyingoptions.WineCardHolder;

/** Opens a matched compare card at the position it was bound to. */
final class DetailClickListener implements View.OnClickListener {

    private final CompareWinesAdapter adapter;
    private final WineCardHolder holder;
    private final int position;

    DetailClickListener(CompareWinesAdapter adapter, WineCardHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItem(holder.wineImage, position);
    }
}
