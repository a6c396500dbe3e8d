/*
 * Binds the cart action row of a market list: a button that flips whether the cart's wines are
 * shown, and a checkout button. The CartActions listener owns the wines-visible flag;
 * bindViewHolder reads it for the button text, and the toggle's click handler flips it through the
 * listener and redraws the text itself. setCart swaps the cart and asks the adapter to rebind, so
 * button visibility follows the cart's items and valid flag.
 */
package com.soltator.android.marketsection.bands2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.android.analytics.AnalyticsEvents;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

public final class UpsellingActionBinder extends BaseBand {

    /**
     * Receives toggle and checkout clicks and holds the wines-visible state that is read on every
     * bind.
     */
    private CartActions listener;
    /**
     * Must be non-null by bind time, since bindButtons reads its items and valid fields directly.
     */
    private CartBackend cartBackend;

    public UpsellingActionBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter recyclerAdapter, CartBackend cartBackend, CartActions listener) {
        super(recyclerAdapter);
        this.cartBackend = cartBackend;
        this.listener = listener;
    }

    public final void setCart(CartBackend cartBackend) {
        this.cartBackend = cartBackend;
        // Triggers a rebind so the buttons reflect the new cart's items and valid flag.
        notifyDataSetChanged();
    }

    @Override public final void load(MarketSectionListener marketSectionListener) {
        attach(marketSectionListener);
        // Nothing is fetched, so the band reports success as soon as it is attached.
        notifySuccess();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View root;
        root = LayoutInflater.from(parent.getContext()).inflate(R.layout.upselling_action_binder, parent, false);
        return new UpsellingViewHolder(root);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UpsellingViewHolder viewHolder = (UpsellingViewHolder) holder;
        bindToggleText(viewHolder, listener.isWinesVisible());
        bindButtons(viewHolder, listener, cartBackend);
    }

    public static void bindButtons(final UpsellingViewHolder holder, final CartActions listener, CartBackend cartBackend) {
        // Both buttons start hidden on each bind, so a recycled holder never keeps a button that
        // was shown for an earlier cart.
        holder.showHideButton.setVisibility(View.GONE);
        // Show the toggle only when the cart has items
        if (null != cartBackend.items && !cartBackend.items.isEmpty()) {
            // Handle show button
            holder.showHideButton.setVisibility(View.VISIBLE);
            holder.showHideButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The event uses the state before the flip, so it is sent only when the wines
                    // were visible.
                    if (listener.isWinesVisible()) {
                        MainApplication.getInstance2().onAppEvent(AnalyticsEvents.EventName.CART_BUTTON_SHOW_WINES.code);
                    }
                    // The listener gets the state from before the flip. The flag is then flipped
                    // and the text redrawn here, because a click causes no adapter rebind.
                    listener.notifyWinesToggled(listener.isWinesVisible());
                    listener.setWinesVisible(!listener.isWinesVisible());
                    bindToggleText(holder, listener.isWinesVisible());
                }
            });
        }
        holder.checkoutButton.setVisibility(View.GONE);
        if(cartBackend.valid) {
            // Handle checkout button
            holder.checkoutButton.setVisibility(View.VISIBLE);
            holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.onCheckout();
                }
            });
        }
        // With neither button shown, the whole container collapses, so an empty and invalid cart
        // leaves no blank row.
        if (View.GONE == holder.showHideButton.getVisibility() && View.GONE == holder.checkoutButton.getVisibility()) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one of two string resources from the flag; called on bind and after each toggle.
     */
    public static void bindToggleText(UpsellingViewHolder holder, boolean isWinesVisible) {
        if (isWinesVisible) {
            holder.showHideButton.setText(R.string.show_wines);
        } else {
            holder.showHideButton.setText(R.string.hide_wines);
        }
    }

    public final static class UpsellingViewHolder extends RecyclerView.ViewHolder {

        public final View container;
        final Button showHideButton;
        final Button checkoutButton;

        public UpsellingViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container_upselling_action);
            showHideButton = (Button) itemView.findViewById(R.id.show_hide_wines);
            checkoutButton = (Button) itemView.findViewById(R.id.checkout);
        }
    }

    /**
     * Implemented by the host. setWinesVisible must change what isWinesVisible returns, since the
     * click handler reads the flag again right after setting it.
     */
    public interface CartActions {
        boolean isWinesVisible();

        void notifyWinesToggled(boolean winesWereVisible);

        void onCheckout();

        void setWinesVisible(boolean isWinesVisible);
    }
}
