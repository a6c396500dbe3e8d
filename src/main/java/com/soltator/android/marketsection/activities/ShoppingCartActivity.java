package com.soltator.android.marketsection.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.soltator.helpers.CartManager;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;
import com.soltator.android.activities.BaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one cart in the upselling sheet. The cart id comes as a long extra under
 * "ARG_SHOPPING_CART_ID", which is also the argument key of the sheet's fragment. A cart that
 * CartManager does not hold (after a restart) is fetched first; one the server does not know
 * closes the screen.
 */
public class ShoppingCartActivity extends BaseActivity {
    private static final String ARG_SHOPPING_CART_ID = "ARG_SHOPPING_CART_ID";
    /** Named by string, like the app's other screens that open each other. */
    private static final String UPSELLING_FRAGMENT = "com.soltator.android.marketsection.UpsellingFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        final long cartId = getIntent().getLongExtra(ARG_SHOPPING_CART_ID, 0L);
        if (CartManager.getCartById(cartId) != null) {
            showCart(cartId);
            return;
        }
        RestClient.getInstance().restGoApi.getCart(cartId).enqueue(new Callback<CartBackend>() {
            @Override
            public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                if (isFinishing()) {
                    return;
                }
                if (response.isSuccessful() && response.body() != null) {
                    CartManager.updateCart(response.body());
                    showCart(cartId);
                } else {
                    finish();
                }
            }

            @Override
            public void onFailure(Call<CartBackend> call, Throwable t) {
                if (!isFinishing()) {
                    finish();
                }
            }
        });
    }

    private void showCart(long cartId) {
        Bundle arguments = new Bundle();
        arguments.putLong(ARG_SHOPPING_CART_ID, cartId);
        Fragment fragment = Fragment.instantiate(this, UPSELLING_FRAGMENT, arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
