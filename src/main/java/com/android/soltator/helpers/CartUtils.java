/*
 * Helpers that draw and edit a shopping cart in a RecyclerView and in a price summary panel.
 * CartAdapter shows only the items flagged valid and hands each row to bindCartItem. bindCartItem
 * fills the CartItemViewHolder, wires the remove dialog through setupRemoveAction and the quantity
 * picker, and calls loadMerchantCounts for other-merchant availability. Cart edits go to the REST
 * API asynchronously, and their callbacks report the new cart through CartListener, with
 * showProgress before each request and hideProgress after it. CartSummaryHolder.bindSummary draws
 * totals from any CartSummaryModel, such as the cart view that bindCart builds. The merchantCounts
 * map is shared by the adapter, showOtherMerchantCount and its response callback.
 */
package com.android.soltator.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.SoltatorDatabaseHelper;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.databasemanager.vivinomodels.User;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.android.soltator.databasemanager.vivinomodels.Vintage;
import com.android.soltator.databasemanager.vivinomodels.Volume;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.jobqueue.WishlistJob;
import com.android.soltator.jobqueue.events.VintageIdJob;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.ErrorResponse;
import com.android.soltator.jsonModels.PurchaseOrderBody;
import com.android.soltator.jsonModels.PurchaseOrderFull;
import com.android.soltator.jsonModels.VintageHelper;
import com.android.soltator.requestbodies.PutCartItem;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.restmanager.vivinomodels.VintageBackend;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.views.SpannableTextView;
import com.android.soltator.views.ViewUtils;
import com.android.soltator.views.WhitneyButton;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.soltator.android.CoreApplication;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.views.ImageTransforms;
import com.soltator.android.views.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holds static helpers and nested types only; the class is abstract and has no instance members.
 */
public abstract class CartUtils {

    /**
     * Receives the results of cart edits. showProgress is called before a request is sent, and
     * hideProgress once it ends, whatever the outcome.
     */
    public interface CartListener {
        void onCartUpdated(CartBackend cart);

        void showProgress();

        void hideProgress();
    }

    /**
     * Called by the remove dialog instead of the REST delete when no CartListener was given.
     */
    public interface VintageRemovedListener {
        void onVintageRemoved(Long vintageId);
    }

    /**
     * Lists only the cart items whose valid flag is set. Adapter positions count valid items only,
     * so position i is the i-th valid entry in cart.items, not the i-th entry.
     */
    public static final class CartAdapter extends RecyclerView.Adapter {

        /**
         * One confirmation dialog is shared by all rows; setupRemoveAction rebinds its buttons on
         * each tap so that they act on the tapped item.
         */
        private AlertDialog summaryDialog;
        private AppCompatActivity activity;
        private CartBackend cart;
        private QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener;
        private CartListener cartListener;
        /**
         * Other-merchant counts keyed by vintage id. The map lives as long as the adapter, so
         * counts survive setCart and rebinds and each vintage is looked up once while an entry
         * exists.
         */
        private HashMap<Long, Integer> merchantCounts = new HashMap<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates cart_item_binder without attaching it, since RecyclerView adds the row
            // itself.
            return new CartItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_binder, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            CartItemViewHolder holder = (CartItemViewHolder) viewHolder;
            CartItemBackend item;
            if (cart.items != null) {
                // Walks cart.items and counts only valid entries. Example: with items [valid A,
                // invalid B, valid C] and i = 1, A is skipped (index becomes 1), B is ignored, and
                // C is bound.
                int validItemIndex = 0;
                for (CartItemBackend cartItem : cart.items) {
                    if (cartItem.valid) {
                        if (validItemIndex == i) {
                            item = cartItem;
                            // i == 0 makes the first row carry the cart-size header, and
                            // getItemCount supplies that size.
                            CartUtils.bindCartItem(activity, activity.getSupportFragmentManager(),
                                    summaryDialog, quantityListener, cartListener, cart, item, holder, i == 0,
                                    ImageTransforms.roundedCorners, getItemCount(), false);
                            // loadMerchantCounts hides the availability line, and it starts a
                            // lookup only for items flagged invalid; the callback refreshes the
                            // whole adapter when a count arrives.
                            CartUtils.loadMerchantCounts(activity, holder, item, merchantCounts,
                                    new CartAdapterRefreshCallback(this));
                            return;
                        } else {
                            validItemIndex ++;
                        }
                    }
                }
            }

            // Reached when cart.items is null or holds no valid item at position i.
            throw new RuntimeException("next valid cart item was not found");
        }

        @Override
        public int getItemCount() {
            // Must agree with the walk in onBindViewHolder: both count only items with valid set,
            // and a null list counts as 0.
            int count = 0;
            if (cart.items != null) {
                for (CartItemBackend item : cart.items) {
                    if (item.valid) {
                        count ++;
                    }
                }
            }
            return count;
        }

        public CartAdapter(AppCompatActivity activity, CartBackend cart,
                           QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener, CartListener cartListener) {
            super();
            // Only the message is set here; the buttons and their listener are attached on each
            // tap in setupRemoveAction.
            this.summaryDialog = new AlertDialog.Builder(activity)
                    .setMessage(R.string.remove_wine_question_mark)
                    .create();
            this.activity = activity;
            this.cart = cart;
            this.quantityListener = quantityListener;
            this.cartListener = cartListener;
        }

        /**
         * Replaces the cart and redraws every row; merchantCounts is kept.
         */
        public void setCart(final CartBackend cart) {
            this.cart = cart;
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the views of one cart row, looked up once so that later binds reuse them.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        public View contentContainer;
        public final ImageView wineImage;
        public final ImageView invalidImage;
        public final TextView wineCount;
        public final TextView wineryName;
        public final TextView wineName;
        public final TextView bottleCountText;
        public final TextView bottleAmountText;
        public final TextView bottleType;
        public final TextView discountFromPrice;
        public final TextView itemTotal;
        public final TextView promoMessage;
        public final WhitneyButton removeButton;
        public final WhitneyButton bottleCountButton;
        public final WhitneyButton buyAgainButton;
        public final View notAvailableContainer;
        public final TextView notAvailable;
        public final TextView availableAt;
        public final View priceContainer;
        public final View detailsContainer;
        public final View actionsContainer;

        public CartItemViewHolder(View itemView) {
            super(itemView);
            contentContainer = itemView.findViewById(R.id.content_container);
            wineImage = (ImageView) itemView
                    .findViewById(R.id.wine_image);
            invalidImage = (ImageView) itemView
                    .findViewById(R.id.image_invalid);
            wineCount = (TextView) itemView.findViewById(R.id.wine_count);
            wineryName = (TextView) itemView
                    .findViewById(R.id.winery_name);
            wineName = (TextView) itemView.findViewById(R.id.wine_name);
            bottleCountText = (TextView) itemView
                    .findViewById(R.id.bottle_count_text_view);
            bottleAmountText = (TextView) itemView
                    .findViewById(R.id.bottle_amount_text_view);
            bottleType = (TextView) itemView.findViewById(R.id.bottle_type);
            discountFromPrice = (TextView) itemView
                    .findViewById(R.id.discount_from_price);
            itemTotal = (TextView) itemView.findViewById(R.id.item_total);
            promoMessage = (TextView) itemView.findViewById(R.id.promo_message);
            removeButton = (WhitneyButton) itemView.findViewById(R.id.remove);
            bottleCountButton = (WhitneyButton) itemView.findViewById(R.id.bottle_count);
            buyAgainButton = (WhitneyButton) itemView.findViewById(R.id.buy_again_button);
            notAvailableContainer = itemView.findViewById(R.id.not_available_container);
            notAvailable = (TextView) itemView.findViewById(R.id.not_available);
            availableAt = (TextView) itemView.findViewById(R.id.available_at);
            priceContainer = itemView.findViewById(R.id.price_container);
            detailsContainer = itemView.findViewById(R.id.details_container);
            actionsContainer = itemView.findViewById(R.id.actions_container);
        }
    }

    /**
     * Gives the row's remove button a click handler that opens the shared confirmation dialog with
     * a Remove button and a Move to wishlist button. Both buttons end by deleting the item through
     * the REST API when cartListener is set, or by calling vintageListener otherwise. Moving to
     * the wishlist first marks or creates the local UserVintage row and queues a WishlistJob.
     */
    public static void setupRemoveAction(final Activity activity, final CartListener cartListener, final AlertDialog summaryDialog,
                                         final CartItemViewHolder holder, final CartBackend cart,
                                         final CartItemBackend cartItem, final long vintageId, final VintageRemovedListener vintageListener) {
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Being offline only blocks when a REST delete would follow; the
                        // listener-only path runs without network.
                        if(!MainApplication.isNetworkAvailable() && cartListener != null){
                            CoreApplication.showNoInternetSnackbar(activity);
                            return;
                        }
                        // Only the plain Remove button reports the removal analytics event.
                        boolean trackAnalytics = false;
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Move to wishlist
                                List<UserVintage> userVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                                        .where(UserVintageDao.Properties.Vintage_id.eq(vintageId))
                                        .build().list();

                                UserVintage userVintage = null;
                                // Every stored row for the vintage gets the wishlist date and is
                                // saved, and the first row is then the one queued for the wishlist
                                // job.
                                if (!userVintages.isEmpty()) {
                                    for(UserVintage uVintage : userVintages) {
                                        uVintage.setWishlisted_at(new Date());
                                        uVintage.update();
                                    }
                                    userVintage = userVintages.get(0);
                                }

                                // With no stored row, a new one is inserted with creation and
                                // wishlist dates, and its local id is posted on EventBus as a
                                // VintageIdJob.
                                if(userVintage == null){
                                    userVintage = new com.android.soltator.databasemanager.vivinomodels.UserVintage();
                                    userVintage.setVintage_id(vintageId);
                                    userVintage.setCreated_at(new Date());

                                    userVintage.setWishlisted_at(new Date());
                                    SoltatorDatabaseHelper.userVintageDao.insert(userVintage);
                                    EventBus.getDefault().post(new VintageIdJob(userVintage.getLocal_id()));
                                }

                                // addToWishlist
                                MainApplication.getJobManager().addJobInBackground(new WishlistJob(userVintage));
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Remove from shopping cart
                                trackAnalytics = true;
                                break;
                            default:
                                break;
                        }

                        // Runs after either button, so moving to the wishlist also deletes the
                        // item from the cart.
                        if(cartListener != null){
                            cartListener.showProgress();
                            // showProgress comes first; RemoveCartItemCallback calls hideProgress
                            // on both response and failure.
                            RestClient.getInstance().restGoApi.deleteCartItem(cart.id, cartItem.id)
                                    .enqueue(new RemoveCartItemCallback(activity, cartListener, trackAnalytics));

                        } else {
                            vintageListener.onVintageRemoved(vintageId);
                        }
                        dialog.dismiss();
                    }
                };

                // The buttons are set again on every tap so that the listener captures this row's
                // cart item and vintage id, because the dialog is shared by all rows.
                summaryDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        activity.getString(R.string.remove), dialogListener);
                summaryDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(R.string.move_to_wishlist), dialogListener);

                // The wishlist option is hidden when a stored row exists for the vintage and
                // already carries a wishlist date; it stays visible when no row is stored.
                int wishlistButtonVisibility = View.VISIBLE;
                List<UserVintage> userVintages = SoltatorDatabaseHelper.userVintageDao.queryBuilder()
                        .where(UserVintageDao.Properties.Vintage_id.eq(vintageId))
                        .build().list();

                if (userVintages != null && !userVintages.isEmpty() && userVintages.get(0).getWishlisted_at() != null) {
                    wishlistButtonVisibility = View.GONE;
                }

                // Skips a second show when the dialog is already on screen, such as after a double
                // tap.
                if (!summaryDialog.isShowing()) {
                    final int negativeButtonVisibility = wishlistButtonVisibility;
                    // The negative button can only be fetched once the dialog is showing, so its
                    // visibility is applied in the show listener.
                    summaryDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            Button button = summaryDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                            button.setVisibility(negativeButtonVisibility);
                        }
                    });
                    summaryDialog.show();
                }
            }
        });
    }


    /**
     * Fills one cart row from item. Because holders are reused, each field is first reset and then
     * set only from non-null data. showCartCount puts a header with cartSize on the row.
     * showNotAvailable is used only when the header is off, and it shows the
     * unavailable-from-merchant text instead. The remove button gets a handler only when the item
     * has a vintage.
     */
    public static void bindCartItem(final Activity activity, final FragmentManager fragmentManager,
            AlertDialog summaryDialog,
            final QuantityPickerBottomSheetDialogFragment.AddToCartListener quantityListener,
                                     final CartListener cartListener, final CartBackend cart,
                                     final CartItemBackend item, final CartItemViewHolder holder,
                                     boolean showCartCount,
                                     Transformation transformation, int cartSize,
                                     boolean showNotAvailable) {
        Resources resources = activity.getResources();
        holder.wineCount.setVisibility(View.GONE);
        if (showCartCount) {
            // Example: cartSize 3 shows the x-wines text with 3, while cartSize 1 or 0 shows the
            // one-wine text.
            if (cartSize > 1) {
                holder.wineCount.setText(activity.getString(R.string.x_wines_in_cart, cartSize));
            } else {
                holder.wineCount.setText(R.string.one_wine_in_cart);
            }
            holder.wineCount.setVisibility(View.VISIBLE);
        } else {
            if (showNotAvailable) {
                holder.wineCount.setText(R.string.unavailable_from_merchant);
                holder.wineCount.setVisibility(View.VISIBLE);
            }
        }

        // Clears text and the old remove listener that a previous bind of this recycled holder
        // left behind.
        holder.wineryName.setText(null);
        holder.wineName.setText(null);
        holder.bottleType.setText(null);
        holder.itemTotal.setText(null);
        holder.bottleCountButton.setText(null);
        holder.promoMessage.setText(null);
        holder.removeButton.setVisibility(View.VISIBLE);
        holder.removeButton.setOnClickListener(null);

        if (item.vintage != null) {
            // The image loads only when a variation image can be picked. fit scales it to the
            // ImageView, and the placeholder is used both while loading and on error.
            if (item.vintage.image != null && item.vintage.image.variations != null
                    && VintageHelper.getVariationImage(item.vintage.image.variations) != null) {
                RequestCreator creator = Picasso.get().load(VintageHelper.getVariationImage(item.vintage.image.variations)).transform(transformation);
                creator.fit();
                RequestCreator placeholderCreator = creator.placeholder(R.drawable.thumbnail_placeholder);
                placeholderCreator.error(R.drawable.thumbnail_placeholder).into(holder.wineImage, null);
            } else {
                // Cancels any pending load for this recycled ImageView so that an older request
                // cannot replace the placeholder.
                Picasso.get().cancelRequest(holder.wineImage);
                holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
            }
            if (item.vintage.wine != null) {
                if (item.vintage.wine.winery != null) {
                    holder.wineryName.setText(item.vintage.wine.winery.getName());
                }
                // The year is appended only after a non-empty wine name has been set.
                if (!TextUtils.isEmpty(item.vintage.wine.getName())) {
                    holder.wineName.setText(item.vintage.wine.getName());
                    appendVintageYear(holder.wineName, item.vintage, activity);
                }
            }

            // setupRemoveAction gets a null VintageRemovedListener here, so rows bound by this
            // method rely on cartListener for removal.
            setupRemoveAction(activity, cartListener, summaryDialog, holder, cart, item, item.vintage.getId(), null);
        }

        // The bottle type name comes from the local Volume table by id; if no row is found, the
        // field stays blank.
        Volume bottle = SoltatorDatabaseHelper.volumeDao.load(item.bottle_type_id);
        if (bottle != null) {
            holder.bottleType.setText(bottle.getName());
        }

        // The struck-through original price appears only when discount_from_price is above 0; with
        // no price or no currency, both price fields stay empty.
        holder.discountFromPrice.setVisibility(View.GONE);
        if (item.price != null && item.price.currency != null) {
            String subTotal = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(item.price.amount, item.price.currency, MainApplication.fallbackLocale);
            holder.itemTotal.setText(subTotal);
            if (item.price.discount_from_price != null && item.price.discount_from_price > 0) {
                holder.discountFromPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                String discountFromPrice = com.android.soltator.views.TextUtils.avgPriceFormatter(item.price.discount_from_price.floatValue(), item.price.currency, MainApplication.fallbackLocale);
                holder.discountFromPrice.setText(discountFromPrice);
                holder.discountFromPrice.setVisibility(View.VISIBLE);
            }
        }

        final int numberOfBottles = item.bottle_count;
        // getQuantityString picks the plural form for numberOfBottles and also formats that number
        // into the text.
        holder.bottleCountButton.setText(resources.getQuantityString(R.plurals.num_bottles, numberOfBottles, numberOfBottles));
        holder.bottleCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker with the current cart, item, price and bottle count; the chosen
                // quantity is reported to quantityListener.
                QuantityPickerBottomSheetDialogFragment fragment = QuantityPickerBottomSheetDialogFragment.newInstance(cart, item,
                        item.price, item.vintage.getId(), item.vintage.getId(), cart.merchant_id, item.bottle_count, AnalyticsLocation.MERCHANT_STOREFRONT);
                fragment.addToCartListener = quantityListener;
                fragment.show(fragmentManager, fragment.getTag());
            }
        });

        // Reset first, because a recycled holder may still show a previous item's promo.
        holder.promoMessage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(item.promo_message)) {
            holder.promoMessage.setText(item.promo_message);
            holder.promoMessage.setVisibility(View.VISIBLE);
        }

        // Restores the valid-row defaults before the invalid case hides price and quantity and
        // shows the not-available block.
        holder.invalidImage.setVisibility(View.GONE);
        holder.itemTotal.setVisibility(View.VISIBLE);
        holder.bottleCountButton.setVisibility(View.VISIBLE);
        holder.notAvailableContainer.setVisibility(View.GONE);
        if (!item.valid) {
            holder.invalidImage.setVisibility(View.VISIBLE);
            holder.itemTotal.setVisibility(View.GONE);
            holder.bottleCountButton.setVisibility(View.GONE);
            holder.notAvailableContainer.setVisibility(View.VISIBLE);
        }

        // Tapping the row opens the vintage details screen by class name and passes the vintage id
        // as VINTAGE_ID.
        holder.contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(activity.getApplicationContext(), "com.android.soltator.winedetails.VintageDetailsActivity");
                intent.putExtra("VINTAGE_ID", item.vintage.getId());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Appends the vintage year, with a leading space, to the text already in wineName. "U.V."
     * appends nothing and "N.V." appends the localized n_v string, both matched ignoring case. Any
     * other value is appended as it is, so "Reserva" with year "2015" becomes "Reserva 2015".
     */
    public static void appendVintageYear(TextView wineName, VintageBackend currentVintage, Context context) {
        String vintage = currentVintage.getYear();
        if ("U.V.".equalsIgnoreCase(vintage)) {
        } else if ("N.V.".equalsIgnoreCase(vintage)) {
            wineName.append(" " + context.getString(R.string.n_v));
        } else {
            wineName.append(" " + vintage);
        }
    }

    /**
     * Builds the analytics payload as a flat array of alternating label and value, 7 pairs in all.
     * The item count includes invalid items and is 0 when the list is null, and a null currency
     * becomes the text "null" through String.valueOf.
     */
    public static Serializable[] buildCartAnalyticsParams(CartBackend cart){
        Serializable[] params = new Serializable[]{
                "Subtotal amount", cart.subtotal_amount,
                "Shipping amount", cart.shipping_amount,
                "Tax amount", cart.tax_amount,
                "Currency", String.valueOf(cart.currency),
                "Bottle count", cart.total_bottle_count,
                "Item count", cart.items != null ? cart.items.size() : 0,
                "Cart id", cart.id,
        };
        return params;
    }

    /**
     * Closes the activity with its exit transition when there is no cart or no items at all; items
     * flagged invalid still count as present.
     */
    public static void finishIfCartEmpty(final AppCompatActivity activity, final CartBackend cart) {
        if (cart == null || cart.items == null || cart.items.isEmpty()) {
            activity.supportFinishAfterTransition();
        }
    }

    /**
     * Changes an item's bottle count, and its bottle type from checkoutPrice, through the REST
     * API. On success the new cart goes to onCartUpdated and a change-bottles analytics event is
     * sent; error responses show a snackbar.
     */
    public static void updateBottleCount(final Activity activity, final CartListener cartListener,
                                         final long cartId, final CartItemBackend cartItem, final CheckoutPrice checkoutPrice, final int bottleCount) {
        // When offline, only the no-internet snackbar is shown and nothing is sent, so neither
        // progress call happens.
        if (MainApplication.isNetworkAvailable()) {
            cartListener.showProgress();
            // The seen image and seen vintage id are carried over unchanged from the existing
            // item.
            PutCartItem putCartItem = new PutCartItem(checkoutPrice.bottle_type_id, bottleCount,
                    cartItem.seen_image, cartItem.seen_vintage_id);
            RestClient.getInstance().restGoApi.updateCartItem(cartId, cartItem.id, putCartItem).enqueue(new retrofit2.Callback<CartBackend>() {

                @Override
                public void onResponse(retrofit2.Call<CartBackend> call, retrofit2.Response<CartBackend> response) {
                    if (activity != null) {
                        if (response.isSuccessful()) {
                            // The same response body feeds both the listener and the analytics
                            // payload.
                            cartListener.onCartUpdated(response.body());
                            MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.CART_BUTTON_CHANGE_NUMBER_OF_BOTTLES.code,
                                    buildCartAnalyticsParams(response.body()));
                        } else {
                            showErrorResponse(activity, response);
                        }
                    }
                    // hideProgress runs whatever the response, pairing with the showProgress call
                    // above.
                    cartListener.hideProgress();
                }

                @Override
                public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
                    // A network failure gets the generic error rather than a parsed message.
                    showGenericError(activity);
                    cartListener.hideProgress();
                }
            });
        } else {
            CoreApplication.showNoInternetSnackbar(activity);
        }
    }

    /**
     * Shows the generic error snackbar on the activity's content view; a null activity does
     * nothing.
     */
    public static void showGenericError(final Activity activity) {
        if (activity != null) {
            Snackbar.make(activity.findViewById(android.R.id.content), R.string.something_went_wrong_please_try_again_later, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Parses the error body as ErrorResponse JSON with Gson and shows its message. Any exception
     * on the way, such as a missing body, bad JSON or a null error, falls back to the generic
     * error.
     */
    public static void showErrorResponse(final Activity activity, retrofit2.Response response) {
        if (activity != null) {
            try {
                ErrorResponse error = new Gson().fromJson(response.errorBody().charStream(), ErrorResponse.class);
                Snackbar.make(activity.findViewById(android.R.id.content), error.getError().getMessage(), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                showGenericError(activity);
            }
        }
    }

    /**
     * True only when the cart's shipping country and the stored country preference are both
     * non-empty and differ, ignoring case. The preference defaults to "us", so a cart shipping to
     * "se" with no stored country gives true, while "US" with the default gives false.
     */
    public static boolean isShippingToOtherCountry(CartBackend cart) {
        RestClient client = RestClient.getInstance();
        SharedPreferences preferences = client.getPreferences();
        String currentCountry = preferences.getString("pref_key_country", "us");

        return !TextUtils.isEmpty(cart.shipping_country)
                && !TextUtils.isEmpty(currentCountry)
                && !cart.shipping_country.equalsIgnoreCase(currentCountry);
    }

    /**
     * True when a cart shipping to "us" (an exact lowercase match) has a state that differs,
     * ignoring case, from the order address state after Address.getStateCode converts it. If
     * either state is empty, the result is false.
     */
    public static boolean isUsStateMismatch(CartBackend cart, PurchaseOrderBody req) {
        return "us".equals(cart.shipping_country)
                && !TextUtils.isEmpty(cart.shipping_state)
                && !TextUtils.isEmpty(req.shipping.address.state)
                && !cart.shipping_state.equalsIgnoreCase(Address.getStateCode(req.shipping.address.state, MainApplication.getAppContext()));
    }

    /**
     * Always hides the availability line first; only an item whose valid flag is false goes on to
     * showOtherMerchantCount.
     */
    public static void loadMerchantCounts(final Context context, final CartUtils.CartItemViewHolder holder, CartItemBackend item, HashMap<Long, Integer> merchantCounts,
            final CountChangeListener changeListener) {
        holder.availableAt.setVisibility(View.GONE);
        if (!item.valid) {
            CartUtils.showOtherMerchantCount(context, holder, item.vintage, merchantCounts, changeListener);
        }
    }

    /**
     * Called once a merchant count has been stored, so the caller can redraw.
     */
    public interface CountChangeListener {
        void onChanged();
    }

    /**
     * Shows how many other merchants offer the vintage, with merchantCounts as a cache. A cached 1
     * shows the one-merchant text, a cached 2 or more shows the n-merchants text with the count,
     * and 0 shows nothing. With no entry, it starts one REST lookup; MerchantPricesCallback stores
     * the result and calls changeListener, and the rebind that follows reaches the cached branch.
     */
    public static void showOtherMerchantCount(final Context context, final CartUtils.CartItemViewHolder holder, Vintage vintage, HashMap<Long, Integer> merchantCounts,
            final CountChangeListener changeListener) {

        holder.availableAt.setVisibility(View.GONE);
        if (merchantCounts.containsKey(vintage.getId())) {
            // A 0 here may be the placeholder of a lookup that is still in flight, so nothing
            // shows until the real count arrives.
            int count = merchantCounts.get(vintage.getId());
            if (count == 1) {
                holder.availableAt.setText(context.getString(R.string.available_at_one_other_merchant));
                holder.availableAt.setVisibility(View.VISIBLE);
            } else if (count > 1) {
                holder.availableAt.setText(context.getString(R.string.available_at_n_other_merchants, count));
                holder.availableAt.setVisibility(View.VISIBLE);
            }
            return;
        } else if (!merchantCounts.containsKey(vintage.getId())) {
            // Placeholder entry so the lookup is only requested once per vintage
            merchantCounts.put(vintage.getId(), 0);
            // Country comes from the client's preferences with an empty default, while the region
            // comes from the client's preferences and may be null.
            String countryCode = RestClient.getInstance().getPreferences().getString("pref_key_country", "");
            RestClient client = RestClient.getInstance();
            SharedPreferences preferences = client.getPreferences();
            String region = preferences.getString("pref_key_state", null);

            // An unsuccessful response or a failure removes the placeholder, so the next bind asks
            // again.
            RestClient.getInstance().restGoApi.getMerchantCheckoutPricesAndAvailability(vintage.getId(), countryCode, region)
                    .enqueue(new MerchantPricesCallback(merchantCounts, vintage, changeListener));
        }
    }

    /**
     * Binds a cart or order price summary view. The boolean fields are options that bindSummary
     * reads and must be set before it runs; hasVisibleItems is its output.
     */
    public static final class CartSummaryHolder {

        public Context context;
        public boolean showMerchantShipsTo = true;
        public boolean showWarnings = true;
        public boolean showEmptyCart = false;
        public boolean checkPremium = false;

        public ImageView flag;
        public View promoDiscountContainer;
        public View shippingContainer;
        public View taxContainer;
        public View totalContainer;
        public View merchantShipsToContainer;
        public View warningMessageContainer;
        public View shippingMessageContainer;
        public View emptyCartContainer;
        public TextView shippingMessage;
        public SpannableTextView premiumMessage;
        public TextView merchantShipsToMessage;
        public TextView warningMessage;
        public TextView promoDiscountLabel;
        public TextView promoDiscount;
        public TextView shippingLabel;
        public TextView shippingAmount;
        public TextView taxIncluded;
        public TextView taxAmount;
        public TextView totalLabel;
        public TextView totalAmount;
        public LinearLayout itemsInCart;
        public boolean keepUnavailableItems = false;
        /**
         * Set by bindSummary: false when the model has no items, or when every item is unavailable
         * and the rows were cleared.
         */
        public boolean hasVisibleItems;

        /**
         * Looks up every summary view once from the given layout; bindSummary uses each of them.
         */
        public CartSummaryHolder(Context context, View summary) {
            this.context = context;
            flag = (ImageView) summary.findViewById(R.id.flag);
            promoDiscountContainer = summary.findViewById(R.id.promo_discount_container);
            shippingContainer = summary.findViewById(R.id.shipping_container);
            taxContainer = summary.findViewById(R.id.tax_container);
            totalContainer = summary.findViewById(R.id.total_container);
            merchantShipsToContainer = summary.findViewById(R.id.merchant_ships_to);
            warningMessageContainer = summary.findViewById(R.id.warning_message_container);
            shippingMessageContainer = summary.findViewById(R.id.shipping_message_container);
            emptyCartContainer = summary.findViewById(R.id.shopping_cart_empty_container);
            shippingMessage = (TextView) summary.findViewById(R.id.shipping_message);
            premiumMessage = (SpannableTextView) summary.findViewById(R.id.premium_message);
            merchantShipsToMessage = (TextView) summary.findViewById(R.id.merchant_ships_to_message);
            warningMessage = (TextView) summary.findViewById(R.id.warning_message);
            promoDiscountLabel = (TextView) summary.findViewById(R.id.promo_discount_label);
            promoDiscount = (TextView) summary.findViewById(R.id.promo_discount);
            shippingLabel = (TextView) summary.findViewById(R.id.shipping_label);
            shippingAmount = (TextView) summary.findViewById(R.id.shipping);
            taxIncluded = (TextView) summary.findViewById(R.id.tax_included);
            taxAmount = (TextView) summary.findViewById(R.id.tax);
            totalLabel = (TextView) summary.findViewById(R.id.total_label);
            totalAmount = (TextView) summary.findViewById(R.id.total);
            itemsInCart = (LinearLayout) summary.findViewById(R.id.items_in_cart);
        }

        /**
         * Treats a missing amount as zero so that sums over optional order fields do not fail on
         * null.
         */
        static BigDecimal orZero(BigDecimal decimal) {
            if (decimal != null) {
                return decimal;
            }
            return BigDecimal.ZERO;
        }

        /**
         * One summary row's data, whatever its source.
         */
        public interface CartSummaryItem {
            boolean isValid();
            int getBottleCount();
            VintageBackend getVintage();
            BigDecimal getSubtotal();
            Currency getCurrency();
        }

        /**
         * Everything bindSummary reads. getItemCount and getItem are only called after hasItems
         * returns true, and getShippingDiscount and getDiscountAmount only after hasDiscount
         * returns true.
         */
        public interface CartSummaryModel {
            CartSummaryItem getItem(int i);
            String getShippingMessage();
            String getShippingCountry();
            BigDecimal getShippingAmount();
            boolean isShippingToOtherCountry();
            boolean hasItems();
            boolean isValid();
            String getInvalidMessage();
            Currency getCurrency();
            BigDecimal getTaxAmount();
            BigDecimal getTotalAmount();
            int getItemCount();
            boolean hasDiscount();
            BigDecimal getShippingDiscount();
            BigDecimal getDiscountAmount();
            boolean isTaxIncluded();
            boolean hasOrderDiscount();
        }

        /**
         * Wraps cart in a CartSummaryModel and binds it with prices shown. isPremium switches the
         * shipping, tax, total and coupon values to cart.price_with_premium, which is read without
         * a null check. A non-null order takes over the tax and discount figures.
         */
        public void bindCart(final CartBackend cart, final PurchaseOrderFull order, final boolean isPremium) {
            // Each getter reads the cart when bindSummary calls it, so nothing is copied up front.
            CartSummaryModel model = new CartSummaryModel() {
                @Override
                public String getShippingMessage() {
                    if (isPremium) {
                        return cart.price_with_premium.shipping_message;
                    }
                    return cart.shipping_message;
                }

                @Override
                public String getShippingCountry() {
                    return cart.shipping_country;
                }

                @Override
                public BigDecimal getShippingAmount() {
                    if (isPremium) {
                        return cart.price_with_premium.shipping_amount;
                    }
                    return cart.shipping_amount;
                }

                @Override
                public boolean isShippingToOtherCountry() {
                    return CartUtils.isShippingToOtherCountry(cart);
                }

                @Override
                public boolean hasItems() {
                    // Counts invalid items too, so a cart whose items are all invalid still has
                    // items.
                    return cart.items != null && !cart.items.isEmpty();
                }

                @Override
                public boolean isValid() {
                    return cart.valid;
                }

                @Override
                public String getInvalidMessage() {
                    return cart.invalid_message;
                }

                @Override
                public Currency getCurrency() {
                    return cart.currency;
                }

                @Override
                public BigDecimal getTaxAmount() {
                    if (order != null) {
                        // Example: items tax 10, shipping tax 2 and coupon tax 1 give 11.
                        return BigDecimal.valueOf(order.items_tax_sum + order.shipping_tax - order.coupon_discount_tax);
                    }
                    if (isPremium) {
                        return cart.price_with_premium.tax_amount;
                    }
                    return cart.tax_amount;
                }

                @Override
                public BigDecimal getTotalAmount() {
                    if (isPremium) {
                        return cart.price_with_premium.total_amount;
                    }
                    return cart.total_amount;
                }

                @Override
                public int getItemCount() {
                    // Called by bindSummary only after hasItems, so items is non-null here.
                    return cart.items.size();
                }

                @Override
                public boolean hasDiscount() {
                    if (isPremium) {
                        return cart.price_with_premium.coupon_discount != null
                                && !TextUtils.isEmpty(cart.price_with_premium.coupon_discount.code);
                    }
                    return cart.coupon_discount != null && !TextUtils.isEmpty(cart.coupon_discount.code);
                }

                @Override
                public BigDecimal getShippingDiscount() {
                    // With isPremium there is never a shipping discount, so bindSummary uses the
                    // promo discount row instead.
                    if (isPremium) {
                        return null;
                    }
                    // Only reached after hasDiscount returned true, so coupon_discount is non-null
                    // here.
                    return cart.coupon_discount.shipping_amount;
                }

                @Override
                public BigDecimal getDiscountAmount() {
                    // isTaxIncluded is true only with a non-null order, so order is set here.
                    // Example: coupon 5 plus coupon tax 1 gives 6.
                    if (isTaxIncluded()) {
                        return BigDecimal.valueOf(order.coupon_discount_sum + order.coupon_discount_tax);
                    }
                    if (order != null) {
                        return BigDecimal.valueOf(order.coupon_discount_sum);
                    }
                    if (isPremium) {
                        return cart.price_with_premium.coupon_discount.subtotal_amount;
                    }
                    return cart.coupon_discount.subtotal_amount;
                }

                @Override
                public CartSummaryItem getItem(int i) {
                    // Each call wraps the item at i in a new view; nothing is cached.
                    final CartItemBackend cartItem = cart.items.get(i);
                    return new CartSummaryItem() {
                        @Override
                        public boolean isValid() {
                            return cartItem.valid;
                        }

                        @Override
                        public int getBottleCount() {
                            return cartItem.bottle_count;
                        }

                        @Override
                        public VintageBackend getVintage() {
                            return cartItem.vintage;
                        }

                        @Override
                        public BigDecimal getSubtotal() {
                            return cartItem.subtotal_amount;
                        }

                        @Override
                        public Currency getCurrency() {
                            // A null currency makes bindSummary hide this row's price.
                            if (cartItem.price != null) {
                                return cartItem.price.currency;
                            }
                            return null;
                        }
                    };
                }

                @Override
                public boolean isTaxIncluded() {
                    return order != null && order.items_tax_included;
                }

                @Override
                public boolean hasOrderDiscount() {
                    // Cart summaries never relabel the promo row as an order discount.
                    return false;
                }
            };
            bindSummary(model, true);
        }

        /**
         * Draws the model into the summary views. Every view is first put back to a default state,
         * because the holder may be bound many times. Then the shipping message, merchant country,
         * item rows, warnings and amounts are set, and the final checks override them for zero
         * amounts, hidden prices, an invalid model and an empty cart. With displayPrices false,
         * all money rows and item prices are hidden.
         */
        public void bindSummary(final CartSummaryModel model, boolean displayPrices) {
            promoDiscountContainer.setVisibility(View.GONE);
            totalContainer.setVisibility(View.GONE);
            merchantShipsToContainer.setVisibility(View.GONE);
            warningMessageContainer.setVisibility(View.GONE);
            taxContainer.setVisibility(View.VISIBLE);
            taxIncluded.setVisibility(View.GONE);
            shippingContainer.setVisibility(View.VISIBLE);
            shippingLabel.setTextColor(ContextCompat.getColor(context, R.color.dark_text));
            shippingAmount.setTextColor(ContextCompat.getColor(context, R.color.dark_text));
            premiumMessage.setVisibility(View.GONE);
            shippingMessage.setVisibility(View.GONE);
            shippingMessageContainer.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(model.getShippingMessage())) {
                shippingMessage.setText(model.getShippingMessage());
                shippingMessage.setVisibility(View.VISIBLE);
                shippingMessageContainer.setVisibility(View.VISIBLE);
                // The premium offer is checked only when there is a current user in a shop market
                // whose subscription is missing or not premium, and the assume_premium preference
                // is off. PremiumSubscriptionCallback shows the message later if a yearly plan
                // exists.
                if (checkPremium) {
                    User user = MainApplication.getCurrentUser();
                    boolean isCountryInShopMarkets = MainApplication.isCountryInShopMarkets();
                    if (isCountryInShopMarkets && user != null) {
                        boolean includeTerms = user.getPremiumSubscription() == null
                                || !PremiumUtils.isPremiumSubscription(user.getPremiumSubscription().getName());
                        if (includeTerms && !RestClient.getInstance().getPreferences().getBoolean("assume_premium", false)) {
                            RestClient.getInstance().restGoApi.getSubscriptions(MainApplication.getCurrentUserId()).enqueue(new PremiumSubscriptionCallback(this));
                        }
                    }
                }
            }

            // Rows are rebuilt from scratch; hasVisibleItems starts true and is cleared below if
            // nothing can be shown.
            itemsInCart.removeAllViews();
            hasVisibleItems = true;

            if (showMerchantShipsTo && model.isShippingToOtherCountry()) {
                merchantShipsToContainer.setVisibility(View.VISIBLE);
                String countryCode = model.getShippingCountry();
                // The country code becomes a display name in the fallback locale and a flag
                // drawable.
                merchantShipsToMessage.setText(context.getString(R.string.this_merchant_only_ships_to_x, new Locale("", countryCode).getDisplayCountry(MainApplication.fallbackLocale)));
                flag.setImageDrawable(ViewUtils.getCountryFlagDrawable(context, countryCode));
            }

            if (model.hasItems()) {
                // Each valid item gets an inflated row; invalid items are only counted.
                int unavailable = 0;
                for (int i = 0; i < model.getItemCount(); i ++) {
                    CartSummaryItem item = model.getItem(i);
                    if (item.isValid()) {
                        View item_in_cart = LayoutInflater.from(context).inflate(R.layout.item_in_cart_summary, null);
                        TextView item_quantity = (TextView) item_in_cart.findViewById(R.id.item_quantity);
                        TextView wine_name = (TextView) item_in_cart.findViewById(R.id.wine_name);
                        TextView item_total = (TextView) item_in_cart.findViewById(R.id.item_total);

                        item_quantity.setText(Integer.toString(item.getBottleCount()));
                        wine_name.setText(item.getVintage().getName());

                        // A row price needs prices turned on, a positive subtotal and a currency;
                        // otherwise the price view is hidden.
                        if (displayPrices && item.getSubtotal() != null && item.getSubtotal().doubleValue() > 0 && item.getCurrency() != null) {
                            item_total.setVisibility(View.VISIBLE);
                            String itemPrice = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(item.getSubtotal().doubleValue(), item.getCurrency(), MainApplication.fallbackLocale);
                            item_total.setText(itemPrice);
                        } else {
                            item_total.setVisibility(View.GONE);
                        }

                        itemsInCart.addView(item_in_cart);
                    } else {
                        unavailable ++;
                    }
                }

                // keepUnavailableItems forces the some-items warning even when no item is
                // unavailable. Otherwise, with 3 items of which 3 are unavailable, the all-items
                // warning shows and the rows are cleared; with 1 of 3 unavailable, the some-items
                // warning shows.
                if (showWarnings && (keepUnavailableItems || unavailable > 0)) {
                    if (keepUnavailableItems) {
                        warningMessage.setText(R.string.some_items_not_available_in_cart);
                    } else if (unavailable >= model.getItemCount()) {
                        warningMessage.setText(R.string.all_items_not_available_in_cart);
                        itemsInCart.removeAllViews();
                        hasVisibleItems = false;
                    } else {
                        warningMessage.setText(R.string.some_items_not_available_in_cart);
                    }
                    warningMessageContainer.setVisibility(View.VISIBLE);
                }
                // An invalid model's own message replaces any warning text set above.
                if (!model.isValid() && !TextUtils.isEmpty(model.getInvalidMessage())) {
                    warningMessageContainer.setVisibility(View.VISIBLE);
                    warningMessage.setText(model.getInvalidMessage());
                }

                // Every amount needs a currency to be formatted; without one, no amount is
                // formatted in this block.
                if (model.getCurrency() != null) {
                    if (model.getShippingAmount() != null) {
                        String shippingAmountString = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getShippingAmount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                        shippingAmount.setText(shippingAmountString);
                        if (model.hasDiscount()) {
                            // A positive shipping discount shows shipping in green as the
                            // struck-through full price followed by the discounted one. Example:
                            // shipping 10 and discount 4 show 10 struck out, then 6. A shipping
                            // discount takes precedence over the promo discount row.
                            if (model.getShippingDiscount() != null && model.getShippingDiscount().doubleValue() > 0) {
                                shippingLabel.setTextColor(ContextCompat.getColor(context, R.color.vc_green));
                                shippingAmount.setTextColor(ContextCompat.getColor(context, R.color.vc_green));
                                String shippingAmountDiscount = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getShippingAmount().doubleValue() - model.getShippingDiscount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                                shippingAmount.append(" " + shippingAmountDiscount);
                                // append has switched the TextView to an editable buffer, which is
                                // why its text can be cast to Spannable; the strike covers only
                                // the characters of the original amount.
                                Spannable spanText = (Spannable) shippingAmount.getText();
                                spanText.setSpan(new StrikethroughSpan(), 0, shippingAmountString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else if (model.getDiscountAmount() != null && model.getDiscountAmount().doubleValue() > 0) {
                                if (model.hasOrderDiscount()) {
                                    promoDiscountLabel.setText(R.string.order_discount);
                                }
                                promoDiscountContainer.setVisibility(View.VISIBLE);
                                // The discount is shown as a negative amount by prefixing a minus
                                // sign.
                                String discountAmount = "-" + com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getDiscountAmount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                                promoDiscount.setText(discountAmount);
                            }
                        }
                    }
                    if (model.getTaxAmount() != null) {
                        // Included tax is shown in parentheses next to the included label; an
                        // included tax of 0 is left to the zero-tax rule below.
                        if (model.isTaxIncluded()) {
                            if (model.getTaxAmount().doubleValue() != 0) {
                                taxIncluded.setVisibility(View.VISIBLE);
                                String tax = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getTaxAmount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                                taxIncluded.setText("(" + tax + ")");
                                taxAmount.setText(R.string.included);
                            }
                        } else {
                            String tax = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getTaxAmount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                            taxAmount.setText(tax);
                        }
                    }
                    if (model.getTotalAmount() != null) {
                        totalContainer.setVisibility(View.VISIBLE);
                        String total = com.android.soltator.views.TextUtils.avgPriceFormatterWithZeroes(model.getTotalAmount().doubleValue(), model.getCurrency(), MainApplication.fallbackLocale);
                        totalAmount.setText(total);
                    }
                }
            } else {
                hasVisibleItems = false;
            }

            // A zero tax shows "--" when shipping to the US (ignoring case) and the included label
            // elsewhere, overriding any text set above.
            if (model.getTaxAmount() != null && model.getTaxAmount().doubleValue() == 0) {
                if ("us".equalsIgnoreCase(model.getShippingCountry())) {
                    taxAmount.setText("--");
                } else {
                    taxAmount.setText(R.string.included);
                }
            }

            // Zero shipping shows "--" instead of a formatted amount.
            if (model.getShippingAmount() != null && model.getShippingAmount().doubleValue() == 0) {
                shippingAmount.setText("--");
            }

            // With prices off or no rows left, such as when every item is unavailable, the
            // shipping, tax and total rows are hidden.
            if (!displayPrices || itemsInCart.getChildCount() == 0) {
                shippingContainer.setVisibility(View.GONE);
                taxContainer.setVisibility(View.GONE);
                totalContainer.setVisibility(View.GONE);
            }

            if (!displayPrices) {
                promoDiscountContainer.setVisibility(View.GONE);
            }

            // An invalid model shows "--" as its total even if an amount was formatted above.
            if (!model.isValid()) {
                totalAmount.setText("--");
            }

            // The empty-cart block appears only when it was requested and the model has no items.
            emptyCartContainer.setVisibility(View.GONE);
            if (showEmptyCart && !model.hasItems()) {
                emptyCartContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
