/*
 * Shows a list of countries in a RecyclerView, chosen by a CountryType passed in the fragment
 * arguments and filtered by the hosting activity. The activity must implement
 * CountryAdapter.CountryListener, which both supplies the filtered list and receives the adapter's
 * callbacks. While started, the fragment listens on the EventBus. A refresh event rebuilds the
 * list with a fresh filter call, and a country-changed event redraws only the matching row.
 */
package com.soltator.android.wineexplorer.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.adapters.CountryAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountryFragment extends Fragment {

    public static final String TAG = "CountryFragment";
    private static final String BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE";
    private CountryAdapter.CountryListener listener;
    private CountryType countryType;
    public CountryAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Stores the type as a Serializable argument, so it survives fragment recreation; onCreate
     * reads it back with the same key.
     */
    public static CountryFragment newInstance(CountryType type) {
        CountryFragment f = new CountryFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_TYPE, type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the hosting activity does not implement CountryListener.
        listener = (CountryAdapter.CountryListener) getActivity();

        countryType = (CountryType) getArguments().getSerializable(BUNDLE_KEY_TYPE);

        // Built once per fragment instance, so onCreateView attaches this same adapter each time
        // the view is recreated.
        adapter = new CountryAdapter(listener.filterCountries(countryType), listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.country_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountryListRefreshEvent event) {
        // refresh adapter
        if (recyclerView != null) {
            // Swaps a new adapter into the view without replacing the adapter field, which is why
            // the change handler reads the adapter back from the view.
            recyclerView.setAdapter(new CountryAdapter(listener.filterCountries(countryType), listener));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountryChangedEvent event) {
        if (recyclerView != null) {
            CountryAdapter adapter = (CountryAdapter) recyclerView.getAdapter();

            String country = event.countryCode;

            // Compares codes with equals and stops at the first match, so at most one row is
            // redrawn; nothing happens when no row matches.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.countries.get(i).getCode().equals(country)) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStart and onStop, so events posted while the fragment is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public static final class CountryChangedEvent {
        public final String countryCode;

        public CountryChangedEvent(String countryCode) {
            this.countryCode = countryCode;
        }
    }

    public static final class CountryListRefreshEvent {
    }

    public enum CountryType {
        POPULAR,
        ALL
    }
}
