/*
 * Base holder that VintageBoxAdapter binds with a VintageCorrection. The default bind does
 * nothing, which suits rows with fixed content such as LoadingViewHolder.
 */
package com.soltator.android.usercorrections.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soltator.android.usercorrections.data.VintageCorrection;

public abstract class BaseWineViewHolder extends RecyclerView.ViewHolder {

    public BaseWineViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(VintageCorrection vintageCorrection) {

    }
}
