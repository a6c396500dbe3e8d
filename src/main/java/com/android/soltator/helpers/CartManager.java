package com.android.soltator.helpers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.android.soltator.retrofit.RestClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Keeps the user's shopping carts in memory by cart id: the carts screens store each cart they get
 * from the server here and read it back by id.
 */
public final class CartManager {

    private static final String TAG = CartManager.class.getSimpleName();

    /**
     * Set during checkout to the payment customer id from the prefill, and cleared when checkout
     * starts again.
     */
    public static String message;

    private static final Map<Long, CartBackend> carts = new LinkedHashMap<>();

    /**
     * Whether the full list of carts has been fetched from the server once.
     */
    private static boolean cartsLoaded;

    /**
     * Counts the calls to clear, so that a fetch started before one does not store its carts.
     */
    private static int generation;

    private CartManager() {
    }

    /**
     * The stored cart with this id, or null if none is stored.
     */
    public static CartBackend getCartById(long cartId) {
        synchronized (carts) {
            return carts.get(cartId);
        }
    }

    /**
     * Stores the cart, replacing any stored cart with the same id. A null cart is ignored.
     */
    public static void updateCart(CartBackend cart) {
        if (cart == null) {
            return;
        }
        synchronized (carts) {
            carts.put(cart.id, cart);
        }
    }

    /**
     * Forgets the stored carts, as a sign-out does, so that the next user's are fetched.
     */
    public static void clear() {
        synchronized (carts) {
            carts.clear();
            cartsLoaded = false;
            generation++;
        }
    }

    public static void removeCartById(long cartId) {
        synchronized (carts) {
            carts.remove(cartId);
        }
    }

    /**
     * All carts. The first call fetches them from the server (blocking, so call it off the main
     * thread) and stores them; later calls answer the stored carts. When the fetch fails the
     * carts stored so far are returned and the next call tries again.
     */
    public static List<CartBackend> getCarts() {
        int fetchGeneration;
        synchronized (carts) {
            if (cartsLoaded) {
                return new ArrayList<>(carts.values());
            }
            fetchGeneration = generation;
        }
        try {
            Response<ArrayList<CartBackend>> response = RestClient.getInstance().restGoApi.getCarts().execute();
            if (response.isSuccessful() && response.body() != null) {
                synchronized (carts) {
                    if (fetchGeneration != generation) {
                        return new ArrayList<>(carts.values());
                    }
                    carts.clear();
                    for (CartBackend cart : response.body()) {
                        if (cart != null) {
                            carts.put(cart.id, cart);
                        }
                    }
                    cartsLoaded = true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Could not load the carts", e);
        }
        synchronized (carts) {
            return new ArrayList<>(carts.values());
        }
    }

    /**
     * A cart's merchant is active when the cart has a merchant that is not hidden.
     */
    public static boolean isCartMerchantActive(CartBackend cart) {
        return cart != null && cart.merchant != null && !cart.merchant.hidden;
    }

    /**
     * Opens the market, where the user finds wines to buy, closing the screens opened above it.
     */
    public static void showCartsTab(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.soltator.android.marketsection.activities.MarketActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
