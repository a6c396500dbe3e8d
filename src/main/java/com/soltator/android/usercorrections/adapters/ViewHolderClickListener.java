/*
 * Click handler tied to one view holder when built; each click hands that holder, not the clicked
 * view, to the adapter's notifyItemClicked.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ViewHolderClickListener
        implements View.OnClickListener {

    private final VintageBoxAdapter owner;
    private final RecyclerView.ViewHolder viewHolder;

    ViewHolderClickListener(VintageBoxAdapter owner, RecyclerView.ViewHolder viewHolder) {
        this.owner = owner;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        this.owner.notifyItemClicked(this.viewHolder);
    }

}
