/*
 * Shows a list of items as single text rows. Each row's text comes from a string resource when the
 * item has one, and from its plain title otherwise. Rows share one click listener set at creation,
 * and each row's tag is its position in the list.
 */
package com.helpshift.support.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.support.model.ListItem;

import java.util.List;

public final class TextItemAdapter extends RecyclerView.Adapter {
    private List<ListItem> items;
    private View.OnClickListener clickListener;

    public TextItemAdapter(List<ListItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        final TextView v =
                (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hs__simple_list_item_1, parent, false);
        v.setOnClickListener(clickListener);
        TextItemViewHolder mvh = new TextItemViewHolder(v);
        return mvh;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
        final ListItem listItem = items.get(position);

        String textToDisplay;
        // A resource id of 0 means none, because Android never assigns 0 to a resource; in that
        // case the item's plain title is used instead.
        if (listItem.getTitleResId() != 0) {
            textToDisplay = textItemViewHolder.textView.getResources().getString(listItem.getTitleResId());
        } else {
            textToDisplay = listItem.getTitle();
        }
        textItemViewHolder.textView.setText(textToDisplay);
        // The tag is the row position, not an item id, and it is reset on each bind so recycled
        // rows report their current position.
        textItemViewHolder.textView.setTag(position);
    }

    protected static final class TextItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextItemViewHolder(TextView v) {
            super(v);
            textView = v;
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
