/*
 * Adds one clickable footer row to a DataBindAdapter list and forwards its taps to an
 * OnOnlineShopListener.
 */
package com.android.soltator.location.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import soltator.web.app.R;

public final class OnlineShopFooterAdapter extends DataBinder {

    OnOnlineShopListener listener;

    public final class OnlineShopFooterViewHolder extends RecyclerView.ViewHolder {

        public OnlineShopFooterViewHolder(ViewGroup parent) {
            // The holder inflates its own layout from the parent's context without attaching it;
            // the RecyclerView attaches it later.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_online_shop_footer, parent, false));
        }

    }

    public OnlineShopFooterAdapter(DataBindAdapter length, OnOnlineShopListener listener) {
        super(length);
        this.listener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        return new OnlineShopFooterViewHolder(parent);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((OnlineShopFooterViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onOnlineShopClick();
            }
        });
    }

    @Override
    public final int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    /**
     * Package-private callback for the footer tap.
     */
    interface OnOnlineShopListener {
        void onOnlineShopClick();
    }
}
