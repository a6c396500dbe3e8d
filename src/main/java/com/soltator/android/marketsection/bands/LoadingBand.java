/*
 * Placeholder band that inflates the market_loading layout. Its load reports the section hidden
 * right away, through the listener passed to load. Binding its row reports the section shown,
 * through the listener given to the constructor. It never calls attach, so cancel has no effect on
 * either report.
 */
package com.soltator.android.marketsection.bands;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;

public class LoadingBand extends BaseBand {
    private static final String TAG = "l";
    private MarketSectionListener sectionListener;

    public LoadingBand(DataBindAdapter rawMarketAdapter, MarketSectionListener binder) {
        super(rawMarketAdapter);
        // Kept separately from the listener passed to load, because bindViewHolder has no listener
        // argument.
        sectionListener = binder;
    }

    @Override
    public synchronized void load(final MarketSectionListener binder) throws IOException {
        // Just make it invisible
        binder.onSectionHidden();
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs on every bind of the loading row, so onSectionShown can fire more than once.
        sectionListener.onSectionShown();
    }

    @Override
    public LoadingHolder newViewHolder(ViewGroup parent) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.market_loading, parent, false);

        return new LoadingHolder(view);
    }

    static final class LoadingHolder extends RecyclerView.ViewHolder {
        LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
