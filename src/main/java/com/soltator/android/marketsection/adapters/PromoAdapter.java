/*
 * Shows a list of promo offers. Each bound card gets a gradient background picked from its vintage
 * id, a remotely loaded image with rounded top corners, the offer title, the current and
 * struck-through retail price, and a discount ribbon. The card and its buy button share one
 * listener that opens the offer detail with the band position. The public promos list is read
 * directly by getItemCount and onBindViewHolder, so its contents decide what is shown.
 */
package com.soltator.android.marketsection.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.Promo;
import com.android.soltator.jsonModels.PromoPrice;
import com.android.soltator.views.TextUtils;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.holders.PromoViewHolder;
import com.soltator.android.marketsection.orderhistory.OfferHelper;

import java.util.ArrayList;
import java.util.List;

public class PromoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = "o";

    // Adapter: rounded top-left and top-right corners
    private Transformation imageTransform = new RoundedTransformationBuilder().cornerRadiusDp(0, 14).cornerRadiusDp(1, 14).build();
    public List<Promo> promos = new ArrayList<>();

    // Helpers
    final Activity activity;
    /**
     * Nullable; it is passed as-is to the offer detail call when a card is tapped.
     */
    Integer bandPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PromoViewHolder promoHolder = (PromoViewHolder) holder;

        final Promo promo = promos.get(position);
        // The remainder picks one of five backgrounds: vintage id 1237 gives 1237 % 5 = 2, so
        // promo_radial_gradient_2 is used.
        int bgNumber = (int) (promo.soltator_checkout.vintage_id % 5);
        // The drawable is looked up by name at runtime, so resources named promo_radial_gradient_0
        // to promo_radial_gradient_4 must exist in the app package.
        int id = MainApplication.getAppContext().getResources().getIdentifier("promo_radial_gradient_" + bgNumber, "drawable", activity.getPackageName());
        promoHolder.backgroundImage.setImageResource(id);

        final RequestCreator picassoPlan = Picasso.get().load(promo.product.image.standard);
        // fit() sizes the image to the target view, and centerInside() then scales it to fit
        // within that view without cropping.
        picassoPlan.fit();
        picassoPlan.centerInside().transform(imageTransform).into(promoHolder.promoImage, null);

        final PromoPrice price = promo.offer.price;
        promoHolder.name.setText(promo.offer.title);
        promoHolder.buyButton.setText(TextUtils.avgPriceFormatter(price.price, price.currency_code, MainApplication.fallbackLocale));

        promoHolder.oldPrice.setText(TextUtils.avgPriceFormatter(price.retail_price, price.currency_code, MainApplication.fallbackLocale));
        promoHolder.oldPrice.setPaintFlags(promoHolder.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The percentage is taken off the retail price, rounded: price 15 and retail 20 give 1500
        // / 20 = 75, so the discount is 100 - 75 = 25. A price at or above retail gives 0 or less,
        // which hides the ribbon.
        int discount = 100 - Math.round((price.price * 100) / price.retail_price);
        promoHolder.discountRibbon.setText(discount + "%");
        if (discount <= 0) {
            promoHolder.discountRibbon.setVisibility(View.GONE);
        } else {
            promoHolder.discountRibbon.setVisibility(View.VISIBLE);
        }

        // The old price copies the ribbon's visibility, so the struck-through price appears only
        // when there is a positive discount.
        promoHolder.oldPrice.setVisibility(promoHolder.discountRibbon.getVisibility());

        // A new listener is built on every bind and captures this promo, so a recycled holder
        // always opens the offer it currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferHelper.openOfferDetail(OfferHelper.fromPromo(promo), activity, promoHolder.promoImage, bandPosition, "Promo offers");
            }
        };

        promoHolder.buyButton.setOnClickListener(onClickListener);
        promoHolder.itemView.setOnClickListener(onClickListener);
    }

    public PromoAdapter(Activity activity, Integer bandPosition) {
        this.activity = activity;
        this.bandPosition = bandPosition;
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView, while the
        // parent is still used for layout params.
        final View promoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_promo_item, parent, false);
        return new PromoViewHolder(promoItemView);
    }
}
