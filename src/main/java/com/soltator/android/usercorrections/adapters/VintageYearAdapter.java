/*
 * Lists selectable vintages for a RecyclerView and tracks one selected year. The constructor
 * builds the list and reads the starting selection from a string. Binding labels each row and
 * attaches a click handler that moves the selection, rebinds the previously selected row and
 * reports the new year to the hosting activity. That activity must implement PositionListener.
 */
package com.soltator.android.usercorrections.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.activities.YearViewHolder;
import com.soltator.android.usercorrections.activities.EditWineActivity;
import com.soltator.android.usercorrections.data.PositionListener;
import com.soltator.android.views.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class VintageYearAdapter
        extends RecyclerView.Adapter {

    /**
     * Order is the unknown entry (only when the activity is an EditWineActivity), then the
     * non-vintage entry (unless noNv), then years from the current one down to 1790.
     */
    public List<Integer> years;
    final Activity activity;
    /**
     * Stays 0 when currentYear is null or can't be parsed; 0 matches no entry, so no row starts
     * checked.
     */
    public int selectedYear;

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final YearViewHolder vh = (YearViewHolder)holder;
        int year = years.get(position);
        boolean isSelected = years.get(position) == selectedYear;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads the holder's current adapter position rather than the bound position, so a
                // row that has moved still reports its own year.
                int newYear = years.get(vh.getAdapterPosition());
                if (newYear != selectedYear) {
                    int oldYear = selectedYear;
                    selectedYear = newYear;
                    // Only the old row is rebound so it unchecks; the clicked row is checked in
                    // place on the next line instead of being rebound.
                    notifyItemChanged(years.indexOf(oldYear));
                    vh.yearView.setChecked(true);
                    // Throws ClassCastException if the hosting activity doesn't implement
                    // PositionListener.
                    PositionListener listener = (PositionListener)activity;
                    listener.onPosition(selectedYear);
                }
            }
        };
        vh.yearView.setChecked(isSelected);
        // 9999 stands for an unknown vintage, 8888 for a non-vintage wine
        if (year == 9999) {
            vh.yearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            vh.yearView.setText(R.string.localized_unknown);
        } else if (year == 8888) {
            vh.yearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            vh.yearView.setText(R.string.n_v);
        } else {
            vh.yearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            vh.yearView.setText(String.valueOf(year));
        }

        vh.yearView.setOnClickListener(listener);
    }

    /**
     * With current year Y, an EditWineActivity and noNv false, the list is 9999, 8888, Y, Y-1 …
     * 1790, which is Y - 1790 + 3 entries.
     */
    public VintageYearAdapter(Activity activity, String currentYear, boolean noNv) {
        this.years = new ArrayList();
        this.activity = activity;
        Calendar calendar = Calendar.getInstance();
        boolean showUnknown = activity instanceof EditWineActivity;

        if (showUnknown) {
            this.years.add(9999);
        }

        if (!noNv) {
            this.years.add(8888);
        }

        int year = calendar.get(Calendar.YEAR);
        // A do-while adds the current year even if the clock reads earlier than 1790.
        do {
            this.years.add(year);
            year--;
        } while (year >= 1790);

        // "U.V." selects the unknown entry only when that entry exists; otherwise parseInt rejects
        // the string and the selection stays 0.
        if ("U.V.".equalsIgnoreCase(currentYear) && showUnknown) {
            this.selectedYear = 9999;
        } else if ("N.V.".equalsIgnoreCase(currentYear)) {
            this.selectedYear = 8888;
        } else if (currentYear != null) {
            try {
                this.selectedYear = Integer.parseInt(currentYear);
            } catch (NumberFormatException e) {
                // not a year: no year is selected
            }
        }
    }

    public final int getItemCount() {
        return years.size();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new YearViewHolder(parent);
    }

}
