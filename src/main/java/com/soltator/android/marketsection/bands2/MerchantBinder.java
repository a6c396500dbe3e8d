/*
 * Shows one merchant's details as a single row in a multi-type RecyclerView list. The merchant is
 * passed in at construction, so load does no fetching: it attaches the listener and reports
 * success at once. newViewHolder inflates the merchant layout. bindViewHolder fills the logo,
 * name, location and description; it loads the logo through Picasso and starts the host activity's
 * postponed enter transition on every path.
 */
package com.soltator.android.marketsection.bands2;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.vivinomodels.Merchant;
import com.android.soltator.helpers.UsStateNames;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

import java.util.Locale;

public final class MerchantBinder extends BaseBand {
    /**
     * Static, so every instance shares it. Picasso applies it after the centre crop, which gives
     * the logo 5dp rounded corners and a 2dp white border.
     */
    private static Transformation        roundedTransform = new RoundedTransformationBuilder().cornerRadiusDp(5.0f).borderColor(Color.WHITE).borderWidthDp(2.0f).build();
    /**
     * Used only to start the postponed enter transition once the logo has loaded, has failed, or
     * has been replaced by the placeholder.
     */
    protected    FragmentActivity hostActivity;
    private Merchant merchant;

    public MerchantBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, final FragmentActivity activity, Merchant merchant) {
        super(adapter);
        hostActivity = activity;
        this.merchant = merchant;
    }


    /**
     * Nothing needs fetching, so attach is followed straight away by notifySuccess.
     */
    @Override
    public final void load(MarketSectionListener marketSectionListener) {
        attach(marketSectionListener);

        notifySuccess();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MerchantHolder vh = (MerchantHolder) viewHolder;
        // With a null merchant the recycled holder is left as the previous bind set it.
        if (merchant != null) {
            // The image object and its medium-square URL must both be present; otherwise the
            // placeholder is set directly and no request is made.
            if (merchant.getWineImage() != null && merchant.getWineImage().getVariation_medium_square() != null) {
                // Load image through picasso
                RequestCreator requestCreator = Picasso.get().load(merchant.getWineImage().getVariation_medium_square()).error(R.drawable.thumbnail_placeholder_square);
                // fit and centerCrop make Picasso size the bitmap to the logo view's laid-out
                // bounds and crop it to fill them before the rounded transform runs. fit waits
                // until the view has been measured.
                requestCreator.noFade();
                requestCreator.fit();
                requestCreator.centerCrop()
                        .transform(roundedTransform)
                        .into(vh.logo, new Callback() {
                            // Success and failure both start the postponed transition, so a broken
                            // image cannot leave the screen waiting. On failure Picasso has
                            // already set the error drawable.
                            @Override
                            public final void onSuccess() {
                                hostActivity.supportStartPostponedEnterTransition();
                            }

                            @Override
                            public final void onError(Exception e) {
                                hostActivity.supportStartPostponedEnterTransition();
                            }
                        });

            } else {
                vh.logo.setImageResource(R.drawable.thumbnail_placeholder_square);
                // The placeholder path needs the same transition start as the Picasso callbacks.
                hostActivity.supportStartPostponedEnterTransition();
            }
            vh.name.setText(merchant.getName());
            // Hidden first because holders are recycled; it is shown again only if a state or
            // country name resolves below.
            vh.location.setVisibility(View.GONE);

            String stateOrCountry = "";
            boolean hasStateOrCountry = false;
            if (!TextUtils.isEmpty(merchant.getCountry())) {
                hasStateOrCountry = true;
                // A "us" merchant with a state code shows the state's name, looked up with the
                // code lowercased. Any other country, or a US merchant without a state, falls
                // through to the country's display name.
                if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
                    stateOrCountry = UsStateNames.getStateName(merchant.getState().toLowerCase());
                } else {
                    // The country code is paired with the fallback language and named in the
                    // fallback locale. For example, "fr" with an English fallback gives "France",
                    // and "us" with no state gives "United States".
                    Locale locale = new Locale(MainApplication.fallbackLocale.getLanguage(), merchant.getCountry());
                    String country = locale.getDisplayCountry(MainApplication.fallbackLocale);
                    if (!TextUtils.isEmpty(country)) {
                        stateOrCountry = country;
                    }
                }
            }
            // If the lookup yields a null or empty name, the location stays hidden.
            if (hasStateOrCountry && !TextUtils.isEmpty(stateOrCountry)) {
                vh.location.setVisibility(View.VISIBLE);
                vh.location.setText(stateOrCountry);
            }
            vh.deliveryInfo.setText(merchant.getDescription());
        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.storefront_merchant_details, parent, false);
        MerchantHolder holder = new MerchantHolder(view);
        return holder;
    }


    static final class MerchantHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        TextView  name;
        TextView  location;
        TextView  deliveryInfo;

        public MerchantHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.merchant_logo);
            name = (TextView) itemView.findViewById(R.id.merchant_name);
            location = (TextView) itemView.findViewById(R.id.location_text);
            deliveryInfo = (TextView) itemView.findViewById(R.id.delivery_info);
        }
    }
}
