// Stands in for the lapism SearchView library's SearchAdapter (no registry here serves that library).
package com.lapism.searchview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** Base adapter for the suggestion list of a SearchView; subclasses create and bind the rows. */
public abstract class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ResultViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    protected final Context context;
    public OnItemClickListener itemClickListener;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    /** A suggestion row; it reports clicks to the adapter's item click listener. */
    public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final ImageView icon;
        public final TextView text;

        public ResultViewHolder(View view) {
            super(view);
            this.icon = findFirst(view, ImageView.class);
            this.text = findFirst(view, TextView.class);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v);
            }
        }
    }

    static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findFirst(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
