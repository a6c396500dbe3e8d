/*
 * View holder that inflates the buying_option_show_all_online_shops layout and keeps no view
 * references beyond itemView.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import soltator.web.app.R;

public final class ShowAllShopsHolder extends RecyclerView.ViewHolder {
    public ShowAllShopsHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buying_option_show_all_online_shops, viewGroup, false));
    }
}
