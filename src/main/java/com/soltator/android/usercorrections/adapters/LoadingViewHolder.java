/*
 * Inflates the loading row that VintageSearchAdapter shows as its last item while more results
 * load. It keeps the base bind, which does nothing.
 */
package com.soltator.android.usercorrections.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.R;

public final class LoadingViewHolder extends BaseWineViewHolder {
    public LoadingViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loading, parent, false));
    }
}
