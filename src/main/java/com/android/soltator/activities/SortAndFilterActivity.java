/*
 * Builds a sectioned checklist from two serialized maps in the intent. One map gives each category
 * its option labels, and the other gives the labels already chosen. Each category becomes a header
 * binder followed by an item binder inside one ListBindAdapter. Sections follow the enum's order,
 * so sort comes before filter. The apply button's listener receives this activity.
 */
package com.android.soltator.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.soltator.adapter.FilterItem;
import com.android.soltator.filter.FilterItemAdapter;
import com.android.soltator.filter.SectionHeaderAdapter;
import com.soltator.android.activities.BaseActivity;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import soltator.web.app.R;

/**
 * Lets the user pick sort and filter options. Extra "options" maps each category to its option
 * labels and extra "selection" to the labels already chosen; Apply returns the chosen labels per
 * category under "selection".
 */
public class SortAndFilterActivity extends BaseActivity {

    /** The group an option belongs to; the key of the returned map. */
    public enum FilterCategory {
        /**
         * Declaration order sets the order of sections, since onCreate walks
         * FilterCategory.values().
         */
        SORT,
        FILTER
    }

    /**
     * Package-visible so that code holding the activity, such as the apply listener, can reach the
     * binders.
     */
    ListBindAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sort_and_filter_activity);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        HashMap<FilterCategory, ArrayList<String>> options =
                (HashMap<FilterCategory, ArrayList<String>>) getIntent().getSerializableExtra("options");
        HashMap<FilterCategory, ArrayList<? extends Serializable>> selection =
                (HashMap<FilterCategory, ArrayList<? extends Serializable>>) getIntent().getSerializableExtra("selection");

        adapter = new ListBindAdapter();
        // Without an options extra, the list stays empty and only the apply button remains.
        if (options != null) {
            for (FilterCategory category : FilterCategory.values()) {
                ArrayList<String> labels = options.get(category);
                // A category that is missing or has no labels gets no header and no items.
                if (labels == null || labels.isEmpty()) {
                    continue;
                }
                List<? extends Serializable> chosen = selection != null ? selection.get(category) : null;
                List<FilterItem> items = new ArrayList<>();
                for (String label : labels) {
                    // Each label is used for both FilterItem arguments.
                    FilterItem item = new FilterItem(label, label);
                    // Matching uses contains, so an option starts checked only when an equal label
                    // is in that category's selection; no selection leaves everything unchecked.
                    item.checked = chosen != null && chosen.contains(label);
                    items.add(item);
                }
                // The header binder goes first, so every section starts with its title.
                adapter.addBinder(new SectionHeaderAdapter(adapter, getString(
                        category == FilterCategory.SORT ? R.string.sort_by : R.string.filter_by)));
                // The boolean argument is true only for SORT; the category itself is passed along
                // with the items.
                FilterItemAdapter itemAdapter = new FilterItemAdapter(adapter, items, category == FilterCategory.SORT, category);
                // Every option is listed.
                itemAdapter.showAll = true;
                adapter.addBinder(itemAdapter);
            }
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        View applyButton = findViewById(R.id.apply_button);
        applyButton.setOnClickListener(new SortAndFilterApplyListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
