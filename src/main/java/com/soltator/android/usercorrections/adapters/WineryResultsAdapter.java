/*
 * Shows winery search results followed by one extra trailing row. Positions below wineries.size()
 * are type 0 cards, and the last position is a type 1 "not found" row. Callers assign the public
 * wineries and query fields; query must be non-null whenever a card is bound. Tapping a card
 * returns the winery id to the calling activity with RESULT_OK and finishes it. The trailing row
 * shows a not-found message and, only when the vintage has a label scan, an add-wine button.
 */
package com.soltator.android.usercorrections.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.Winery;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.usercorrections.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class WineryResultsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "r";
    /**
     * Starts empty, so only the trailing row shows until results are assigned.
     */
    public List<Winery> wineries = Collections.emptyList();
    /**
     * Lower-cased on every card bind, and quoted in the trailing row's message when no wineries
     * are listed.
     */
    public String query;

    private final AppCompatActivity activity;
    private UserVintage vintage;

    public WineryResultsAdapter(final AppCompatActivity activity, final UserVintage vintage) {
        this.activity = activity;
        this.vintage = vintage;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new WineryCardViewHolder(parent);
        } else {
            return new WineryViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            final WineryCardViewHolder vh = (WineryCardViewHolder)holder;
            final Winery winery = wineries.get(position);
            final String filter = query.toLowerCase(MainApplication.defaultLocale);
            final AppCompatActivity activity = this.activity;

            String name = winery.getName();
            // Highlights only when the name itself contains the lower-cased query. The matched run
            // is drawn in dark_text and the rest in grey_text; for example, name "casa rosa" with
            // query "rosa" spans characters 5 to 9.
            if (name.contains(filter.toLowerCase(MainApplication.defaultLocale))) {
                SpannableString text = new SpannableString(winery.getName());
                text.setSpan(
                        new ForegroundColorSpan(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.dark_text, vh.itemView.getContext().getTheme())),
                        name.indexOf(filter), name.indexOf(filter) + filter.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.nameView.setText(text, TextView.BufferType.SPANNABLE);
                vh.nameView.setTextColor(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.grey_text, vh.itemView.getContext().getTheme()));
            } else {
                vh.nameView.setText(winery.getName());
                vh.nameView.setTextColor(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.dark_text, vh.itemView.getContext().getTheme()));
            }

            // Region name and country code both come from the local region; the country falls back
            // to the address country when the region gives none or an empty one.
            String region = (winery.getLocal_region() != null) ? winery.getLocal_region().getName() : null;
            String country = null != winery.getLocal_region() ? winery.getLocal_region().getCountry() : null;

            if (TextUtils.isEmpty(country) && null != winery.getAddress() && !TextUtils.isEmpty(winery.getAddress().country)) {
                country = winery.getAddress().country;
            }

            if (null != country) {
                // Builds a locale from the fallback language plus the country code only to get the
                // country's display name in the fallback locale.
                String displayCountry = new Locale(MainApplication.fallbackLocale.getLanguage(), country).getDisplayCountry(MainApplication.fallbackLocale);
                // Region "Bordeaux" with display name "France" gives "Bordeaux, France"; with no
                // region, only the country name is shown.
                if (!TextUtils.isEmpty(region)) {
                    if (!TextUtils.isEmpty(displayCountry)) {
                        region += ", " + displayCountry;
                    }
                } else {
                    region = displayCountry;
                }
            }

            // INVISIBLE keeps the line's space in the card; an empty but non-null country is also
            // hidden here.
            if (TextUtils.isEmpty(country)) {
                vh.countryView.setVisibility(View.INVISIBLE);
            } else {
                vh.countryView.setVisibility(View.VISIBLE);
                vh.countryView.setText(region);
                vh.countryView.setCompoundDrawablesWithIntrinsicBounds(
                        ViewUtils.getCountryFlagDrawable(vh.itemView.getContext(), country), null, null, null);
            }

            // The wine-count panel is removed with GONE when statistics are missing or the count
            // is zero.
            if (winery.getWineryStatistics() != null && winery.getWineryStatistics().getWines_count() != 0) {
                vh.rightPanel.setVisibility(View.VISIBLE);
                vh.winesCountView.setText(String.valueOf(winery.getWineryStatistics().getWines_count()));
            } else {
                vh.rightPanel.setVisibility(View.GONE);
            }

            // A new listener is created on each bind, so it captures this row's winery rather than
            // one from an earlier recycled bind.
            vh.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("arg_winery_id", winery.getId());
                    // The winery id travels back under the extra "arg_winery_id".
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.supportFinishAfterTransition();
                }
            });

        } else {
            final WineryViewHolder vh = (WineryViewHolder)holder;
            // The query is quoted only when there are no wineries; otherwise name is empty and the
            // generic didnt_find_winery text is used. A null query with no wineries also takes the
            // generic branch.
            final String name = !this.wineries.isEmpty() ? "" : this.query;
            final AppCompatActivity activity = this.activity;
            // Requires a non-null vintage; whether it has a label scan decides the add-wine
            // button.
            final boolean hasLabelScan = this.vintage.getLabelScan() != null;

            if (!TextUtils.isEmpty(name)) {
                String quotedName = "'" + name + "'";
                String message = activity.getResources().getString(R.string.we_did_not_find_any_winery) + " " + quotedName;
                SpannableString text = new SpannableString(message);

                // Only the first occurrence of the quoted query in the message is drawn in
                // dark_text; the rest of the message is grey_text.
                text.setSpan(
                        new ForegroundColorSpan(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.dark_text, vh.itemView.getContext().getTheme())),
                        message.indexOf(quotedName), message.indexOf(quotedName) + quotedName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                vh.titleView.setText(text, TextView.BufferType.SPANNABLE);
                vh.titleView.setTextColor(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.grey_text, vh.itemView.getContext().getTheme()));
            } else {
                vh.titleView.setText(activity.getResources().getString(R.string.didnt_find_winery));
                vh.titleView.setTextColor(ResourcesCompat.getColor(vh.itemView.getResources(), R.color.dark_text, vh.itemView.getContext().getTheme()));
            }

            if (hasLabelScan) {
                vh.addWineButton.setVisibility(View.VISIBLE);
                vh.addWineButton.setOnClickListener(new AddWineClickListener(vh, activity));
            } else {
                vh.addWineButton.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the trailing not-found row, so the count is never below 1.
        return wineries.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of wineries is the trailing row.
        if (position < wineries.size()) {
            return 0;
        }
        return 1;
    }

}
