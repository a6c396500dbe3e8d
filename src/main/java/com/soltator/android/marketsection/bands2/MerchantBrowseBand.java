/*
 * Shows a single browse-more row for a cart's merchant. load succeeds at once because there is no
 * data to fetch, and newViewHolder inflates the row. bindViewHolder sets a click handler that logs
 * an analytics event and opens the storefront screen for the cart's merchant.
 */
package com.soltator.android.marketsection.bands2;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

public class MerchantBrowseBand extends BaseBand {
    private static String TAG = "d";
    final Activity activity;
    /**
     * Read when the row is tapped, not when it is bound.
     */
    CartBackend cartBackend;

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrowseMoreHolder browseHolder = (BrowseMoreHolder) holder;

        // A new listener is set on each bind, replacing the one from any earlier bind of this
        // holder.
        browseHolder.browseMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                MainApplication.getInstance2().onAppEvent(AnalyticsEvents.EventName.CART_BUTTON_BROWSER_MERCHANT.code);
                Intent intent = new Intent();
                // Builds an explicit intent that targets the storefront activity by class name
                // inside this app's package, so no compile-time class reference is needed.
                intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.activities.StorefrontActivity");
                intent.putExtra("merchant_id", cartBackend.merchant_id);
                activity.startActivity(intent);
            }
        });
    }

    public static final class BrowseMoreHolder extends RecyclerView.ViewHolder {
        final View browseMoreView;

        public BrowseMoreHolder(View view) {
            super(view);
            // The click target is looked up once per holder and reused on every bind.
            this.browseMoreView = view.findViewById(R.id.browse_more_from_this_merchant);
        }
    }

    public MerchantBrowseBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter wineAdapter, Activity context, CartBackend cartBackend) {
        super(wineAdapter);
        this.activity = context;
        this.cartBackend = cartBackend;
    }

    @Override
    public final void load(MarketSectionListener callback) {
        attach(callback);
        // Reports success immediately because the row needs no loaded data.
        notifySuccess();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        final View promoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_more_from_this_merchant_binder, parent, false);
        return new BrowseMoreHolder(promoView);
    }
}
