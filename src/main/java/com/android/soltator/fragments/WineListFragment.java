package com.android.soltator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The camera's wine list page: the preview shows through it while a wine list is photographed. */
public final class WineListFragment extends Fragment {

    public static WineListFragment newInstance() {
        return new WineListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
