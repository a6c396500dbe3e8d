/*
 * Decides whether to show a premium upsell banner in the market list and builds that banner's row.
 * load first checks local conditions, then fetches the user's subscription asynchronously. Only a
 * successful, non-premium response records the trial fields, logs a show event and calls
 * notifySuccess; every other path calls notifyError. newViewHolder reads trialAvailable and
 * trialPeriod, which the callback wrote, to pick the trial wording and the analytics band type.
 * The close button writes the same dismissal preference that load checks, so a dismissed banner
 * does not load again.
 */
package com.soltator.android.marketsection.bands;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.PremiumSubscription;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.jsonModels.PremiumSubscriptionHelper;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.io.IOException;
import java.io.Serializable;

public class PremiumBannerSection extends BaseBand {

    private static String TAG = "x";

    /**
     * Supplies the inflater context and launches the premium screen, so the activity result is
     * delivered to this fragment's onActivityResult.
     */
    Fragment fragment;
    /**
     * Written only by a successful non-premium response in load; it selects the trial texts in
     * newViewHolder and the label returned by getBandType.
     */
    boolean trialAvailable;
    /**
     * Only assigned when a trial is available; otherwise it keeps any earlier value and is never
     * shown.
     */
    Integer trialPeriod;

    public PremiumBannerSection(DataBindAdapter adapter, Fragment fragment){
        super(adapter);
        this.fragment = fragment;
    }

     /**
      * Every condition in the check must hold: the banner is not dismissed, a user exists, that
      * user has no premium subscription, the remote config flag equals 1, and the assume_premium
      * preference is off. The method returns right after enqueueing the request, so the band's
      * outcome is reported later from the callback, not before load returns.
      */
     @Override
    public final synchronized void load(MarketSectionListener al) throws IOException {
        attach(al);
        if (!MainApplication.getWineListPreferences().getBoolean("market_vc_banner_dismissed", false) &&
                MainApplication.getCurrentUser() != null &&
                (MainApplication.getCurrentUser().getPremiumSubscription() == null || !PremiumUtils.isPremiumSubscription(MainApplication.getCurrentUser().getPremiumSubscription().getName())) &&
                FirebaseHelper.getConfigLong(RemoteConfigKey.market_premium_banner) == 1 &&
                !RestClient.getInstance().getPreferences().getBoolean("assume_premium", false)) {

        User user = MainApplication.getCurrentUser();
        if (user != null) {
            // enqueue runs the request asynchronously, and notifySuccess or notifyError is called
            // from the callback.
            RestClient.getInstance().restGoApi.getSubscriptions(user.getId()).enqueue(new retrofit2.Callback<PremiumSubscription>() {
                @Override
                public void onResponse(retrofit2.Call<PremiumSubscription> call, retrofit2.Response<PremiumSubscription> response) {
                    if (response.isSuccessful()) {
                        PremiumSubscription sub = response.body();
                        // The fetched subscription is saved before the premium check, so it is
                        // stored whether or not the banner ends up shown.
                        PremiumSubscriptionHelper.savePremiumSubscription(sub);
                        // A subscription that is already premium falls through to notifyError,
                        // which hides the banner even though the request succeeded.
                        if (!PremiumUtils.isPremiumSubscription(sub.getName())) {
                            trialAvailable = sub.getCan_trial();
                            if (trialAvailable) {
                                trialPeriod = sub.getTrial_period();
                            }

                            // The band type is read after trialAvailable is set, so a
                            // trial-eligible user is logged as "Premium Trial banner".
                            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_SHOW_BAND.code, new Serializable[]{
                                    "Band type", getBandType()
                            });
                            notifySuccess();
                            return;
                        }
                    }
                    // Reached for a non-2xx response and for a premium subscription.
                    notifyError();
                }

                @Override
                public void onFailure(retrofit2.Call<PremiumSubscription> call, Throwable throwable) {
                    notifyError();
                }
            });
        } else {
            notifyError();
        }
        } else {
            notifyError();

        }
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        final PremiumBannerViewHolder premiumBannerViewHolder = new PremiumBannerViewHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.vc_landing_page_viewholder, parent, false));

        // Without a trial, the title and subtitle keep the layout's default texts. With a trial
        // period of 14, the subtitle is formatted with the string "14".
        if (trialAvailable) {
            premiumBannerViewHolder.titleView.setText(R.string.premium_free_shipping);
            premiumBannerViewHolder.subtitleView.setText(premiumBannerViewHolder.subtitleView.getContext().getString(R.string.premium_with_soltator_trial, String.valueOf(trialPeriod)));
        }

        // The tap is logged before the premium activity starts, and the same band type as the show
        // event is used.
        premiumBannerViewHolder.actionButton.setOnClickListener((View v) -> {

            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{
                    "Band type", getBandType(),
                    "Action", "Tell me more"
            });

            // Targets the premium activity by class name inside this app's package. The go_premium
            // extra is passed along, and 862 comes back as the request code in the fragment's
            // result.
            final Intent intent = new Intent();
            intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.soltator.android.marketsection.activities.SoltatorPremiumActivity");
            intent.putExtra("go_premium", true);
            fragment.startActivityForResult(intent, 862);
        });

        premiumBannerViewHolder.closeButton.setOnClickListener((View v) -> {

            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.MARKET_ACTION_BAND.code, new Serializable[]{
                    "Band type", getBandType(),
                    "Action", "Dismiss"
            });

            // Persisting the dismissal makes the first condition in load fail on every later load,
            // and apply writes it asynchronously.
            MainApplication.getWineListPreferences().edit().putBoolean("market_vc_banner_dismissed", true).apply();
            // The visible flag is cleared before the removal notice, so the adapter no longer
            // counts this band's row.
            PremiumBannerSection.this.visible = false;
            // Uses the holder's current adapter position, because the row may have moved since it
            // was created.
            PremiumBannerSection.this.notifyBinderItemRemoved(premiumBannerViewHolder.getAdapterPosition());
        });
        return premiumBannerViewHolder;
    }

    /**
     * The label depends on trialAvailable as set by the last successful load.
     */
    private String getBandType() {
        if (trialAvailable) {
            return "Premium Trial banner";
        }
        return "Premium banner";
    }

    final static class PremiumBannerViewHolder extends RecyclerView.ViewHolder {

        CardView card;
        WhitneyTextView titleView;
        WhitneyTextView subtitleView;
        Button actionButton;
        ImageView closeButton;

        PremiumBannerViewHolder(View itemView) {
            super(itemView);
            card = (CardView) itemView.findViewById(R.id.card_view);
            titleView = (WhitneyTextView) itemView.findViewById(R.id.text_title);
            subtitleView = (WhitneyTextView) itemView.findViewById(R.id.text_subtitle);
            actionButton = (Button) itemView.findViewById(R.id.button);
            closeButton = (ImageView) itemView.findViewById(R.id.close);
        }
    }
}
