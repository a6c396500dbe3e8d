/*
 * View holder for a divider row in the buying options list. It inflates the
 * buying_option_online_header layout into the parent without attaching it.
 */
package com.android.soltator.buyingoptions;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import soltator.web.app.R;

public final class DividerHolder extends RecyclerView.ViewHolder {
    /**
     * Field initializers run after super(), so itemView is already the inflated layout here.
     */
    public View divider = this.itemView.findViewById(R.id.divider);

    public DividerHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(soltator.web.app.R.layout.buying_option_online_header, viewGroup, false));
    }
}
