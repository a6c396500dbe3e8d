/*
 * Applies the sort-and-filter screen on click. It walks every binder in the activity's list
 * adapter and collects the values of the checked items from each FilterItemAdapter. It then
 * returns them as the activity's result and finishes.
 */
package com.android.soltator.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.soltator.adapter.FilterItem;
import com.android.soltator.filter.FilterItemAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import java.util.ArrayList;
import java.util.HashMap;

final class SortAndFilterApplyListener implements View.OnClickListener {

    private final SortAndFilterActivity activity;

    @Override
    public final void onClick(View v) {
        ListBindAdapter adapter = activity.adapter;

        HashMap newValue = new HashMap<>();

        for (DataBinder baseViewTypeAdapter : adapter.getBinderList()) {
            // Binders that are not filter sections add nothing to the result.
            if (baseViewTypeAdapter instanceof FilterItemAdapter) {
                FilterItemAdapter filterAdapter = (FilterItemAdapter) baseViewTypeAdapter;

                ArrayList optionsList = new ArrayList<>();

                for (FilterItem item : filterAdapter.items) {
                    if (item.checked) {
                        optionsList.add(item.value);
                    }
                }

                // Entries are keyed by the adapter's callback, so each section contributes one
                // list, which is empty when nothing is checked. If two adapters share a callback,
                // the later list replaces the earlier one.
                newValue.put(filterAdapter.callback, optionsList);
            }
        }

        Intent data = new Intent();
        // The map is sent as a Serializable extra under "selection" in the RESULT_OK intent.
        data.putExtra("selection", newValue);

        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    SortAndFilterApplyListener(SortAndFilterActivity activity) {
        this.activity = activity;
    }
}
