/*
 * Adds a fixed heading row to the market list: load reports success at once, and the row is
 * inflated from a layout with no data bound to it.
 */
package com.soltator.android.marketsection.bands2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

public final class YouMightAlsoLikeBinder extends BaseBand {

    public YouMightAlsoLikeBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter) {
        super(recyclerAdapter);
    }

    @Override public final void load(MarketSectionListener marketSectionListener) {
        attach(marketSectionListener);
        notifySuccess();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.you_might_also_like_these_wines, parent, false);
        return new YouMightAlsoLikeViewHolder(root);
    }

    /**
     * Left empty because the holder keeps no views and nothing in the row depends on position.
     */
    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {}

    /**
     * Exists only because the adapter needs a ViewHolder for the inflated layout.
     */
    static final class YouMightAlsoLikeViewHolder extends RecyclerView.ViewHolder {
        YouMightAlsoLikeViewHolder(View itemView) {
            super(itemView);
        }
    }
}
