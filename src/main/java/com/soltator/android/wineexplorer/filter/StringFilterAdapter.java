/*
 * Supplies "show all" rows to the parent adapter, one per string in values. Callers fill values
 * directly. The row binds no text, so each value travels only through its click listener. A tap
 * removes the value from values and then passes it to the StringRemoveListener.
 */
package com.soltator.android.wineexplorer.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.wineexplorer.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** "Show all" rows, one per value; a tap removes the row and hands its value to the listener. */
public final class StringFilterAdapter extends DataBinder<StringFilterAdapter.ShowAllViewHolder> {

    /**
     * Called only after the value has been taken out of values, so the listener sees the shortened
     * list.
     */
    public interface StringRemoveListener {
        void onStringRemoved(String value);
    }

    /**
     * Duplicates are allowed, but a tap removes only the first equal entry.
     */
    public final List<String> values = new ArrayList<>();
    private final StringRemoveListener listener;

    public StringFilterAdapter(DataBindAdapter adapter, StringRemoveListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    @Override
    public ShowAllViewHolder newViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_show_all, parent, false));
    }

    @Override
    public void bindViewHolder(ShowAllViewHolder holder, int position) {
        final String value = values.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Found again by value because the bound position may be stale; a value already
                // removed by an earlier tap gives -1, and the click does nothing.
                int index = values.indexOf(value);
                if (index < 0) {
                    return;
                }
                values.remove(index);
                listener.onStringRemoved(value);
            }
        });
    }

    /**
     * Holds no view references, since a bind only sets a click listener.
     */
    public static final class ShowAllViewHolder extends RecyclerView.ViewHolder {
        ShowAllViewHolder(View itemView) {
            super(itemView);
        }
    }
}
