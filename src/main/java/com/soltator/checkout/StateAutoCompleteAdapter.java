/*
 * Autocomplete source for US state names. The adapter starts with the full us_states array, and
 * its custom filter narrows the list to states whose full name, any single word of the name, or
 * the parallel entry in us_state_codes starts with the typed text. Results are collected in a
 * TreeSet, so they come back sorted and without duplicates. publishResults then replaces the
 * adapter's contents. The two arrays are read by index, so us_state_codes must have at least as
 * many entries as us_states.
 */
package com.soltator.checkout;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

public final class StateAutoCompleteAdapter extends ArrayAdapter<String> {

    public StateAutoCompleteAdapter(Context context, int textViewResourceId) {
        // The array is copied into an ArrayList because clear() and addAll() in publishResults
        // need a mutable list.
        super(context, textViewResourceId, new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.us_states))));
    }

    @Override
    public final Filter getFilter() {
        // The filter is created on first request and then reused.
        if (stateFilter == null) {
            stateFilter = new StateFilter();
        }
        return stateFilter;
    }

    private StateFilter stateFilter;

    private final class StateFilter extends Filter {

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // Both arrays are re-read on each filtering pass, because the adapter's own list holds
            // only the last result.
            String[] states = getContext().getResources().getStringArray(R.array.us_states);
            String[] codes = getContext().getResources().getStringArray(R.array.us_state_codes);

            if (constraint == null || constraint.length() == 0) {
                // An empty query restores every state, but the count is taken from the adapter's
                // current size rather than from this set.
                results.values = new TreeSet<>(Arrays.asList(states));
                results.count = getCount();
            } else {
                // Names are lowercased before comparing. For example, "york" misses the name
                // prefix of "New York" but matches its second word.
                constraint = constraint.toString().toLowerCase();

                TreeSet<String> matches = new TreeSet<>();
                for (int i = 0; i < states.length; i++) {
                    String state = states[i];
                    String code = codes[i];
                    if (state.toLowerCase().startsWith(constraint.toString())) {
                        matches.add(state);
                    } else {
                        for (String word : state.split(" ")) {
                            if (word.toLowerCase().startsWith(constraint.toString())) {
                                matches.add(state);
                                break;
                            }
                        }
                    }

                    // Codes are compared as stored against the lowercased query.
                    if (code.startsWith(constraint.toString())) {
                        matches.add(state);
                    }
                }

                results.values = matches;
                results.count = matches.size();

            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // Clearing first and then adding the set makes the shown list exactly the filter
            // result. A zero count invalidates the data instead of signalling a change.
            clear();
            addAll((Set<String>) results.values);
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
