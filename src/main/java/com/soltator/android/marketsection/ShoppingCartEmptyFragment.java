/*
 * Shows the empty-cart screen: OrderHistoryHelper.setupOrderTeaser fills its image and two text
 * views, and tapping the go-to text logs an analytics event, then opens the carts tab.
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

public class ShoppingCartEmptyFragment extends Fragment {
    private static final String TAG = ShoppingCartEmptyFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shopping_cart_empty, container, false);

        ImageView typeImage = v.findViewById(R.id.type_image);
        WhitneyTextView infoTextView = v.findViewById(R.id.info_text_view);
        WhitneyTextView goToTextView = v.findViewById(R.id.go_to_text_view);

        goToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before navigation, so it is logged even if showing the tab
                // changes the screen.
                MainApplication.getInstance2().onAppEvent(AnalyticsEvents.EventName.CARTS_OVERVIEW_BUTTON_BROWSE_MARKET.code);
                CartManager.showCartsTab(getContext());
            }
        });

        // The same goToTextView is handed to the helper after its click listener is set, with the
        // flag passed as true.
        OrderHistoryHelper.setupOrderTeaser(getContext(), typeImage, infoTextView, goToTextView, true);

        return v;
    }
}
