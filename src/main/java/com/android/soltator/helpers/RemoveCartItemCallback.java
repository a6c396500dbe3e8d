/*
 * Handles the response to the cart-item delete sent from the remove dialog. A successful response
 * passes the new cart to the listener. Only when trackRemoval is set, which the plain Remove
 * button does, it also logs the removal analytics event with the cart figures. An error response
 * or a failure shows a snackbar. hideProgress always runs, matching the showProgress made before
 * the request.
 */
package com.android.soltator.helpers;

import android.app.Activity;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.android.analytics.AnalyticsEvents;

final class RemoveCartItemCallback implements retrofit2.Callback<CartBackend> {

    final Activity activity;
    final CartUtils.CartListener listener;
    final boolean trackRemoval;

    RemoveCartItemCallback(Activity activity, CartUtils.CartListener listener, boolean trackRemoval) {
        this.activity = activity;
        this.listener = listener;
        this.trackRemoval = trackRemoval;
    }

    @Override
    public void onResponse(retrofit2.Call<CartBackend> call, retrofit2.Response<CartBackend> response) {
        if (activity != null) {
            if (response.isSuccessful()) {
                listener.onCartUpdated(response.body());
                if (trackRemoval) {
                    MainApplication.getInstance2().onSerializableEvent(AnalyticsEvents.EventName.CART_BUTTON_REMOVE_WINE.code,
                            CartUtils.buildCartAnalyticsParams(response.body()));
                }

            } else {
                CartUtils.showErrorResponse(activity, response);
            }
        }
        listener.hideProgress();
    }

    @Override
    public void onFailure(retrofit2.Call<CartBackend> call, Throwable t) {
        CartUtils.showGenericError(activity);
        listener.hideProgress();
    }
}
