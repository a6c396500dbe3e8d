/*
 * View holder for a merchant row in the buying options list, with price, merchant, location, cart
 * and buy-button views looked up once from the inflated layout. Its static applyDiscount helpers
 * compute the largest percentage discount across a list of checkout prices and toggle a badge.
 * openStorefront, which StorefrontClickListener calls, stores the merchant locally when it is
 * missing and then starts StorefrontActivity with its id.
 */
package com.android.soltator.buyingoptions;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.activities.StorefrontActivity;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.MerchantHelper;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Transformation;

import java.util.List;

import soltator.web.app.R;

public final class VcItemHolder extends RecyclerView.ViewHolder {
    public final View alternateVintagePriceMessageContainer = this.itemView.findViewById(R.id.alternate_vintage_price_message_container);
    public final View blueArrow = this.itemView.findViewById(R.id.blue_arrow);
    public final View buyButtonContainer = this.itemView.findViewById(R.id.vc_buy_button_container);
    public final TextView cartWineCount = ((TextView) this.itemView.findViewById(R.id.cart_wine_count));
    public final TextView location = ((TextView) this.itemView.findViewById(R.id.vc_location));
    public final View locationContainer = this.itemView.findViewById(R.id.vc_location_container);
    public final ImageView merchantLogo = ((ImageView) this.itemView.findViewById(R.id.merchant_logo));
    public final TextView merchantDescription = ((TextView) this.itemView.findViewById(R.id.vc_merchant_description));
    /**
     * Picasso transformation for the merchant logo: 5dp rounded corners and a 1dp border in the
     * merchant_logo_border colour, built once per holder from the itemView context.
     */
    public final Transformation logoTransformation = new RoundedTransformationBuilder().cornerRadiusDp(5.0f).borderColor(ContextCompat.getColor(this.itemView.getContext(), R.color.merchant_logo_border)).borderWidthDp(1.0f).build();
    public final View priceAgentContainer = this.itemView.findViewById(R.id.price_agent_container);
    public final TextView percentageLower = ((TextView) this.itemView.findViewById(R.id.now_percentage_lower));
    public final View shoppingCartContainer = this.itemView.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);
    public final TextView vcAlternateVintage = ((TextView) this.itemView.findViewById(R.id.vc_alternate_vintage));
    public final TextView vcPrice = ((TextView) this.itemView.findViewById(R.id.vc_price));
    public final TextView vcPriceMessage = ((TextView) this.itemView.findViewById(R.id.vc_price_message));
    public final TextView vcSoldBy = ((TextView) this.itemView.findViewById(R.id.vc_sold_by));
    public final TextView vcSymbolLeft = ((TextView) this.itemView.findViewById(R.id.vc_symbol_left));
    public final TextView vcSymbolRight = ((TextView) this.itemView.findViewById(R.id.vc_symbol_right));

    public VcItemHolder(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.buying_option_vc_item, viewGroup, false));
    }

    public static void applyDiscount(View badge, TextView textView, List<CheckoutPrice> prices) {
        // Same as applyDiscountWithContainer, with no container to toggle.
        applyDiscountWithContainer(badge, null, textView, prices);
    }

    // Shows the highest discount among the prices when it is at least 10 percent
    public static void applyDiscountWithContainer(View badge, View container, TextView textView, List<CheckoutPrice> prices) {
        int discount = 0;
        // Both views are hidden at the start of every call, so a recycled row never keeps an
        // earlier badge.
        badge.setVisibility(View.GONE);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (prices != null) {
            int highest = 0;
            for (CheckoutPrice checkoutPrice : prices) {
                // Prices with no original price, or one that is zero or negative, are skipped;
                // this also avoids dividing by zero.
                if (checkoutPrice.discount_from_price != null && checkoutPrice.discount_from_price.floatValue() > 0.0f) {
                    // Percent off the original, rounded: from 20.0 to 15.0 gives 25; from 20.0 to
                    // 18.5 gives 7.5, which rounds to 8 and stays below the threshold. A price
                    // above the original gives a negative value that never beats the starting 0.
                    int percentOff = Math.round(((checkoutPrice.discount_from_price.floatValue() - checkoutPrice.amount) / checkoutPrice.discount_from_price.floatValue()) * 100.0f);
                    if (percentOff > highest) {
                        highest = percentOff;
                    }
                }
            }
            discount = highest;
        }
        // A null or empty list leaves discount at 0, so the badge stays hidden. The text view is only
        // touched when the badge is shown.
        if (discount >= 10) {
            badge.setVisibility(View.VISIBLE);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            // The text is built from the application context and the now_percentage_lower format
            // with the integer discount.
            textView.setText(MainApplication.getAppContext().getString(R.string.now_percentage_lower, discount));
        }
    }

    // Stores the merchant locally if it is missing, then opens its storefront
    static void openStorefront(VcItemHolder holder, MerchantBackend backend) {
        // The lookup uses the merchant id. Only a missing row triggers saving a copy, so an
        // existing row is left as it is.
        if (SoltatorDatabaseHelper.merchantDao.load(backend.getId()) == null) {
            MerchantHelper.saveMerchant(backend.getCopy());
        }
        // The intent is built from itemView's context, so the holder needs no activity reference
        // to start the storefront.
        Intent intent = new Intent(holder.itemView.getContext(), StorefrontActivity.class);
        intent.putExtra("merchant_id", backend.getId());
        holder.itemView.getContext().startActivity(intent);
    }
}
