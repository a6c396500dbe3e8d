/*
 * Supplies one "show all" row for each filter section, in the same order and under the same
 * skipping rules as the titles in FilterHeaderAdapter. A tap unwraps the row's context to find its
 * Activity. It then reads the current selection from FilterSelectionSource and starts that
 * section's picker with startActivityForResult. The picker's result therefore returns to that
 * activity under the section's request code. The selection is read at tap time, not at bind time,
 * so it is always current when a picker opens.
 */
package com.soltator.android.wineexplorer.filter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.othermodels.WineType;
import com.android.soltator.helpers.IntentHelper;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.activities.FilterSelectCountryActivity;
import com.soltator.android.wineexplorer.activities.FilterSelectFoodPairingActivity;
import com.soltator.android.wineexplorer.activities.FilterSelectRegionalStyleActivity;
import com.soltator.android.wineexplorer.activities.FilterSelectVintageActivity;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The "show all" rows closing the sections of the full filter list. Each opens its section's
 * picker for a result: grapes 1, countries 2, vintages 3, styles 4, food 5.
 */
public final class FilterSectionAdapter extends DataBinder<FilterSectionAdapter.ShowAllViewHolder> {

    /** The current selection, handed to the pickers. */
    public interface FilterSelectionSource {
        /**
         * openPicker calls these getters on every tap, so an implementation must return the live
         * selection rather than a copy taken at construction.
         */
        ArrayList<WineType> selectedWineTypes();

        ArrayList<Long> selectedWineStyleIds();

        ArrayList<Long> selectedFoodPairingIds();

        ArrayList<Long> selectedGrapeIds();

        ArrayList<String> selectedCountryCodes();

        ArrayList<Integer> selectedWineYears();
    }

    /**
     * The declaration order of this enum has no effect on row order; the sections list decides
     * that.
     */
    private enum Section { STYLES, FOOD, GRAPES, COUNTRIES, VINTAGES }

    /**
     * Each position maps to one entry here, and getItemCount returns its size.
     */
    private final List<Section> sections = new ArrayList<>();
    private final FilterSelectionSource source;

    /**
     * With filterMode STYLE the rows are FOOD, GRAPES, COUNTRIES and VINTAGES, four in all. The
     * source is kept for reading when a row is tapped.
     */
    public FilterSectionAdapter(DataBindAdapter adapter, IntentHelper.FilterCategory filterMode,
                                FilterSelectionSource source) {
        super(adapter);
        this.source = source;
        if (!IntentHelper.FilterCategory.STYLE.equals(filterMode)) {
            sections.add(Section.STYLES);
        }
        if (!IntentHelper.FilterCategory.FOOD.equals(filterMode)) {
            sections.add(Section.FOOD);
        }
        sections.add(Section.GRAPES);
        sections.add(Section.COUNTRIES);
        sections.add(Section.VINTAGES);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public ShowAllViewHolder newViewHolder(ViewGroup parent) {
        return new ShowAllViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_show_all, parent, false));
    }

    @Override
    public void bindViewHolder(ShowAllViewHolder holder, int position) {
        // The section is final so the anonymous click listener below can capture it.
        final Section section = sections.get(position);
        // No grape picker exists, so the grape row opens nothing.
        if (section == Section.GRAPES) {
            // A recycled holder may still carry another section's listener. Passing null removes
            // the listener but leaves the view clickable, so setClickable(false) is also needed to
            // stop the grape row reacting to touch.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
            return;
        }
        // A non-null listener also makes the view clickable again, which undoes the grape row's
        // state when this holder is reused for another section.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the Activity. When no Activity is
                // found, the tap does nothing.
                Activity activity = findActivity(v.getContext());
                if (activity != null) {
                    openPicker(activity, section);
                }
            }
        });
    }

    /**
     * Each case picks the picker, its extras and a request code. The style and country pickers
     * both get the style ids, country codes and wine types. The ArrayList extras go through the
     * Serializable overload of putExtra, and the vintage years go through
     * putIntegerArrayListExtra.
     */
    private void openPicker(Activity activity, Section section) {
        Intent intent;
        int requestCode;
        switch (section) {
            case STYLES:
                intent = new Intent(activity, FilterSelectRegionalStyleActivity.class);
                intent.putExtra("selected_regional_styles", source.selectedWineStyleIds());
                intent.putExtra("selected_country_codes", source.selectedCountryCodes());
                intent.putExtra("selected_wine_types", source.selectedWineTypes());
                requestCode = 4;
                break;
            case FOOD:
                intent = new Intent(activity, FilterSelectFoodPairingActivity.class);
                intent.putExtra("selected_food_ids", source.selectedFoodPairingIds());
                requestCode = 5;
                break;
            case COUNTRIES:
                intent = new Intent(activity, FilterSelectCountryActivity.class);
                intent.putExtra("selected_country_codes", source.selectedCountryCodes());
                intent.putExtra("selected_regional_styles", source.selectedWineStyleIds());
                intent.putExtra("selected_wine_types", source.selectedWineTypes());
                requestCode = 2;
                break;
            case VINTAGES:
                intent = new Intent(activity, FilterSelectVintageActivity.class);
                intent.putIntegerArrayListExtra("selected_vintage_years", source.selectedWineYears());
                requestCode = 3;
                break;
            // GRAPES lands here and returns without starting anything.
            default:
                return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Follows getBaseContext down the wrapper chain. An Activity is itself a ContextWrapper, so it
     * is tested inside the loop. The method returns null once the chain reaches a context that is
     * not a ContextWrapper.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The holder adds no fields, because the whole item view is the click target.
     */
    public static final class ShowAllViewHolder extends RecyclerView.ViewHolder {
        ShowAllViewHolder(View itemView) {
            super(itemView);
        }
    }
}
