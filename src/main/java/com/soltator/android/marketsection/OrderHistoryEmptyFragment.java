/*
 * Inflates the empty-cart layout, has OrderHistoryHelper fill in the teaser image and texts, and
 * wires the go-to text so that a tap logs an analytics event and then switches to the carts tab.
 */
package com.soltator.android.marketsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.orderhistory.OrderHistoryHelper;

/**
 * Shown when the user has no orders yet, with a teaser and a button that opens the market.
 */
public class OrderHistoryEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shopping_cart_empty, container, false);

        ImageView typeImage = v.findViewById(R.id.type_image);
        WhitneyTextView infoTextView = v.findViewById(R.id.info_text_view);
        WhitneyTextView goToTextView = v.findViewById(R.id.go_to_text_view);

        goToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, before the tab switch, so each tap is counted
                // even if the switch fails.
                MainApplication.getInstance2().onAppEvent(AnalyticsEvents.EventName.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET.code);
                CartManager.showCartsTab(getContext());
            }
        });

        // This runs after the click listener is attached, so the helper receives the go-to view
        // already wired for taps; false is passed through to the helper unchanged.
        OrderHistoryHelper.setupOrderTeaser(getContext(), typeImage, infoTextView, goToTextView, false);

        return v;
    }
}
