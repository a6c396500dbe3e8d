/*
 * Lets the user pick a bottle count at one price, then either hands the count back to the caller
 * or posts it as a new cart item and opens the returned cart. The factories pack every parameter
 * into the arguments Bundle; onCreate unpacks them and builds the offered counts before
 * onCreateView binds them to the picker, whose index selectedCount maps back to a count. The price
 * field, which loadPrice may fill in later, gates both the price display and the add button.
 */
package com.android.soltator.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.helpers.AnalyticsLocation;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.android.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.android.soltator.requestbodies.PostCartBody;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.CoreApplication;
import com.soltator.android.analytics.AnalyticsEvents;

import java.io.Serializable;
import java.text.NumberFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import soltator.web.app.R;

/**
 * Bottom sheet to choose how many bottles of a vintage to buy at one merchant's price.
 * <p>
 * Opened for a cart item (newInstance with the cart), the chosen count goes to the
 * addToCartListener, which changes the item. Opened for a vintage, the bottles are added to a
 * cart and the cart is opened. Without a price, the vintage's checkout prices are loaded and the
 * merchant's first price is used (any merchant's when no merchant id is given).
 */
public class QuantityPickerBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Receives the count chosen for a cart item.
     */
    public interface AddToCartListener {
        /**
         * Called from addToCart with the stored cart item, the price in use and the chosen count;
         * the sheet dismisses itself right after, so applying the change is left to the listener.
         */
        void onAddToCart(CartItemBackend cartItem, CheckoutPrice checkoutPrice, int bottleCount);
    }

    /**
     * Number of counts offered, from the item's minimum in steps of its increment.
     */
    private static final int COUNT_OPTIONS = 24;

    private static final String ARG_CART = "arg_cart";
    private static final String ARG_CART_ITEM = "arg_cart_item";
    private static final String ARG_PRICE = "arg_price";
    private static final String ARG_VINTAGE_ID = "arg_vintage_id";
    private static final String ARG_SEEN_VINTAGE_ID = "arg_seen_vintage_id";
    private static final String ARG_MERCHANT_ID = "arg_merchant_id";
    private static final String ARG_BOTTLE_COUNT = "arg_bottle_count";
    private static final String ARG_LOCATION = "arg_location";

    /**
     * Set by the caller after newInstance and used only in cart-item mode; when it is null, the
     * add button just dismisses the sheet.
     */
    public AddToCartListener addToCartListener;

    /**
     * Non-null only when the sheet is opened through the cart-item factory; it chooses between
     * handing the count to the listener and posting a new cart item.
     */
    private CartItemBackend cartItem;
    private CheckoutPrice price;
    private long vintageId;
    private long seenVintageId;
    /**
     * Null means any merchant; loadPrice replaces null with the id of the merchant whose price it
     * took.
     */
    private Long merchantId;
    private AnalyticsLocation location;

    private ProgressBar progress;
    private TextView priceText;
    private TextView totalText;
    private NumberPicker countPicker;
    private Button addButton;
    /**
     * Offered counts in increasing order; picker value i stands for counts[i], and initialCount is
     * the count to preselect, which need not be one of them.
     */
    private int[] counts;
    private int initialCount;

    /**
     * Picker for buying a vintage.
     *
     * @param price         the price to buy at, or null to load the merchant's price
     * @param vintageId     the vintage bought
     * @param seenVintageId the vintage the user was looking at, sent with the cart item
     * @param merchantId    the merchant to buy from, or null for any merchant
     * @param location      where the buy action started, for analytics
     */
    public static QuantityPickerBottomSheetDialogFragment newInstance(CheckoutPrice price, long vintageId,
                                                                      long seenVintageId, Long merchantId,
                                                                      AnalyticsLocation location) {
        QuantityPickerBottomSheetDialogFragment fragment = new QuantityPickerBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRICE, price);
        args.putLong(ARG_VINTAGE_ID, vintageId);
        args.putLong(ARG_SEEN_VINTAGE_ID, seenVintageId);
        // Stored only when known, so onCreate can tell an absent merchant (any merchant) from an
        // id with containsKey instead of reading a default 0.
        if (merchantId != null) {
            args.putLong(ARG_MERCHANT_ID, merchantId);
        }
        args.putSerializable(ARG_LOCATION, location);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picker for changing the count of an item of a cart; the chosen count goes to
     * addToCartListener.
     */
    public static QuantityPickerBottomSheetDialogFragment newInstance(CartBackend cart, CartItemBackend cartItem,
                                                                      CheckoutPrice price, long vintageId,
                                                                      long seenVintageId, long merchantId,
                                                                      int bottleCount, AnalyticsLocation location) {
        // Reuses the vintage factory, where the boxed long id always sets the merchant key, then
        // adds the cart, item and count to the same Bundle.
        QuantityPickerBottomSheetDialogFragment fragment = newInstance(price, vintageId, seenVintageId, merchantId, location);
        fragment.getArguments().putSerializable(ARG_CART, cart);
        fragment.getArguments().putSerializable(ARG_CART_ITEM, cartItem);
        fragment.getArguments().putInt(ARG_BOTTLE_COUNT, bottleCount);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every read falls back to its default: no cart item, no price, vintage
        // ids 0 and any merchant.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        cartItem = (CartItemBackend) args.getSerializable(ARG_CART_ITEM);
        price = (CheckoutPrice) args.getSerializable(ARG_PRICE);
        vintageId = args.getLong(ARG_VINTAGE_ID);
        seenVintageId = args.getLong(ARG_SEEN_VINTAGE_ID);
        merchantId = args.containsKey(ARG_MERCHANT_ID) ? args.getLong(ARG_MERCHANT_ID) : null;
        location = (AnalyticsLocation) args.getSerializable(ARG_LOCATION);

        int minimum = 1;
        int increment = 1;
        int selected = 1;
        if (cartItem != null) {
            // Clamped to at least 1, so a zero or negative minimum or increment cannot yield a
            // count of 0 or a list that does not grow.
            minimum = Math.max(1, cartItem.minimum_bottle_count);
            increment = Math.max(1, cartItem.increment);
            // A bottle count passed to the factory wins; otherwise getInt falls back to the item's
            // own count.
            selected = args.getInt(ARG_BOTTLE_COUNT, cartItem.bottle_count);
        }
        counts = new int[COUNT_OPTIONS];
        for (int i = 0; i < COUNT_OPTIONS; i++) {
            // Example: a minimum of 6 and an increment of 6 give 6, 12, and so on up to 6 + 23 * 6
            // = 144.
            counts[i] = minimum + i * increment;
        }
        initialCount = selected;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.quantity_picker_bottom_sheet, container, false);
        progress = (ProgressBar) view.findViewById(R.id.quantity_picker_progress);
        priceText = (TextView) view.findViewById(R.id.quantity_picker_price);
        totalText = (TextView) view.findViewById(R.id.quantity_picker_total);
        countPicker = (NumberPicker) view.findViewById(R.id.quantity_picker_count);
        addButton = (Button) view.findViewById(R.id.quantity_picker_add_to_cart);
        Button cancelButton = (Button) view.findViewById(R.id.quantity_picker_cancel);

        String[] labels = new String[counts.length];
        int selectedIndex = 0;
        for (int i = 0; i < counts.length; i++) {
            labels[i] = String.valueOf(counts[i]);
            // Because counts increase, this leaves the last index whose count is not above
            // initialCount: with 6, 12, 18 and an initial 14 it picks 12; a count below the
            // minimum keeps index 0.
            if (counts[i] <= initialCount) {
                selectedIndex = i;
            }
        }
        // Picker values are indices shown through the count labels; wrapping is off, so scrolling
        // past the largest count does not jump back to the smallest.
        countPicker.setMinValue(0);
        countPicker.setMaxValue(counts.length - 1);
        countPicker.setDisplayedValues(labels);
        countPicker.setWrapSelectorWheel(false);
        countPicker.setValue(selectedIndex);
        countPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showPrice();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track(AnalyticsEvents.EventName.QUANTITY_PICKER_BUTTON_CANCEL);
                dismissAllowingStateLoss();
            }
        });

        // With a price the sheet is usable at once; otherwise loadPrice keeps the add button
        // disabled until a price arrives.
        if (price != null) {
            showPrice();
        } else {
            loadPrice();
        }
        return view;
    }

    /**
     * Maps the picker index back to a bottle count; it reads countPicker, so it only works after
     * onCreateView.
     */
    private int selectedCount() {
        return counts[countPicker.getValue()];
    }

    private void showPrice() {
        // Progress is hidden in both cases; with no price the button stays disabled and the texts
        // are left unchanged.
        progress.setVisibility(View.GONE);
        addButton.setEnabled(price != null);
        if (price == null) {
            return;
        }
        // Formats in the app's fallback locale but in the price's own currency when it has one; an
        // amount of 10 with 12 bottles selected shows a total of 120.
        NumberFormat format = NumberFormat.getCurrencyInstance(MainApplication.fallbackLocale);
        if (price.currency != null) {
            format.setCurrency(price.currency);
        }
        priceText.setText(format.format(price.amount));
        totalText.setText(format.format(price.amount * selectedCount()));
    }

    /**
     * Loads the vintage's checkout prices and takes the first price of the merchant.
     */
    private void loadPrice() {
        progress.setVisibility(View.VISIBLE);
        addButton.setEnabled(false);
        // Country and state are read from the preferences, the state converted by
        // Address.getStateCode, and sent with the vintage id; addToCart sends the same pair.
        SharedPreferences preferences = RestClient.getInstance().getPreferences();
        RestClient.getInstance().restGoApi.getMerchantCheckoutPricesAndAvailability(vintageId,
                preferences.getString("pref_key_country", null),
                Address.getStateCode(preferences.getString("pref_key_state", null), MainApplication.getAppContext()))
                .enqueue(new Callback<MerchantCheckoutPricesAndAvailability>() {
                    @Override
                    public void onResponse(Call<MerchantCheckoutPricesAndAvailability> call,
                                           Response<MerchantCheckoutPricesAndAvailability> response) {
                        // The reply can arrive after the sheet has been dismissed; then nothing is
                        // shown or dismissed again.
                        if (!isAdded()) {
                            return;
                        }
                        if (response.isSuccessful() && response.body() != null && response.body().merchants_with_prices != null) {
                            for (MerchantWithCheckoutPrices merchantPrices : response.body().merchants_with_prices) {
                                // Merchants without prices are skipped, so the chosen merchant
                                // always has a first price to take.
                                if (merchantPrices.prices == null || merchantPrices.prices.isEmpty()) {
                                    continue;
                                }
                                Long id = merchantPrices.merchant != null ? merchantPrices.merchant.getId() : null;
                                // With merchantId null the first merchant with prices wins and its
                                // id is kept; otherwise only that id matches, so for id 7 in [3,
                                // 7] merchant 7's first price is used.
                                if (merchantId == null || merchantId.equals(id)) {
                                    price = merchantPrices.prices.get(0);
                                    if (merchantId == null) {
                                        merchantId = id;
                                    }
                                    break;
                                }
                            }
                        }
                        // A failed reply or no matching merchant leaves price null, so the user is
                        // told and the sheet closes.
                        if (price == null) {
                            MainApplication.showToast(R.string.no_price_available);
                            dismissAllowingStateLoss();
                            return;
                        }
                        showPrice();
                    }

                    @Override
                    public void onFailure(Call<MerchantCheckoutPricesAndAvailability> call, Throwable t) {
                        if (!isAdded()) {
                            return;
                        }
                        MainApplication.showToast(R.string.no_price_available);
                        dismissAllowingStateLoss();
                    }
                });
    }

    private void addToCart() {
        if (price == null) {
            return;
        }
        // Captured as final so the response callback opens the cart with the count chosen at the
        // tap.
        final int count = selectedCount();
        track(AnalyticsEvents.EventName.QUANTITY_PICKER_BUTTON_ADD_TO_CART);

        // Cart-item mode makes no request; the sheet closes even when no listener is set.
        if (cartItem != null) {
            if (addToCartListener != null) {
                addToCartListener.onAddToCart(cartItem, price, count);
            }
            dismissAllowingStateLoss();
            return;
        }

        // Vintage mode needs the network; without it the sheet stays open for another try.
        if (!MainApplication.isNetworkAvailable()) {
            if (getActivity() != null) {
                CoreApplication.showNoInternetSnackbar(getActivity());
            }
            return;
        }

        // The button stays disabled for the whole request, so a second tap cannot post the item
        // twice.
        progress.setVisibility(View.VISIBLE);
        addButton.setEnabled(false);
        Callback<CartBackend> callback = new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                if (response.isSuccessful() && response.body() != null) {
                    CartBackend cart = response.body();
                    // The returned cart is stored in CartManager before the cart screen opens, so
                    // it can be read back by id.
                    CartManager.updateCart(cart);
                    openCart(cart, count);
                } else {
                    MainApplication.showToast(R.string.could_not_add_to_cart);
                }
                // The toast is shown even if the sheet is gone, and openCart already returns
                // without an activity; only the dismiss is guarded.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                MainApplication.showToast(R.string.could_not_add_to_cart);
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        };

        SharedPreferences preferences = RestClient.getInstance().getPreferences();
        RestClient.getInstance().restGoApi.addItemToCart(new PostCartBody(price.id, price.bottle_type_id, count, seenVintageId),
                preferences.getString("pref_key_country", null),
                Address.getStateCode(preferences.getString("pref_key_state", null), MainApplication.getAppContext()))
                .enqueue(callback);
    }

    /**
     * Starts the shopping cart screen by class name with the cart id and the added count as
     * extras; without an activity it does nothing.
     */
    private void openCart(CartBackend cart, int addedCount) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, "com.soltator.android.marketsection.activities.ShoppingCartActivity");
        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        intent.putExtra("ARG_BOTTLE_ADDED_TO_CART", addedCount);
        activity.startActivity(intent);
    }

    /**
     * Sends the event code with pairs for location, vintage id and quantity; before the views
     * exist the quantity is reported as 0.
     */
    private void track(AnalyticsEvents.EventName event) {
        MainApplication.getInstance().onSerializableEvent(event.code, new Serializable[]{
                "Location", location != null ? location.name() : null,
                "Vintage id", vintageId,
                "Quantity", countPicker != null ? selectedCount() : 0});
    }
}
