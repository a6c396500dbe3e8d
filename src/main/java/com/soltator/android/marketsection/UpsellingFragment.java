/*
 * A cart upselling screen inside a bottom sheet. It loads a cart by the id in its arguments and
 * builds list bands from it: summary, action buttons, items with quantity and a shipping message,
 * plus recommendation bands when the cart ships within the country and the merchant is active. The
 * cart field is replaced and the bands rebound in three places: the CartUtils callback
 * onCartUpdated, IndexJob events received between onStart and onStop, and a reload by id on every
 * onResume. sheetState, written by the bottom sheet callback, decides the toolbar fade and whether
 * the floating action button shows while scrolling. Hiding the sheet, pressing home or losing the
 * cart finishes the activity.
 */
package com.soltator.android.marketsection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.soltator.MainApplication;
import com.android.soltator.fragments.QuantityPickerBottomSheetDialogFragment;
import com.android.soltator.helpers.CartManager;
import com.android.soltator.helpers.CartUtils;
import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jobqueue.events.IndexJob;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.android.soltator.views.ViewUtils;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.analytics.AnalyticsEvents.EventName;
import com.soltator.android.analytics.ConversionEvent;
import com.soltator.android.analytics.Option;
import com.soltator.android.marketsection.bands2.BestRedsBand;
import com.soltator.android.marketsection.bands2.BestWhitesBand;
import com.soltator.android.marketsection.bands2.BestYouLikeBand;
import com.soltator.android.marketsection.bands2.CartItemsWithQuantityBand;
import com.soltator.android.marketsection.bands2.CartSummaryBand;
import com.soltator.android.marketsection.bands2.MerchantBrowseBand;
import com.soltator.android.marketsection.bands2.SaleBandBinder;
import com.soltator.android.marketsection.bands2.ShippingMessageBinder;
import com.soltator.android.marketsection.bands2.TopPicksBinder;
import com.soltator.android.marketsection.bands2.UpsellingActionBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the quantity picker's add-to-cart target, the cart-change listener and the action-button
 * handler, so all three paths update the same cart field.
 */
public class UpsellingFragment extends LazyLoadingListFragment implements QuantityPickerBottomSheetDialogFragment.AddToCartListener, CartUtils.CartListener, UpsellingActionBinder.CartActions {

    private static final String TAG = "UpsellingFragment";
    AppCompatActivity activity;
    private CartBackend cart;
    private CartSummaryBand headerAdapter;
    private UpsellingActionBinder itemsAdapter;
    private CartItemsWithQuantityBand bottomAdapter;
    private ShippingMessageBinder priceAdapter;
    Toolbar toolbar;
    /**
     * Starts at 0, which matches neither STATE_COLLAPSED nor STATE_EXPANDED, so the first settle
     * into either state counts as a change. Only those two states are stored, so dragging and
     * settling leave the last resting state in place.
     */
    int sheetState;
    private View progressBarContainer;
    private UpsellingActionBinder.UpsellingViewHolder actionHolder;
    View actionButton;
    private boolean upsellEnabled = true;

    /**
     * A fallback in pixels, used only when the theme's actionBarSize cannot be resolved in
     * onCreateView.
     */
    int actionBarHeight = 64;

    /**
     * onCreate reads the id back under the same key. onCheckout uses that key name for the
     * checkout intent extra.
     */
    public static UpsellingFragment newInstance(long shoppingCartId) {
        Bundle arguments = new Bundle();
        arguments.putLong("ARG_SHOPPING_CART_ID", shoppingCartId);
        UpsellingFragment fragment = new UpsellingFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Bundle.getLong returns 0 when the key is absent. onResume treats an id of 0 or below as
        // a reason to close.
        long cartId = getArguments().getLong("ARG_SHOPPING_CART_ID");
        cart = CartManager.getCartById(cartId);
        // activity and cart are set before super.onCreate, so they are already in place for any
        // superclass code that runs there. setupBinders reads both.
        activity = (AppCompatActivity) getActivity();

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        progressBarContainer = view.findViewById(com.soltator.android.views.R.id.progressBarContainer);

        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the resolved dimension to pixels for the current display, replacing the 64
            // default.
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        actionButton = view.findViewById(R.id.upselling_action);
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The action button is only shown while the sheet is expanded and the list is scrolled up
                if (sheetState == BottomSheetBehavior.STATE_EXPANDED) {

                    // Position 1 is checked below. findViewByPosition returns null when that row
                    // is not laid out, for example after it has scrolled away.
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    View v = layoutManager.findViewByPosition(1);

                    // The button shows once the list has scrolled past item 0, once item 1 is off
                    // screen, or once item 1's top reaches threshold = actionBarHeight - negative
                    // margin + top padding. For example, with 168, 48 and 16 the threshold is 136:
                    // a top of 140 keeps the button hidden and a top of 130 shows it.
                    if (firstVisibleItem > 0 || v == null || v.getTop() <= (actionBarHeight - (int) getResources().getDimension(R.dimen.upselling_negative_margin) + (int) getResources().getDimension(R.dimen.upselling_action_top_padding))) {
                        actionButton.setAlpha(1);
                        actionButton.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached when the sheet is collapsed or the expanded-state test fails, so the
                // button is gone whenever the sheet is not fully expanded.
                actionButton.setAlpha(0);
                actionButton.setVisibility(View.GONE);
            }
        });

        // The holder wraps the same view the scroll listener fades, so bindButtons and
        // bindToggleText act on the floating button.
        actionHolder = new UpsellingActionBinder.UpsellingViewHolder(actionButton);
        // Bound once here and bound again each time the cart object is replaced. A null cart,
        // whose screen setupBinders is closing, leaves the buttons and the title unbound.
        if (cart != null) {
            UpsellingActionBinder.bindButtons(actionHolder, this, cart);
        }

        toolbar = ((Toolbar) view.findViewById(R.id.toolbar));
        toolbar.setTitleTextColor(Color.WHITE);
        if (cart != null && cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName())) {
            toolbar.setTitle(cart.merchant.getName());
        }

        // Installs the fragment's own toolbar as the activity's action bar, so the home item
        // reaches onOptionsItemSelected below.
        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();

        if (null != ab) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(activity, toolbar);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the bottom_sheet view's
        // layout params carry a BottomSheetBehavior.
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public final void onStateChanged(View bottomSheet, int newState) {
                // A hidden sheet closes the whole screen. No state is recorded because the
                // activity is finishing.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    activity.supportFinishAfterTransition();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // The toolbar hides only on a real transition into collapsed, not on repeated
                    // collapsed callbacks.
                    if (sheetState != newState) {
                        hideToolbar();
                    }
                    sheetState = newState;
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (sheetState != newState) {
                        toolbar.animate().alpha(1.0f).start();
                        // Elevation and the status bar colour are posted to the toolbar's queue,
                        // so they run on the UI thread after the alpha animation has been started.
                        toolbar.post(new Runnable() {
                            @Override
                            public void run() {
                                ViewCompat.setElevation(toolbar, 1);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
                                }
                            }
                        });
                    }
                    sheetState = newState;
                }
            }

            @Override
            public final void onSlide(View bottomSheet, float slideOffset) {
            }
        });
        // The toolbar starts invisible whatever the initial sheet state is. Because sheetState is
        // 0, the first collapse calls hideToolbar again.
        hideToolbar();
        return view;
    }

    private void hideToolbar() {
        toolbar.animate().alpha(0.0f).start();
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                ViewCompat.setElevation(toolbar, 0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, android.R.color.transparent));
                }
            }
        });
    }

    @Override
    protected final synchronized void setupBinders() {

        // With no cart, no binders are created and headerAdapter, itemsAdapter, bottomAdapter and
        // priceAdapter stay null. The screen closes.
        if (cart == null) {
            activity.supportFinishAfterTransition();
            return;
        }

        headerAdapter = new CartSummaryBand(adapter, activity, cart);
        addBinder(headerAdapter);

        itemsAdapter = new UpsellingActionBinder(adapter, cart, this);
        addBinder(itemsAdapter);

        bottomAdapter = new CartItemsWithQuantityBand(adapter, activity, cart, getFragmentManager(), this, this);
        addBinder(bottomAdapter);

        priceAdapter = new ShippingMessageBinder(adapter, cart);
        addBinder(priceAdapter);

        // Recommendation bands are added only for domestic shipping with an active merchant. Each
        // one uses the cart's merchant_id, the CART_UPSELL_BAND code and the CART_UPSELLING
        // source.
        if (!CartUtils.isShippingToOtherCountry(cart) && CartManager.isCartMerchantActive(cart)){

            TopPicksBinder topPicksBinder = new TopPicksBinder(adapter, activity, getFragmentManager(), cart.merchant_id, EventName.CART_UPSELL_BAND.code, ScreenSource.CART_UPSELLING);
            // Exclusion uses the cart as it is at setup. onCartUpdated, onResume and the IndexJob
            // handler do not touch the recommendation bands.
            topPicksBinder.excludeCartItems(cart);
            addBinder(topPicksBinder);
            SaleBandBinder saleBandBinder = new SaleBandBinder(adapter, activity, getFragmentManager(), cart.merchant_id, EventName.CART_UPSELL_BAND.code, ScreenSource.CART_UPSELLING);
            saleBandBinder.excludeCartItems(cart);
            addBinder(saleBandBinder);
            BestYouLikeBand bestYouLikeBand = new BestYouLikeBand(adapter, activity, getFragmentManager(), cart.merchant_id, EventName.CART_UPSELL_BAND.code, ScreenSource.CART_UPSELLING);
            bestYouLikeBand.excludeCartItems(cart);
            addBinder(bestYouLikeBand);
            BestRedsBand bestRedsBand = new BestRedsBand(adapter, activity, getFragmentManager(), cart.merchant_id, EventName.CART_UPSELL_BAND.code, ScreenSource.CART_UPSELLING);
            bestRedsBand.excludeCartItems(cart);
            addBinder(bestRedsBand);
            BestWhitesBand bestWhitesBand = new BestWhitesBand(adapter, activity, getFragmentManager(), cart.merchant_id, EventName.CART_UPSELL_BAND.code, ScreenSource.CART_UPSELLING);
            bestWhitesBand.excludeCartItems(cart);
            addBinder(bestWhitesBand);
            // The only added band that gets no excludeCartItems call.
            addBinder(new MerchantBrowseBand(adapter, activity, cart));

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true consumes the home press, so super never sees it.
            activity.supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.fragment_upselling;
    }

    @Override
    public final void showProgress() {
        if (activity != null) {
            // activity is set in onCreate and progressBarContainer in onCreateView. The check
            // skips the call while activity is still null.
            progressBarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideProgress() {
        if (activity != null) {
            progressBarContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onCartUpdated(CartBackend cart) {
        // The cart is stored in CartManager even when the fragment has no activity. The field and
        // the bands change only when one is present.
        CartManager.updateCart(cart);
        if (activity != null) {
            this.cart = cart;
            CartManager.updateCart(this.cart);
            headerAdapter.setCart(this.cart);
            itemsAdapter.setCart(this.cart);
            bottomAdapter.setCart(this.cart);
            // priceAdapter gets the new cart by direct field assignment. The other three bands use
            // setCart, and bindButtons refreshes the floating button.
            priceAdapter.cart = this.cart;
            UpsellingActionBinder.bindButtons(actionHolder, this, this.cart);
        }
    }

    @Override
    public final void onAddToCart(CartItemBackend item, CheckoutPrice originalPrice, int selectedQuantity) {
        // Uses the current cart's id. This fragment is passed along as the CartListener, so the
        // result can arrive in onCartUpdated.
        CartUtils.updateBottleCount(getActivity(), this, cart.id, item, originalPrice, selectedQuantity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // IndexJob events arrive only between onStart and onStop. EventBus throws if the same
        // subscriber is registered twice without unregistering in between.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final boolean isWinesVisible() {
        // Starts as true and changes only through setWinesVisible.
        return this.upsellEnabled;
    }

    @Override
    public final void setWinesVisible(boolean upsellEnabled) {
        this.upsellEnabled = upsellEnabled;
        // Keeps the floating button's toggle label in step with the stored flag.
        UpsellingActionBinder.bindToggleText(actionHolder, upsellEnabled);
    }

    @Override
    public final void notifyWinesToggled(boolean isOpen) {
        if (isOpen) {
            // The flag lives on bottomAdapter. The notifyDataSetChanged at the end makes the items
            // band redraw for both open and closed.
            bottomAdapter.quantityPickerOpen = true;
            if (BottomSheetBehavior.STATE_EXPANDED == sheetState) {
                // The scroll happens only when the sheet is expanded. It runs 100 ms later on the
                // UI thread through the RecyclerView's queue.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                        // Puts item 2 just below the action bar and the floating button. For
                        // example, a button of 144, a bar of 168 and a negative margin of 48 place
                        // its top 264 pixels down.
                        llm.scrollToPositionWithOffset(2, actionButton.getHeight() + actionBarHeight - (int) getResources().getDimension(R.dimen.upselling_negative_margin));
                    }
                }, 100);
            }
        } else {
            bottomAdapter.quantityPickerOpen = false;
        }

        bottomAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCheckout() {
        // Sends the checkout analytics event first, then a conversion event. For premium users the
        // revenue is price_with_premium.total_amount; for others it is total_amount, and the
        // premium flag is sent as "Y" or "N".
        MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.CART_BUTTON_CHECKOUT.code, CartUtils.buildCartAnalyticsParams(cart));
        MainApplication.getInstance2().onTrackingEvent(ConversionEvent.INITIATE_CHECKOUT,
                new Option("Quantity", String.valueOf(cart.total_bottle_count), true),
                new Option("Revenue", String.valueOf(PremiumUtils.isPremiumUser() ? cart.price_with_premium.total_amount : cart.total_amount), true),
                new Option("Currency", String.valueOf(cart.currency), true),
                new Option("Premium User", PremiumUtils.isPremiumUser() ? "Y" : "N", false));
        Intent intent = new Intent();
        // The checkout activity is named by a class-name string in this app's package, and the
        // cart id is passed under the same key newInstance uses.
        intent.setClassName(MainApplication.getAppContext().getPackageName(), "com.soltator.checkout.CheckPrefilDataActivity");
        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
        this.activity.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexJob event) {
        // Reloaded by id, and like onResume this leaves priceAdapter unchanged. A missing cart
        // closes the screen, as in onResume.
        cart = cart == null ? null : CartManager.getCartById(cart.id);
        if (cart == null) {
            activity.supportFinishAfterTransition();
            return;
        }
        bottomAdapter.setCart(cart);
        bottomAdapter.notifyDataSetChanged();
        headerAdapter.setCart(cart);
        itemsAdapter.setCart(cart);
        UpsellingActionBinder.bindButtons(actionHolder, this, cart);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The cart is read again on every resume. A missing cart, an id of 0 or below, or a null
        // item list, closes the screen.
        cart = cart == null ? null : CartManager.getCartById(cart.id);
        // This check guards the setCart calls and bindButtons against a null items list. Because
        // the reload happens on every resume, edits made elsewhere while the screen was paused
        // appear here.
        if (cart != null && cart.id > 0 && cart.items != null) {
            bottomAdapter.setCart(cart);
            bottomAdapter.notifyDataSetChanged();
            headerAdapter.setCart(cart);
            itemsAdapter.setCart(cart);
            UpsellingActionBinder.bindButtons(actionHolder, this, cart);
        } else {
            activity.supportFinishAfterTransition();
        }
    }
}
