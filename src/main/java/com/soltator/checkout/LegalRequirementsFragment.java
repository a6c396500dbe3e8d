/*
 * Shows the legal links for a cart: the merchant's terms and conditions and impressum, and an
 * entry to the producer and importer addresses. The views are found in onViewCreated. A host then
 * calls bindCart, which shows each link only when its data exists and wires its click. The two
 * merchant links open their URLs in a browser, and the addresses link opens AddressesActivity for
 * the cart.
 */
package com.soltator.checkout;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;

public class LegalRequirementsFragment extends Fragment {
    /**
     * These views are null until onViewCreated runs, so bindCart must be called after that.
     */
    private TextView termsView;
    private TextView impressumView;
    private TextView addressesView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legal_requirements, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstancestate) {
        super.onViewCreated(view, savedInstancestate);

        termsView = (TextView) view.findViewById(R.id.merchant_terms_and_conditions);
        impressumView = (TextView) view.findViewById(R.id.merchant_impressum);
        addressesView = (TextView) view.findViewById(R.id.producer_and_importer_addresses);
    }

    public final void bindCart(final CartBackend cart) {
        // A null cart leaves all three views as they were. A non-null cart must have a non-null
        // merchant, since its URLs are read without a check.
        if (cart != null) {
            if (!TextUtils.isEmpty(cart.merchant.tos_url)) {
                termsView.setVisibility(View.VISIBLE);
                termsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is passed to ACTION_VIEW unchanged, so it must parse as a URI
                        // that some installed app can open.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(cart.merchant.tos_url));
                        startActivity(browserIntent);
                    }
                });
            } else {
                termsView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cart.merchant.impressum_url)) {
                impressumView.setVisibility(View.VISIBLE);
                impressumView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(cart.merchant.impressum_url));
                        startActivity(browserIntent);
                    }
                });
            } else {
                impressumView.setVisibility(View.GONE);
            }

            // This is the same test AddressesActivity uses when building its rows. The link
            // appears exactly when that screen would list at least one item.
            boolean hasImporterOrProducers = false;
            for (CartItemBackend itemBackend : cart.items) {
                if (itemBackend.price != null
                        && (!TextUtils.isEmpty(itemBackend.price.importer_address)
                                || !TextUtils.isEmpty(itemBackend.price.producer_address))) {
                    hasImporterOrProducers = true;
                }
            }
            if (hasImporterOrProducers) {
                addressesView.setVisibility(View.VISIBLE);
                addressesView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), AddressesActivity.class);
                        // Only the cart id is passed. AddressesActivity looks the cart up in
                        // CartManager, so the cart must be held there when the link is tapped.
                        intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                        startActivity(intent);
                    }
                });
            } else {
                addressesView.setVisibility(View.GONE);
            }
        }
    }
}
