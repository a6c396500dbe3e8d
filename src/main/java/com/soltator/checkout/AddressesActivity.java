/*
 * Lists the producer and importer addresses of the items in one cart. The cart id comes from the
 * launching intent and the cart from CartManager. Each item whose price has at least one non-empty
 * address gets a row with its winery, wine name and year, and the address lines it has.
 */
package com.soltator.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.soltator.helpers.CartManager;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.android.activities.BaseActivity;

public class AddressesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses);
        // The default id is 0 when the extra is absent. The cart must already be held by
        // CartManager, since its items are read straight away.
        CartBackend cart = CartManager.getCartById(getIntent().getLongExtra(
                "ARG_SHOPPING_CART_ID", 0L));
        ViewGroup addressesView = (ViewGroup) findViewById(R.id.addresses);
        for (CartItemBackend itemBackend : cart.items) {
            LayoutInflater inflater = LayoutInflater.from(AddressesActivity.this);
            // Items with no price, or with both addresses empty, get no row. This is the same test
            // that LegalRequirementsFragment uses to decide whether to show the link here.
            if (itemBackend.price != null &&
                    (!TextUtils.isEmpty(itemBackend.price.importer_address)
                            || !TextUtils.isEmpty(itemBackend.price.producer_address))) {
                // The row is inflated against the container for its layout params but not attached
                // yet. addView adds it once it is filled.
                View sellerView = inflater.inflate(R.layout.address_item, addressesView, false);
                TextView wineryName = (TextView) sellerView.findViewById(R.id.winery_name);
                wineryName.setText(itemBackend.vintage.wine.winery.getName());
                TextView wineAndYear = (TextView) sellerView.findViewById(R.id.wine_name_and_year);
                wineAndYear.setText(itemBackend.vintage.getName());
                // Each address line is made visible and filled only when its own address is
                // non-empty. A row may therefore show one line or both.
                if (!TextUtils.isEmpty(itemBackend.price.producer_address)) {
                    TextView producedBy = (TextView) sellerView.findViewById(R.id.produced_by);
                    producedBy.setVisibility(View.VISIBLE);
                    producedBy.setText(getString(R.string.produced_by, itemBackend.price.producer_address));
                }
                if (!TextUtils.isEmpty(itemBackend.price.importer_address)) {
                    TextView importedBy = (TextView) sellerView.findViewById(R.id.imported_by);
                    importedBy.setVisibility(View.VISIBLE);
                    importedBy.setText(getString(R.string.imported_by, itemBackend.price.importer_address));
                }
                addressesView.addView(sellerView);
            }
        }
    }
}
