/*
 * Lists foods as selectable rows using the shared filter_binder_item layout. Each bind sets an
 * icon looked up from the food's id, the name and the check mark, reading selection from the
 * FoodFilterListener. A tap reports the food to the listener and rebinds the row, so the check
 * mark follows the listener's state.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.filter.FoodFilterAdapter.FoodFilterListener;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;

import java.util.ArrayList;

public final class FoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FoodFilterListener listener;
    /**
     * Rows read this list by position, and the constructor stores the given reference as it is.
     */
    public ArrayList<Food> foods;

    public FoodAdapter(ArrayList<Food> foods, FoodFilterListener listener) {
        this.foods = foods;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final SelectableItemViewHolder itemHolder = (SelectableItemViewHolder) holder;
        final Food food = foods.get(position);

        itemHolder.icon.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));

        // getAdapterPosition is read at tap time, so the rebind hits the row's current position
        // rather than the position it was bound at.
        itemHolder.itemView.setOnClickListener(view -> {
            listener.onFoodSelected(food);
            notifyItemChanged(itemHolder.getAdapterPosition());
        });

        itemHolder.nameText.setText(food.getName());

        // Both branches set visibility because holders are recycled and may still show the
        // previous food's state.
        if (listener.isFoodSelected(food)) {
            itemHolder.selectionIcon.setVisibility(View.VISIBLE);
        } else {
            itemHolder.selectionIcon.setVisibility(View.GONE);
        }
    }
}
