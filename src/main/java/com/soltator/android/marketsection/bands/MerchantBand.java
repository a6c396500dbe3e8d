/*
 * Shows a list of recommended merchants for the user's country and state, switched on or off by a
 * remote config value. load downloads the list, replaces every stored merchant with it inside one
 * database transaction and then creates the MerchantsAdapter. newViewHolder attaches that adapter
 * and uses the stored merchant count to decide whether to show the button that opens the full
 * merchant screen. Both the adapter and the button depend on what load stored, so load must finish
 * before the holder is created.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jsonModels.MerchantHelper;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.activities.AllMerchantsActivity;
import com.soltator.android.marketsection.adapters.MerchantsAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class MerchantBand extends BaseBand {

    private static String TAG = "p";
    /**
     * The activity we need for the adapter and for starting the merchants screen.
     */
    private final Activity hostActivity;
    /**
     * Stays null until a load succeeds. newViewHolder hands this field to the list as it is
     * at that moment.
     */
    private MerchantsAdapter merchantAdapter;

    /**
     * The view holder class.
     */
    static final class MerchantHolder extends RecyclerView.ViewHolder {
        RecyclerView merchantList;
        View showAllButton;

        /**
         * Constructor for the holder.
         * @param rootView The view to start from.
         */
        public MerchantHolder(final View rootView) {
            super(rootView);

            merchantList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            showAllButton = rootView.findViewById(R.id.show_all_merchants);
        }
    }

    /**
     * Constructor.
     * @param parentAdapter The adapter which holds the band configuration.
     * @param activity The hosting activity for this band.
     */
    public MerchantBand(final com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter parentAdapter,
                        final Activity activity) {
        super(parentAdapter);
        hostActivity = activity;
    }

    @Override
    public final synchronized void load(final MarketSectionListener listener) throws IOException {
        attach(listener);

        long sv = FirebaseHelper.getConfigLong(RemoteConfigKey.shop_recommended_merchants);
        // A remote config value of 0 turns the band off and reports an error without any network
        // call; any other value lets the band load.
        if (sv == 0) {
            notifyError();
            return;
        }

        // The request runs synchronously through execute, so load blocks its thread; the country
        // comes from preferences, and the stored state preference is passed through
        // Address.getStateCode with the activity before it is sent.
        final retrofit2.Response topListResult = RestClient.getInstance()
                .restGoApi.getMerchants(null, 0, 50,
                        RestClient.getInstance().getPreferences().getString("pref_key_country", null),
                        Address.getStateCode(RestClient.getInstance().getPreferences().getString("pref_key_state", null),
                                hostActivity)).execute();

        if (topListResult.isSuccessful()) {
            //save the results
            final List bestList = (List) topListResult.body();

            SoltatorDatabaseHelper.beginTransaction();

            try {
                // Old merchants are deleted before the new ones are saved in the same transaction,
                // so an empty or null body leaves the table empty and the band still reports
                // success with a count of 0.
                SoltatorDatabaseHelper.merchantDao.deleteAll();

                if (bestList != null && !bestList.isEmpty()) {
                    MerchantHelper.saveMerchants(bestList);
                }
                SoltatorDatabaseHelper.commitTransaction();
            } finally {
                // endTransaction sits in finally so the transaction is closed even when deleting
                // or saving throws, in which case commitTransaction is skipped.
                SoltatorDatabaseHelper.endTransaction();
            }

            // The count is read back from the table after the save, so the analytics value
            // reflects what was stored rather than the size of the response.
            final long count = SoltatorDatabaseHelper.merchantDao.count();

            MarketSectionEvents.postEventOfType(
                    AnalyticsEvents.EventName.MARKET_SHOW_BAND,
                    new Serializable[]{
                            "Band type", "Recommended merchants",
                            "Number of merchants", count,
                            "Position of the band", getItemPosition(0)
                    });

            merchantAdapter = new MerchantsAdapter(hostActivity, getItemPosition(0));
            notifySuccess();
        } else {
            notifyError();
        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(final ViewGroup parent) {
        final MerchantHolder merchantHolder = new MerchantHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.market_merchants, parent, false));

        merchantHolder.merchantList.setAdapter(merchantAdapter);
        // Hidden first so the button only appears when the check below passes.
        merchantHolder.showAllButton.setVisibility(View.GONE);
        // More than 5 stored merchants shows the button: with 6 it is visible, with 5 it stays
        // hidden.
        if (SoltatorDatabaseHelper.merchantDao.count() > 5) {
            merchantHolder.showAllButton.setVisibility(View.VISIBLE);
            merchantHolder.showAllButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View view) {
                    MarketSectionEvents.postEventOfType(
                            AnalyticsEvents.EventName.MARKET_ACTION_BAND,
                            new Serializable[]{
                                    "Band type", "Recommended merchants",
                                    "Action", "Show all merchants",
                                    "Position of the band", getItemPosition(0)
                            });

                    hostActivity.startActivity(new Intent(hostActivity, AllMerchantsActivity.class));
                }
            });
        }
        return merchantHolder;
    }

    /**
     * Empty because all setup happens in newViewHolder; rebinding changes nothing.
     */
    @Override
    public final void bindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    }
}
