/*
 * Shows one card per cart: merchant logo and name, bottle total, a nested list of the cart's
 * items, subtotal, and buttons to shop more at the merchant or open the full cart. Each bind first
 * resets every view and listener a recycled card may still carry, then fills them from the cart at
 * that position. The bottle total and subtotal come from the premium price block when the stored
 * assume_premium preference is set. A scan of the items then decides whether an unavailability
 * notice is shown and whether the subtotal is hidden.
 */
package com.soltator.android.marketsection.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.soltator.MainApplication;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.PriceViewHelper;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.MerchantBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.WhitneyButton;
import com.android.soltator.views.WhitneyTextView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.activities.ShoppingCartActivity;

import java.io.Serializable;
import java.util.List;

/**
 Adapter for carts, used for cart overview (main carts screen adapter)
 */
public class CartOverviewAdapter extends RecyclerView.Adapter {

    private static final String TAG = "p";
    /**
     * Read live by getItemCount and onBindViewHolder, so its size and order are what the list
     * shows.
     */
    public List<CartBackend> carts;

    final Context context;

    public CartOverviewAdapter(Context context,
                               List<CartBackend> carts) {
        this.context = context;
        this.carts = carts;
    }

    @Override
    public int getItemCount() {
        return this.carts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_carts_overview_item, parent, false);
        return new CartViewHolder(view);
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        CartViewHolder cartHolder = (CartViewHolder) holder;
        // Cancelling the pending logo load stops an image requested for the card's previous cart
        // from arriving after this bind.
        Picasso.get().cancelRequest(cartHolder.merchantLogo);
        cartHolder.merchantLogo.setImageResource(R.drawable.thumbnail_placeholder_square);
        // Restores defaults that earlier binds may have changed: subtotal shown, shop-more button
        // and notice hidden, all texts empty.
        cartHolder.subtotalLabel.setVisibility(View.VISIBLE);
        cartHolder.subtotalAmount.setVisibility(View.VISIBLE);
        cartHolder.shopMoreButton.setVisibility(View.GONE);
        cartHolder.unavailableText.setVisibility(View.GONE);
        cartHolder.merchantName.setText("");
        cartHolder.bottlesText.setText("");
        cartHolder.subtotalAmount.setText("");
        cartHolder.unavailableText.setText("");

        final CartBackend cartBackend = this.carts.get(position);

        // Listeners are set again only for a visible merchant whose cart doesn't ship to another
        // country. Without clearing them here, a recycled card would still open the previous
        // cart's merchant.
        cartHolder.merchantLogo.setOnClickListener(null);
        cartHolder.merchantName.setOnClickListener(null);

        if (cartBackend.merchant != null) {
            MerchantBackend merchant = cartBackend.merchant;
            // The logo loads only when image, variations and medium_square are all present;
            // otherwise the placeholder set above stays.
            if (merchant.image != null && merchant.image.variations != null && merchant.image.variations.medium_square != null) {
                RequestCreator requestCreator = Picasso.get()
                        .load(merchant.image.variations.medium_square)
                        .placeholder(R.drawable.thumbnail_placeholder_square)
                        .error(R.drawable.thumbnail_placeholder_square);
                requestCreator.noFade();
                requestCreator.fit();
                requestCreator.centerCrop().transform(PriceViewHelper.getTransformations()).into(cartHolder.merchantLogo, null);
            }

            cartHolder.merchantName.setText(cartBackend.merchant.getName());

            // Storefront links and the shop-more button appear only when the merchant isn't hidden
            // and CartUtils reports that the cart doesn't ship to another country.
            if (!cartBackend.merchant.hidden) {
                if (!CartUtils.isShippingToOtherCountry(cartBackend)) {
                    // The logo and the name share this one listener, which starts the storefront
                    // activity by class name with the merchant id.
                    View.OnClickListener merchantListener = new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.activities.StorefrontActivity");
                            intent.putExtra("merchant_id", cartBackend.merchant.getId());
                            context.startActivity(intent);
                        }
                    };

                    cartHolder.merchantLogo.setOnClickListener(merchantListener);
                    cartHolder.merchantName.setOnClickListener(merchantListener);
                    cartHolder.shopMoreButton.setVisibility(View.VISIBLE);
                    cartHolder.shopMoreButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            // A shop-more tap logs an analytics event carrying the cart id, then
                            // opens the same storefront as the logo.
                            MainApplication.getInstance().onSerializableEvent(
                                    AnalyticsEvents.EventName.CARTS_OVERVIEW_BUTTON_SHOP_MORE.code,
                                    new Serializable[]{"Cart ID", cartBackend.id}
                            );
                            Intent intent = new Intent();
                            intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.android.soltator.activities.StorefrontActivity");
                            intent.putExtra("merchant_id", cartBackend.merchant.getId());
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }

        // With assume_premium set, counts come from price_with_premium, which must then be
        // non-null. The chosen count must be non-null too, because intValue unboxes it. The int
        // selects the plural form and the Integer fills the placeholder, for example 3 gives the
        // plural text with "3".
        Integer totalBottleCount = RestClient.getInstance().getPreferences().getBoolean("assume_premium", false) ? cartBackend.price_with_premium.total_bottle_count : cartBackend.total_bottle_count;
        cartHolder.bottlesText.setText(context.getResources().getQuantityString(R.plurals.shopping_carts_overview_bottles_plural, totalBottleCount.intValue(), totalBottleCount));
        // A new item adapter is built on every bind over the cart's own item list. Nested
        // scrolling is turned off so the inner list moves with the outer one.
        final CartItemsAdapter adapter = new CartItemsAdapter(context, cartBackend.items);
        cartHolder.itemsRecycler.setNestedScrollingEnabled(false);
        cartHolder.itemsRecycler.setAdapter(adapter);

        // Uses the same premium switch as the bottle count, and the chosen amount must be
        // non-null. It is converted to a double and formatted with the cart's currency and the
        // app's fallback locale.
        java.math.BigDecimal subtotal_amount = RestClient.getInstance().getPreferences().getBoolean("assume_premium", false) ? cartBackend.price_with_premium.subtotal_amount : cartBackend.subtotal_amount;
        cartHolder.subtotalAmount.setText(TextUtils.avgPriceFormatterWithZeroes(subtotal_amount.doubleValue(), cartBackend.currency, MainApplication.fallbackLocale));

        // Logs a go-to-cart event with the cart id, then opens the cart screen for that id.
        cartHolder.goToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MainApplication.getInstance().onSerializableEvent(
                        AnalyticsEvents.EventName.CARTS_OVERVIEW_SCREEN_GO_TO_CART.code,
                        new Serializable[]{"Cart ID", cartBackend.id}
                );
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                intent.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);
                context.startActivity(intent);
            }
        });

        // The scan starts as "all invalid, none seen invalid" and stops once it has seen both an
        // invalid item and a valid one. Items [valid, invalid] end as some-invalid, and [invalid,
        // invalid] end as all-invalid. An empty list never sets containsNotValidItem, so no notice
        // is shown.
        boolean allItemsAreNotValid = true;
        boolean containsNotValidItem = false;
        for (CartItemBackend itemBackend : cartBackend.items) {
            if (!itemBackend.valid) {
                containsNotValidItem = true;
                if (!allItemsAreNotValid) {
                    break;
                }
            } else {
                allItemsAreNotValid = false;
            }
        }
        if (containsNotValidItem) {
            cartHolder.unavailableText.setVisibility(View.VISIBLE);
            // When no item is valid, the subtotal label and amount are hidden and the
            // all-unavailable text is used. A mix of items keeps the subtotal and uses the
            // some-unavailable text.
            if (allItemsAreNotValid) {
                cartHolder.subtotalLabel.setVisibility(View.GONE);
                cartHolder.subtotalAmount.setVisibility(View.GONE);
                cartHolder.unavailableText.setText(R.string.shopping_carts_overview_all_wine_unavailable);
            } else {
                cartHolder.unavailableText.setText(R.string.shopping_carts_overview_some_wine_unavailable);
            }
        }
    }

    /**
     * Looks up each child view once, when the card is created. The casts require the layout to use
     * these view types for these ids.
     */
    public final class CartViewHolder extends RecyclerView.ViewHolder {

        private ImageView merchantLogo;
        private WhitneyTextView merchantName;
        private WhitneyTextView bottlesText;
        private RecyclerView itemsRecycler;
        private WhitneyTextView subtotalLabel;
        private WhitneyTextView subtotalAmount;
        private WhitneyButton shopMoreButton;
        private WhitneyButton goToCartButton;
        private WhitneyTextView unavailableText;

        public CartViewHolder(View itemView) {
	        super(itemView);

	        this.merchantLogo = (ImageView) itemView.findViewById(R.id.merchant_logo);
	        this.merchantName = (WhitneyTextView) itemView.findViewById(R.id.merchant_name_text_view);
	        this.bottlesText = (WhitneyTextView) itemView.findViewById(R.id.bottles_text_view);
	        this.itemsRecycler = (RecyclerView) itemView.findViewById(R.id.carts_item_recycler_view);

	        this.subtotalLabel = (WhitneyTextView) itemView.findViewById(R.id.subtotal_text_view);
	        this.subtotalAmount = (WhitneyTextView) itemView.findViewById(R.id.subtotal_amount_text_view);

	        this.shopMoreButton = (WhitneyButton) itemView.findViewById(R.id.shop_more_button);
	        this.goToCartButton = (WhitneyButton) itemView.findViewById(R.id.go_to_cart_button);

	        this.unavailableText = (WhitneyTextView) itemView.findViewById(R.id.unavailable_text_view);
        }
    }
}
