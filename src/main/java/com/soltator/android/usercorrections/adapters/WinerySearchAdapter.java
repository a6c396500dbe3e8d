/*
 * Suggestion adapter for a SearchView that offers saved winery search terms. The constructor loads
 * the terms from the preference set "wineries_search_terms" and turns each into a history item.
 * The filter keeps history items that contain the typed text. publishResults fills results with
 * the matches, or with all history when nothing matches or nothing is typed; binding and
 * getItemCount both read results. The query stored by filtering decides which part of each row is
 * highlighted.
 */
package com.soltator.android.usercorrections.adapters;

import android.graphics.PorterDuff;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.retrofit.RestClient;
import com.lapism.searchview.SearchItem;
import com.lapism.searchview.SearchView;
import com.soltator.android.usercorrections.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public final class WinerySearchAdapter
        extends com.lapism.searchview.SearchAdapter
        implements Filterable {

    /**
     * Lower-cased typed text, or a single space when the field is empty; both filtering and
     * binding read it.
     */
    private String query;
    private List<SearchItem> results;
    public List<SearchItem> historyItems;
    public Set<String> searchTerms;

    public WinerySearchAdapter(AppCompatActivity activity) {
        super(activity);
        this.query = " ";
        this.results = new ArrayList<>();
        this.historyItems = new ArrayList<>();
        Set<String> savedSearchs = RestClient.getInstance().getPreferences()
                .getStringSet("wineries_search_terms", Collections.emptySet());
        Collator collator = Collator.getInstance(MainApplication.defaultLocale);
        collator.setStrength(Collator.PRIMARY);
        // The primary-strength collator makes terms that differ only in case or accents compare
        // equal, so the set keeps one of them and sorts in collator order.
        this.searchTerms = new TreeSet<>(collator);
        this.searchTerms.addAll(savedSearchs);
        // History follows the collator's sort order, not the order in which terms were saved.
        for (String savedSearch : this.searchTerms) {
            this.historyItems.add(new SearchItem(R.drawable.search_ic_history_black_24dp, savedSearch));
        }
    }

    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected final FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // For empty input the results keep null values, so publishResults shows the full
                // history.
                if (!TextUtils.isEmpty(constraint)) {
                    WinerySearchAdapter.this.query = constraint.toString().toLowerCase(Locale.getDefault());
                    List<SearchItem> filteredItems = new ArrayList<>();

                    // Iterates a copy because Filter runs performFiltering on a worker thread,
                    // apart from the UI thread that touches historyItems.
                    List<SearchItem> originalItems = new ArrayList<>();
                    originalItems.addAll(WinerySearchAdapter.this.historyItems);
                    for (SearchItem item : originalItems) {
                        String itemText = item.text.toString().toLowerCase(Locale.getDefault());
                        if (itemText.contains(WinerySearchAdapter.this.query)) {
                            filteredItems.add(item);
                        }
                    }

                    // With no match, values stay null and the full history is published; for
                    // example, typing "xyz" with no matching term lists every saved term.
                    if (filteredItems.size() > 0) {
                        results.values = filteredItems;
                        results.count = filteredItems.size();
                    }
                } else {
                    WinerySearchAdapter.this.query = " ";
                }

                return results;
            }

            @Override
            protected final void publishResults(CharSequence constraint, FilterResults results) {
                WinerySearchAdapter.this.results.clear();
                if (results.values != null) {
                    // The cast holds because performFiltering only ever stores an ArrayList in
                    // values.
                    for (Object result : (ArrayList)results.values) {
                        if (result instanceof SearchItem) {
                            WinerySearchAdapter.this.results.add((SearchItem)result);
                        }
                    }
                } else {
                    if (!WinerySearchAdapter.this.historyItems.isEmpty()) {
                        WinerySearchAdapter.this.results.addAll(WinerySearchAdapter.this.historyItems);
                    }
                }

                // Full refresh, since the result list may have been wholly replaced.
                WinerySearchAdapter.this.notifyDataSetChanged();
            }
        };
    }

    @Override
    public final com.lapism.searchview.SearchAdapter.ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new com.lapism.searchview.SearchAdapter.ResultViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(com.lapism.searchview.SearchAdapter.ResultViewHolder holder, int position) {
        SearchItem item = results.get(position);
        holder.icon.setImageResource(item.icon);
        holder.icon.setColorFilter(SearchView.getIconColor(), PorterDuff.Mode.SRC_IN);
        holder.text.setTextColor(SearchView.getTextColor());
        String itemText = item.text.toString().toLowerCase(Locale.getDefault());
        String query = this.query;
        // The highlight branch shows the lower-cased text. Item "Casa Rosa" with query "ros"
        // displays "casa rosa" with characters 5 to 8 highlighted, while a non-matching item keeps
        // its original case.
        if (itemText.contains(query)) {
            SpannableString text = new SpannableString(itemText);
            text.setSpan(
                    new ForegroundColorSpan(SearchView.getTextHighlightColor()),
                    itemText.indexOf(query),
                    itemText.indexOf(query) + query.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.text.setText(text, TextView.BufferType.SPANNABLE);
        } else {
            holder.text.setText(item.text);
        }
    }

    public final int getItemCount() {
        return results.size();
    }
}
