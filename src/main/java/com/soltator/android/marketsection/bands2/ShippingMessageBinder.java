/*
 * Supplies a one-line shipping notice for a cart band. load chooses where the text comes from. For
 * premium users, or when the premium_vc_no_shipping remote-config value is not 1, it uses the
 * cart's own shipping_message. Otherwise it reads a per-country message from the Firebase Realtime
 * Database. bindViewHolder shows the message only when the cart has items.
 */
package com.soltator.android.marketsection.bands2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.helpers.PremiumUtils;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.soltator.android.locale.FirebaseHelper;
import com.soltator.android.locale.RemoteConfigKey;
import com.soltator.android.marketsection.MarketSectionListener;
import com.soltator.android.marketsection.R;
import com.soltator.android.marketsection.bands.BaseBand;

public final class ShippingMessageBinder extends BaseBand {

    /**
     * Filled by load and read by bindViewHolder; it stays null until a load path finds text.
     */
    private String shippingMessage;

    public       CartBackend cart;

    public ShippingMessageBinder(com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter adapter, CartBackend cart) {
        super(adapter);
        this.cart = cart;
    }

    @Override
    public final void load(MarketSectionListener loadingListener) {
        attach(loadingListener);
        // Read up front but used only by the Firebase path; a missing country preference reports
        // an error.
        final String country = RestClient.getInstance().getPreferences().getString("pref_key_country", null);
        // Example: a non-premium user with the config value 1 skips this branch and goes to the
        // database lookup. A config value of 0 keeps the cart's message even for non-premium
        // users.
        if (PremiumUtils.isPremiumUser() || FirebaseHelper.getConfigLong(RemoteConfigKey.premium_vc_no_shipping) != 1L) {
            if (!TextUtils.isEmpty(cart.shipping_message)) {
                shippingMessage = cart.shipping_message;
                notifySuccess();
            } else {
                notifyError();
            }
            return;
        }

        if (country != null) {
            // addValueEventListener fires once with the current value and again on every later
            // change. So onDataChange, and with it a success or error notification, can run more
            // than once. The listener is not removed here.
            FirebaseHelper.getDatabaseReference("premium_vc_no_shipping/message/" + country).addValueEventListener(new ValueEventListener() {
                @Override
                public final void onDataChange(DataSnapshot dataSnapshot) {

                    // A null value leaves any previously stored message in place, so a later
                    // change with no value still reports success with the old text.
                    if (dataSnapshot.getValue() != null) {
                        shippingMessage = dataSnapshot.getValue().toString();
                    }

                    if (!TextUtils.isEmpty(shippingMessage)) {
                        notifySuccess();
                    } else {
                        notifyError();
                    }
                }

                @Override
                public final void onCancelled(DatabaseError databaseError) {
                    notifyError();
                }
            });
        } else {
            notifyError();
        }
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup parent) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.shipping_message_binder, parent, false);
        return new ShippingMessageHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShippingMessageHolder holder = (ShippingMessageHolder) viewHolder;
        // Cleared first because the holder may be recycled. An empty cart or a missing message
        // leaves the text blank; the view is not hidden.
        holder.messageText.setText(null);
        // Present shipping message.
        if (cart.items != null && !cart.items.isEmpty() && !TextUtils.isEmpty(shippingMessage)) {
            holder.messageText.setText(shippingMessage);
        }
    }

    public static final class ShippingMessageHolder extends RecyclerView.ViewHolder {
        final TextView messageText;

        public ShippingMessageHolder(View itemView) {
            super(itemView);
            messageText = (TextView) itemView.findViewById(R.id.shipping_message);
        }
    }
}
