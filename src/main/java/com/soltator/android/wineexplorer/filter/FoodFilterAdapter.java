/*
 * Supplies one section of rows to a multi-view-type parent adapter: each Food in foods becomes a
 * selectable row with an icon, the food's name and a check mark. The adapter keeps no selection
 * state of its own. At each bind it asks the FoodFilterListener whether to show the mark. At each
 * tap it tells the listener, then asks for that row to be rebound so the mark follows the
 * listener's new answer.
 */
package com.soltator.android.wineexplorer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.vivinomodels.Food;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.holders.SelectableItemViewHolder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/** Food pairing rows of the full filter list; a tap toggles the food through the listener. */
public final class FoodFilterAdapter extends DataBinder<SelectableItemViewHolder> {

    /**
     * The implementer owns the selection; isFoodSelected is read on every bind, so it must already
     * reflect the change made by onFoodSelected.
     */
    public interface FoodFilterListener {
        void onFoodSelected(Food food);

        boolean isFoodSelected(Food food);
    }

    /**
     * Public and mutable, filled directly by callers; getItemCount reads its size live, and list
     * order is row order within this section.
     */
    public final List<Food> foods = new ArrayList<>();
    private final FoodFilterListener listener;

    public FoodFilterAdapter(DataBindAdapter adapter, FoodFilterListener listener) {
        super(adapter);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    @Override
    public SelectableItemViewHolder newViewHolder(ViewGroup parent) {
        return new SelectableItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_binder_item, parent, false));
    }

    @Override
    public void bindViewHolder(SelectableItemViewHolder holder, int position) {
        final Food food = foods.get(position);
        // The icon is picked from the food's id, not from its position in the list.
        holder.icon.setImageResource(ViewUtils.getFoodDrawableMedium(food.getId()));
        holder.nameText.setText(food.getName());
        holder.selectionIcon.setVisibility(listener.isFoodSelected(food) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFoodSelected(food);
                // The food is looked up again by value because the position captured at bind time
                // may no longer match the list; the rebind then redraws the check mark from the
                // listener's updated state.
                notifyBinderItemChanged(foods.indexOf(food));
            }
        });
    }
}
