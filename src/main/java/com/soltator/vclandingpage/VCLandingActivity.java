/*
 * Shows a landing screen in a RecyclerView whose adapter is created only once a CredentialHelper
 * listener reports Google Pay availability. onCreate records the visit in preferences, sets up the
 * toolbar, registers the listener, connects the helper and starts the isReadyToPay request;
 * onDestroy disconnects the helper. Each listener callback rebuilds the LandingAdapter, with its
 * top card, three feature cards, how-it-works card and popular-search section, and then refreshes
 * that last section. payAvailable is shared between the listener and the feature cards and decides
 * whether the checkout card shows the Android Pay text and image.
 */
package com.soltator.vclandingpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.CredentialHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.Wallet;
import com.soltator.android.activities.BaseActivity;
import com.soltator.android.marketsection.activities.MarketActivity;
import com.soltator.android.wineexplorer.R;
import com.soltator.android.wineexplorer.filter.PopularSearchAdapter;
import com.soltator.android.wineexplorer.view.FilterListener;
import com.soltator.android.wineexplorer.presets.SearchPreset;

public class VCLandingActivity extends BaseActivity {

    /**
     * Created in onCreate and disconnected in onDestroy. Its apiClient carries the readiness
     * request.
     */
    private CredentialHelper payHelper;
    /**
     * Written by the listener before the adapter is rebuilt, and read by MiddleCardDelegate at
     * bind time.
     */
    private boolean payAvailable;
    /**
     * Reassigned by every LandingAdapter constructor, so after a rebuild it points at the new
     * adapter's popular-search section.
     */
    private PopularSearchAdapter explorerDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the pref_vc_landing_visited flag using apply(), which commits the write to disk
        // asynchronously.
        MainApplication.getWineListPreferences().edit().putBoolean("pref_vc_landing_visited", true).apply();
        setContentView(R.layout.activity_vc_landing);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // No adapter is set here, so the list stays empty until one of the listener callbacks
        // below runs.
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        payHelper = new CredentialHelper(this, new FilterListener() {
            @Override
            public final void onVisibilityChanged(boolean isVisible) {
                // payAvailable must be set before the new adapter is made, because its feature
                // cards read it when they bind.
                payAvailable = isVisible;
                recyclerView.setAdapter(new LandingAdapter());
                // Refreshes the section the new LandingAdapter just created, since its constructor
                // reassigned explorerDelegate.
                explorerDelegate.refresh();
                // Sends the values as label and flag pairs: the Apple Pay flag is fixed at false
                // and the Android Pay flag follows isVisible.
                VcLandingTracker.track(VcLandingTracker.TrackingEvent.VC_Landing_Page_Screen_Show,
                        "Variation - Apple Pay", false, "Variation - Android Pay", isVisible);
            }

            @Override
            public final void onDismiss2() {

                // Rebuilds without touching payAvailable, so the cards keep the last reported
                // state.
                recyclerView.setAdapter(new LandingAdapter());
                explorerDelegate.refresh();
            }

            @Override
            public final void onReset() {

            }
        });

        // The readiness query uses payHelper.apiClient after connect and reconnect, and its result
        // goes to a CredentialResultCallback built on the same helper.
        payHelper.connect();
        payHelper.reconnect();
        // Check whether Google Pay can be used on this device
        Wallet.Payments.isReadyToPay(payHelper.apiClient, IsReadyToPayRequest.newBuilder().build())
                .setResultCallback(new CredentialHelper.CredentialResultCallback(payHelper));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation finishes this activity, reversing any shared-element transition,
            // instead of starting a parent screen.
            supportFinishAfterTransition();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        payHelper.disconnect();
    }

    private final class MiddleCardDelegate extends com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder {
        /**
         * The three arrays are parallel and indexed by position 0 to 2, so getItemCount must stay
         * at 3 unless all three arrays grow.
         */
        private int[] drawableIds = new int[]{R.drawable.vc_img_prices, R.drawable.vc_img_checkout, R.drawable.vc_img_selection};
        private int[] titleIds = new int[]{R.string.get_the_right_price, R.string.easy_checkout, R.string.worlds_largest_selection};
        private int[] descriptionIds = new int[]{R.string.get_the_right_price_description, R.string.easy_checkout_description, R.string.worlds_largest_selection_description};

        MiddleCardDelegate(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter) {
            super(adapter);
        }

        @Override
        public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
            final View view = LayoutInflater.from(VCLandingActivity.this).inflate(R.layout.middle_card, viewGroup, false);
            return new MiddleCardViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            return 3;
        }

        @Override
        public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MiddleCardViewHolder vh = (MiddleCardViewHolder) holder;

            // Position 1 is the checkout card. When payment is available its description and image
            // switch to the Android Pay versions, while the title stays the same.
            if (position == 1 && payAvailable) {
                vh.titleView.setText(getString(titleIds[position]));
                vh.descriptionView.setText(R.string.android_pay_description);
                vh.imageView.setImageResource(R.drawable.vc_img_checkout_android);

            } else {
                vh.titleView.setText(getString(titleIds[position]));
                vh.descriptionView.setText(getString(descriptionIds[position]));
                vh.imageView.setImageResource(drawableIds[position]);
            }

            // Both branches set visibility because holders are recycled. The last card hides its
            // separator, and because the separator is INVISIBLE rather than gone, its space is
            // kept.
            if (position == 2) {
                vh.separatorView.setVisibility(View.INVISIBLE);
            } else {
                vh.separatorView.setVisibility(View.VISIBLE);
            }

        }


        private final class MiddleCardViewHolder extends RecyclerView.ViewHolder {
            final TextView titleView;
            final TextView descriptionView;
            final ImageView imageView;
            final View separatorView;

            MiddleCardViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.title);
                descriptionView = (TextView) itemView.findViewById(R.id.description);
                imageView = (ImageView) itemView.findViewById(R.id.image);
                separatorView = itemView.findViewById(R.id.separator);
            }
        }
    }

    private final class VcCardDelegate extends com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder {
        VcCardDelegate(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter) {
            super(adapter);
        }

        @Override
        public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
            final View card = LayoutInflater.from(VCLandingActivity.this).inflate(R.layout.vc_card, viewGroup, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
            // inflated card.
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public final int getItemCount() {
            return 1;
        }

        @Override
        public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The vc_card layout must contain a browse_market view for bindBrowseMarket to attach
            // its listener.
            bindBrowseMarket(holder.itemView);
        }
    }

    private final class HowItWorksDelegate extends com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder {
        HowItWorksDelegate(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter) {
            super(adapter);
        }

        @Override
        public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
            final View card = LayoutInflater.from(VCLandingActivity.this).inflate(R.layout.how_does_it_work_card, viewGroup, false);
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public final int getItemCount() {
            return 1;
        }

        @Override
        public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The how_does_it_work_card layout needs a browse_market view as well.
            bindBrowseMarket(holder.itemView);
        }
    }

    /** The card's button opens the market home. */
    private void bindBrowseMarket(View card) {
        // The listener is set on every bind, so a recycled card simply has it replaced.
        card.findViewById(R.id.browse_market).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VCLandingActivity.this, MarketActivity.class));
            }
        });
    }

    /**
     * Sections are added in this order. Each time a LandingAdapter is built, the popular-search
     * section gets a new PopularSearchAdapter with a preset from SearchPreset.pickRandom(), and it
     * is stored in explorerDelegate so the listener can refresh it.
     */
    private final class LandingAdapter extends com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter {
        LandingAdapter() {
            addBinder(new VcCardDelegate(this));
            addBinder(new MiddleCardDelegate(this));
            addBinder(new HowItWorksDelegate(this));
            explorerDelegate = new PopularSearchAdapter(this, SearchPreset.pickRandom(),
                    com.soltator.android.wineexplorer.adapters.PopularSearchAdapter.ActionType.ACTION_LANDING_PAGE);
            addBinder(explorerDelegate);
        }
    }

}
