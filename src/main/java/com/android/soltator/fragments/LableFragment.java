package com.android.soltator.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The camera's wine label page: the preview shows through it while a wine label is photographed. */
public final class LableFragment extends Fragment {

    public static LableFragment newInstance() {
        return new LableFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(getContext());
    }
}
