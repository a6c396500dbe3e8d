/*
 * Supplies the shipping section of an order's detail list as a DataBinder for the
 * multiple-view-types adapter passed to its constructor. It inflates one shipping layout and
 * writes the formatted shipping name and address. It then compares five address fields with the
 * billing address to decide whether the payment address block is shown. The card information block
 * is always hidden here.
 */
package com.soltator.android.marketsection.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.soltator.databasemanager.othermodels.Address;
import com.android.soltator.jsonModels.Billing;
import com.android.soltator.jsonModels.Shipping;
import com.android.soltator.views.TextUtils;
import com.android.soltator.views.WhitneyTextView;
import com.soltator.android.marketsection.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

/**
 * Single-row section that shows one order's shipping address, left out when the order has none.
 * The payment address appears beside it only when the billing address differs.
 */
public final class ShippingAddressAdapter extends DataBinder {
    /**
     * Null marks an order without shipping; the section then reports no rows, so it is never
     * bound.
     */
    private final Shipping shipping;
    /**
     * Read only during bind, which expects it and both addresses to be non-null.
     */
    private final Billing billing;

    public final class ShippingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardInformationContainer;
        private LinearLayout paymentInformationContainer;
        private WhitneyTextView nameAndAddress;
        private LinearLayout paymentAddressContainer;
        private WhitneyTextView paymentAddress;

        public ShippingViewHolder(View v) {
            super(v);
            cardInformationContainer = (LinearLayout) v.findViewById(R.id.card_information_container);
            paymentInformationContainer = (LinearLayout) v.findViewById(R.id.payment_information_container);
            paymentAddressContainer = (LinearLayout) v.findViewById(R.id.container_payment_address);
            nameAndAddress = (WhitneyTextView) v.findViewById(R.id.nameAndAddress);
            paymentAddress = (WhitneyTextView) v.findViewById(R.id.payment_address);
        }
    }

    public ShippingAddressAdapter(OrderHistoryAdapter orderHistoryAdapter, Shipping shipping, Billing billing) {
        super(orderHistoryAdapter);
        this.shipping = shipping;
        this.billing = billing;
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_shipping_item, parent, false);
        return new ShippingViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShippingViewHolder shippingViewHolder = (ShippingViewHolder) holder;

        // Card details are not part of this section, so that block stays hidden on every bind.
        shippingViewHolder.cardInformationContainer.setVisibility(View.GONE);
        shippingViewHolder.nameAndAddress.setText(TextUtils.getFormattedAddress(shipping.name, shipping.address));

        // The payment address is only shown when it differs from the shipping address
        boolean isFullySameAddress = true;
        Address shippingAddress = shipping.address;
        Address billingAddress = billing.address;
        // Each step short-circuits after the first mismatch, and android.text.TextUtils.equals
        // counts two nulls as equal. Names are not compared, so the same address under another
        // name still hides the payment block. Example: street, city, state and zip match but
        // street2 is "Apt 2" against null, so the payment address is shown.
        isFullySameAddress = isFullySameAddress && android.text.TextUtils.equals(shippingAddress.street, billingAddress.street);
        isFullySameAddress = isFullySameAddress && android.text.TextUtils.equals(shippingAddress.street2, billingAddress.street2);
        isFullySameAddress = isFullySameAddress && android.text.TextUtils.equals(shippingAddress.state, billingAddress.state);
        isFullySameAddress = isFullySameAddress && android.text.TextUtils.equals(shippingAddress.city, billingAddress.city);
        isFullySameAddress = isFullySameAddress && android.text.TextUtils.equals(shippingAddress.zip, billingAddress.zip);
        if (!isFullySameAddress) {
            shippingViewHolder.paymentInformationContainer.setVisibility(View.VISIBLE);
            shippingViewHolder.paymentAddressContainer.setVisibility(View.VISIBLE);
            shippingViewHolder.paymentAddress.setText(TextUtils.getFormattedAddress(billing.name, billing.address));
        } else {
            // Both containers are hidden explicitly because a reused holder may still show them
            // from an earlier bind.
            shippingViewHolder.paymentInformationContainer.setVisibility(View.GONE);
            shippingViewHolder.paymentAddressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row, left out for an order without shipping.
        return shipping == null ? 0 : 1;
    }

}
