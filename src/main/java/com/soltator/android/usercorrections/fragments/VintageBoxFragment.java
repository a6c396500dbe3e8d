/*
 * Base fragment for the vintage lists: it reads a column count from its arguments and inflates a
 * RecyclerView layout. A count of 1 or less gives a linear list; a larger count gives a grid with
 * that many spans, each paired with a VintageBoxAdapter whose flag marks grid mode. Subclasses
 * call onCreateView first and may replace the adapter field.
 */
package com.soltator.android.usercorrections.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.usercorrections.R;
import com.soltator.android.usercorrections.adapters.VintageBoxAdapter;

public class VintageBoxFragment extends Fragment {

    /**
     * Argument keys shared with the subclasses' newInstance methods.
     */
    protected static final String ARG_COLUMN_COUNT = "column-count";
    protected static final String ARG_USER_VINTAGE_ID = "arg_user_vintage_id";
    /**
     * Stays 2 only when the fragment has no arguments at all.
     */
    protected int columnCount = 2;
    protected VintageBoxAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, which then selects the linear layout.
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        Context context = view.getContext();
        // Example: a count of 2 gives a two-span GridLayoutManager and an adapter created with
        // true.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new VintageBoxAdapter((AppCompatActivity) getActivity(), false);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            adapter = new VintageBoxAdapter((AppCompatActivity) getActivity(), true);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }
}
