/*
 * Shows wine types as toggle chips. Each WineTypeSelection carries its own selected flag, which a
 * tap flips in place while updating the background, image and label directly, without a notify
 * call. After each toggle the optional touchListener gets a synthetic ACTION_UP and a
 * WineFilterStub event is posted on the default EventBus. When selectedTypes is non-empty and the
 * tapped type is neither in it nor selected, the tap posts a FilterGroup event instead of
 * toggling.
 */
package com.soltator.android.wineexplorer.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.helpers.IntentHelper;
import com.android.soltator.views.WhitneyCheckedTextView;
import com.android.soltator.winedetails.WineTypeLabels;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.model.FilterGroup;
import com.soltator.android.wineexplorer.model.WineFilterStub;
import com.soltator.android.wineexplorer.filter2.WineTypeSelection;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class WineTypeAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Selection flags are changed in place on these objects, so whoever owns the list sees each
     * toggle without any callback.
     */
    public ArrayList<WineTypeSelection> items;
    /**
     * When set, this receives a synthetic ACTION_UP after every toggle. It is never called for a
     * blocked tap.
     */
    View.OnTouchListener touchListener;
    /**
     * Holds type numbers, compared with wineType.number(). While the list is empty, taps are never
     * blocked.
     */
    public List<Integer> selectedTypes = new ArrayList<>();


    /**
     * Converts dp to whole pixels using the view's display density; at density 2.0, 15 dp becomes
     * 30 px.
     */
    private static int dpToPx(int dp, View view) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                view.getResources().getDisplayMetrics()));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WineTypeHolder viewHolder = (WineTypeHolder) holder;
        final WineTypeSelection selection = this.items.get(position);
        // Outer chips get 15 dp on their outside edge and every chip gets 4 dp elsewhere, so
        // neighbours sit 8 dp apart. A single item matches position 0 and gets 15 dp left and 4 dp
        // right.
        if (position == 0) {
            ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).setMargins(
                    dpToPx(15, viewHolder.itemView),
                    0,
                    dpToPx(4, viewHolder.itemView),
                    0
            );
        } else if (position == -1 + this.getItemCount()) {
            ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).setMargins(
                    dpToPx(4, viewHolder.itemView),
                    0,
                    dpToPx(15, viewHolder.itemView),
                    0
            );
        } else {
            ((RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams()).setMargins(
                    dpToPx(4, viewHolder.itemView),
                    0,
                    dpToPx(4, viewHolder.itemView),
                    0
            );
        }

        // Both branches set all three views because a recycled holder may still show another
        // chip's state.
        if (selection.selected) {
            viewHolder.itemView.setBackgroundResource(R.drawable.toggle_active);
            viewHolder.image.setSelected(true);
            viewHolder.label.setChecked(true);
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.toggle);
            viewHolder.image.setSelected(false);
            viewHolder.label.setChecked(false);
        }

        WineType wineType;
        // A null type falls back to UNKNOWN, so it gets the unknown drawable through the default
        // branch of the switch.
        if (selection.wineType == null) {
            wineType = WineType.UNKNOWN;
        } else {
            wineType = selection.wineType;
        }

        int drawableResId;

        switch (wineType) {
            case RED:
                drawableResId = R.drawable.wine_type_red_selector;
                break;
            case WHITE:
                drawableResId = R.drawable.wine_type_white_selector;
                break;
            case SPARKLING:
                drawableResId = R.drawable.wine_type_sparkling_selector;
                break;
            case ROSE:
                drawableResId = R.drawable.wine_type_rose_selector;
                break;
            case DESSERT:
                drawableResId = R.drawable.wine_type_dessert_selector;
                break;
            case FORTIFIED:
                drawableResId = R.drawable.wine_type_fortified_selector;
                break;
            default:
                drawableResId = R.drawable.wine_type_unknown_selector;
                break;
        }

        viewHolder.image.setImageResource(drawableResId);
        viewHolder.label.setText(WineTypeLabels.getLocalizedTypeName(selection.wineType, viewHolder.itemView.getContext()));
        viewHolder.itemView.setOnClickListener(view -> {
            // A tap is blocked only when a restriction exists, this type is outside it, and the
            // chip is not already selected. Deselecting is therefore always allowed.
            if (!selectedTypes.isEmpty() && !selectedTypes.contains(selection.wineType.number()) && !selection.selected) {
                // The FilterGroup names TYPES, the row's current position, and STYLES as the field
                // that blocks it.
                EventBus.getDefault().post(new FilterGroup(IntentHelper.FilterField.TYPES, viewHolder.getAdapterPosition(), IntentHelper.FilterField.STYLES));
            } else {
                // These steps mirror the bind branches on the live views and the model, so no
                // rebind is needed for the change to show.
                if (selection.selected) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.toggle);
                    selection.selected = false;
                    viewHolder.image.setSelected(false);
                    viewHolder.label.setChecked(false);
                } else {
                    viewHolder.itemView.setBackgroundResource(R.drawable.toggle_active);
                    selection.selected = true;
                    viewHolder.image.setSelected(true);
                    viewHolder.label.setChecked(true);
                }
                if (touchListener != null) {
                    // The synthetic event has zero times and coordinates; only its ACTION_UP
                    // action carries information.
                    touchListener.onTouch(view, MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0.0F, 0.0F, 0));
                }
                // Posted after every toggle, in both directions, but never for a blocked tap.
                EventBus.getDefault().post(new WineFilterStub());
            }
        });
    }

    public WineTypeAdapter(ArrayList<WineTypeSelection> items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // The second argument is the view type, which is ignored; every chip uses the wine_type
        // layout.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_type, viewGroup, false);

        return new WineTypeHolder(view);
    }

    /**
     * Looks up the image and label once per inflated view, so binds reuse them without calling
     * findViewById again.
     */
    public static final class WineTypeHolder
            extends RecyclerView.ViewHolder {
        public ImageView image;
        public WhitneyCheckedTextView label;

        public WineTypeHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.image_view_wine_type);
            this.label = (WhitneyCheckedTextView) view.findViewById(R.id.text_view_wine_type);
        }
    }
}
