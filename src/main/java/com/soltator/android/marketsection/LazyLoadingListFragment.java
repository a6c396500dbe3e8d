package com.soltator.android.marketsection;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltator.android.marketsection.adapters.StableIdAdapter;
import com.soltator.android.marketsection.bands.BandControl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of bands: setupBinders adds them in onCreate, and once the view exists each band is
 * loaded off the main thread and shown or hidden as it reports.
 */
public abstract class LazyLoadingListFragment extends Fragment {

    protected StableIdAdapter adapter;
    protected RecyclerView recyclerView;
    private final List<BandControl> binders = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<BandControl> reported = new HashSet<>();

    public abstract int getLayoutResId();

    /**
     * Adds the bands with addBinder; runs in onCreate, once the adapter exists.
     */
    protected abstract void setupBinders();

    public abstract void showProgress();

    public abstract void hideProgress();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new StableIdAdapter();
        setupBinders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBinders();
    }

    @Override
    public void onDestroy() {
        for (BandControl binder : binders) {
            binder.cancel();
        }
        super.onDestroy();
    }

    /**
     * Appends a band; it stays hidden until its load reports it shown.
     */
    protected final void addBinder(BandControl binder) {
        binders.add(binder);
        adapter.addSection(binder);
    }

    private void loadBinders() {
        if (binders.isEmpty()) {
            return;
        }
        reported.clear();
        showProgress();
        for (final BandControl binder : new ArrayList<>(binders)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        binder.load(new MarketSectionListener() {
                            @Override
                            public void onSectionShown() {
                                onBinderLoaded(binder, true);
                            }

                            @Override
                            public void onSectionHidden() {
                                onBinderLoaded(binder, false);
                            }
                        });
                    } catch (IOException e) {
                        onBinderLoaded(binder, false);
                    }
                }
            }).start();
        }
    }

    /**
     * Shows or hides the band on the main thread and ends the progress once every band has
     * reported; later reports of a band only change its visibility.
     */
    private void onBinderLoaded(final BandControl binder, final boolean shown) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                if (shown) {
                    binder.show();
                } else {
                    binder.hide();
                }
                adapter.notifyDataSetChanged();
                if (reported.add(binder) && reported.size() == binders.size()) {
                    hideProgress();
                }
            }
        });
    }
}
