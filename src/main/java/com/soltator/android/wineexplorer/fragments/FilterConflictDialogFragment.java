/*
 * Asks the user to confirm removing filters that conflict with a newly chosen one. newInstance
 * packs the chosen filter, its position and the conflicting filter list into arguments.
 * onCreateDialog turns the list into a bold, comma-separated set of labels inside a pluralised
 * message. On OK all three values go back to the host, which must implement OnOkListener; cancel
 * only dismisses.
 */
package com.soltator.android.wineexplorer.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.android.soltator.helpers.IntentHelper;
import com.soltator.android.wineexplorer.R;

import java.util.ArrayList;
import java.util.List;

public class FilterConflictDialogFragment extends DialogFragment {
    public static final String TAG = "FilterConflictDialogFragment";
    private FilterConflictDialogFragment.OnOkListener listener;

    public interface OnOkListener {
        public void onOk(IntentHelper.FilterField selectedFilter, int position, List<IntentHelper.FilterField> filters);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host is cast once at attach time, so a host without the interface fails here
            // rather than when OK is clicked.
            listener = (FilterConflictDialogFragment.OnOkListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement our custom interface.
            throw new ClassCastException(context.toString() + " must implement OnOkListener");
        }
    }

    /**
     * Every value is stored in the arguments Bundle instead of in fields, so onCreateDialog can
     * read it back after the fragment is recreated.
     */
    public static FilterConflictDialogFragment newInstance(IntentHelper.FilterField selectedFilter, int position, ArrayList<IntentHelper.FilterField> filters) {
        Bundle args = new Bundle();
        args.putSerializable("filters", filters);
        args.putSerializable("selected_filter", selectedFilter);
        args.putInt("position", position);
        FilterConflictDialogFragment frag = new FilterConflictDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = this.getArguments();
        // Unchecked cast that relies on newInstance having stored an ArrayList under this key.
        final ArrayList<IntentHelper.FilterField> filters = (ArrayList<IntentHelper.FilterField>) args.getSerializable("filters");
        final IntentHelper.FilterField selectedFilter = (IntentHelper.FilterField) args.getSerializable("selected_filter");
        final int position = args.getInt("position");

        StringBuilder s = new StringBuilder(20);

        // COUNTRIES, TYPES and STYLES each add a bold label, and any other value adds only the
        // separator. For [COUNTRIES, TYPES] the builder holds "<b>A</b>, <b>B</b>, " before
        // trimming, where A and B are the two labels.
        for (IntentHelper.FilterField filterField : filters) {
            if (filterField == IntentHelper.FilterField.COUNTRIES) {
                s.append("<b>");
                s.append(getString(R.string.country));
                s.append("</b>");
            }
            if (filterField == IntentHelper.FilterField.TYPES) {
                s.append("<b>");
                s.append(getString(R.string.wine_type));
                s.append("</b>");
            }
            if (filterField == IntentHelper.FilterField.STYLES) {
                s.append("<b>");
                s.append(getString(R.string.regional_styles));
                s.append("</b>");
            }
            s.append(", ");
        }

        // Drops the trailing ", " left by the loop. With an empty list the builder stays empty and
        // nothing is cut.
        if (s.length() > 1) {
            s.setLength(s.length() - 2);
        }

        // Not cancelable, so the dialog closes only through its buttons. The quantity passed is
        // the list size, so the plural form follows the number of conflicting filters, and
        // Html.fromHtml renders the bold tags.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.remove_conflicting_filters_title)
                .setCancelable(false)
                .setMessage(Html.fromHtml(getResources().getQuantityString(R.plurals.remove_conflicting_filters_message, filters.size(), s.toString())))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The listener receives the same list and values that were read from the
                        // arguments.
                        listener.onOk(selectedFilter, position, filters);
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dismiss();
                    }
                });

        return builder.create();
    }
}
