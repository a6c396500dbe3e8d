/*
 * Provides a single "show all" row whose tap is handled by the caller's clickListener, and which
 * the caller removes with hide().
 */
package com.android.soltator.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import soltator.web.app.R;

public final class ShowAllAdapter extends DataBinder {

    /**
     * Read only when a holder is created, so it must be set before the row is first laid out; a
     * later change does not reach an existing holder.
     */
    public View.OnClickListener clickListener;
    private boolean visible = true;

    @Override
    public final int getItemCount() {
        // One row until hide() is called, then none; nothing sets visible back to true.
        if(visible) {
            return 1;
        } else {
            return 0;
        }
    }

    final static class ShowAllViewHolder extends RecyclerView.ViewHolder {
        ShowAllViewHolder(View itemView) {
            super(itemView);
        }
    }

    public ShowAllAdapter(DataBindAdapter length) {
        super(length);
    }

    public final void hide() {
        // The flag is cleared before notifyBinderItemRemoved(0) is called.
        this.visible = false;
        // Position 0 is the only row this binder ever has.
        this.notifyBinderItemRemoved(0);
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        ShowAllViewHolder holder = new ShowAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.binder_show_all, parent, false));
        holder.itemView.setOnClickListener(clickListener);
        return holder;
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
