/*
 * A market band that advertises a promo coupon for the user's country. load reports an error at
 * once unless VcPromoHelper allows the promo and a country preference is set. Otherwise it reads a
 * single value from the Firebase node vc_promo_coupon/<country>, and it reports success only when
 * that value maps to a PromoCoupon, which it keeps in coupon. newViewHolder then builds the card
 * from country and coupon, and tapping the card copies the coupon code to the clipboard.
 */
package com.soltator.android.marketsection.bands;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.helpers.VcPromoHelper;
import com.android.soltator.jsonModels.CountryHelper;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.CoreApplication;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.promo.PromoCoupon;
import com.soltator.vclandingpage.VcLandingTracker;

import java.io.IOException;

public final class WhyBuyBand extends BaseBand {

    PromoCoupon coupon;
    /**
     * Read from preferences when the band is constructed, so a later change of country does not
     * reach this instance; null disables the band.
     */
    private final String country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);

    public WhyBuyBand(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter objectAdapter, Activity activity) {
        super(objectAdapter);
        this.activity = activity;
    }

    @Override
    public synchronized void load(MarketSectionListener listener) throws IOException  {
        super.attach(listener);

        if (VcPromoHelper.shouldShowVcPromo()) {
            if (country != null) {
                FirebaseHelper.getDatabaseReference("vc_promo_coupon/" + country).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
                    @Override
                    public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                        // A missing node yields null, which is treated as no coupon.
                        coupon = dataSnapshot.getValue(PromoCoupon.class);
                        if (coupon != null) {
                            // The banner-show event is tracked only when a coupon was actually
                            // found.
                            VcLandingTracker.track(VcLandingTracker.TrackingEvent.App_Banner_Show, "Screen", "Market", "Type", "Promo-code");
                            notifySuccess();
                        }
                        else {
                            notifyError();
                        }
                    }

                    @Override
                    public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                        notifyError();
                    }
                });
            }
            else {
                notifyError();
            }
        }
        else {
            notifyError();
        }
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(final ViewGroup viewGroup) {
		final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
		View contentView = inflater.inflate(R.layout.why_buy_on_soltator, viewGroup, false);

        WhyBuyViewHolder holder = new WhyBuyViewHolder(contentView);

        int resId;
        // Only "us" gets the hundreds wording; both strings are formatted with the country code
        // and the country name.
        if ("us".equals(country)) {
            resId = R.string.the_best_wine_from_hundreds_;
        }
        else {
            resId = R.string.the_best_wine_from_dozens_;
        }
        holder.hundredsHeading.setText(viewGroup.getContext().getString(resId, country, CountryHelper.getCountryName(country)));

        // Without a coupon the card keeps the layout's default text and has no click action.
        if (coupon != null) {
            // The string resource holds markup, so it is rendered through Html.fromHtml with the
            // discount and code filled in.
            holder.clippyText.setText(Html.fromHtml(viewGroup.getContext().getString(R.string.save_on_any_order, coupon.discount, coupon.code)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("code", coupon.code);
                        if (clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                        }
                        else {
                            // If no clipboard service is available, nothing is copied and no
                            // snackbar is shown.
                            return;
                        }

                        CoreApplication.showSnackbar(activity, activity.getString(R.string.coupon_code_copied_to_clipboard));
                    }
            });
        }
        return holder;
	}

	/**
	 * All content is set in newViewHolder, so a rebind changes nothing.
	 */
	@Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// Nothing here!
	}

    final class WhyBuyViewHolder extends RecyclerView.ViewHolder {
        final TextView hundredsHeading;
        final TextView clippyText;


        WhyBuyViewHolder(final View itemView) {
            super(itemView);
            hundredsHeading = (TextView) itemView.findViewById(R.id.the_best_wine_from_hundreds);
            clippyText      = (TextView) itemView.findViewById(R.id.clippy);
        }
    }
}
