/*
 * Opens the wine page for a vintage, a user's wine or a label scan. Each public method builds its
 * intent through vintageIntent and launches it through start. vintageIntent writes the id and
 * price extras only when they are known, and always writes the three flags. start adds an optional
 * shared-element transition, requests a result when it is given a request code, and can finish the
 * caller afterwards.
 */
package com.android.soltator.cache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.LabelScan;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.helpers.ScreenSource;
import com.android.soltator.jsonModels.CheckoutPrice;
import com.android.soltator.winedetails.VintageDetailsActivity;

/** Opens the wine page for a vintage, a user's wine or a label scan. */
public final class ActivityNavigator {

    /**
     * Only static helpers, so no instances.
     */
    private ActivityNavigator() {
    }

    /**
     * Uses no user wine, request code, filter, price or bottle-shot flag, and never finishes the
     * caller.
     */
    public static void openVintageDetails(Activity activity, long vintageId, Long labelId, View sharedView,
                                          boolean fromBuyButton, ScreenSource source) {
        showVintageDetails(activity, null, vintageId, labelId, sharedView, fromBuyButton, null, false, source,
                null, null, false, null);
    }

    /**
     * Like openVintageDetails, but also carries the user's wine, an optional request code and the
     * finish choice.
     */
    public static void openUserVintageDetails(Activity activity, UserVintage userVintage, Long vintageId, Long labelId,
                                              View sharedView, boolean fromBuyButton, Integer requestCode,
                                              boolean finishCaller, ScreenSource source) {
        showVintageDetails(activity, userVintage, vintageId, labelId, sharedView, fromBuyButton, requestCode,
                finishCaller, source, null, null, false, null);
    }

    /**
     * Opens the wine page of a scanned label: the scan's vintage (when matched) and label, plus
     * the user's wine when there is one.
     */
    public static void openScannedWineWithOptions(Activity activity, LabelScan labelScan, UserVintage userVintage,
                                                  View sharedView, int requestCode, boolean finishCaller) {
        // The scan's vintage comes first; the user wine's vintage is used only when the scan has
        // none.
        Long vintageId = labelScan != null ? labelScan.getVintage_id() : null;
        if (vintageId == null && userVintage != null) {
            vintageId = userVintage.getVintage_id();
        }
        Long labelId = labelScan != null ? labelScan.getId() : null;
        // Sends no source, filter or price, with all three flags false.
        Intent intent = vintageIntent(activity, userVintage, vintageId, labelId, false, null, null, null, false, false);
        // Only scans add the local label id.
        if (labelScan != null && labelScan.getLocal_id() != null) {
            intent.putExtra("LOCAL_LABEL_ID", labelScan.getLocal_id().longValue());
        }
        // The int request code is boxed here, so this path always asks for a result.
        start(activity, intent, sharedView, requestCode, finishCaller);
    }

    /**
     * Starts VintageDetailsActivity with the extras VINTAGE_ID, LOCAL_USER_VINTAGE_ID, LABEL_ID,
     * FROM_SCREEN, VINTAGE_FILTER_ID and CHECKOUT_PRICE (each only when known), FROM_BUY_BUTTON,
     * ON_DISCOUNT and IS_BOTTLE_SHOT. With a request code the caller gets a result back; with
     * finishCaller the calling activity is closed.
     */
    public static void showVintageDetails(Activity activity, UserVintage userVintage, Long vintageId, Long labelId,
                                          View sharedView, boolean fromBuyButton, Integer requestCode,
                                          boolean finishCaller, ScreenSource source, Long vintageFilterId,
                                          CheckoutPrice checkoutPrice, boolean isBottleShot, Boolean onDiscount) {
        // A null onDiscount is sent as false.
        Intent intent = vintageIntent(activity, userVintage, vintageId, labelId, fromBuyButton, source,
                vintageFilterId, checkoutPrice, onDiscount != null && onDiscount, isBottleShot);
        start(activity, intent, sharedView, requestCode, finishCaller);
    }

    private static Intent vintageIntent(Activity activity, UserVintage userVintage, Long vintageId, Long labelId,
                                        boolean fromBuyButton, ScreenSource source, Long vintageFilterId,
                                        CheckoutPrice checkoutPrice, boolean onDiscount, boolean isBottleShot) {
        Intent intent = new Intent(activity, VintageDetailsActivity.class);
        // Unknown ids are left out rather than written as defaults. Known ones are stored as
        // primitive long extras.
        if (vintageId != null) {
            intent.putExtra("VINTAGE_ID", vintageId.longValue());
        }
        if (userVintage != null && userVintage.getLocal_id() != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id().longValue());
        }
        if (labelId != null) {
            intent.putExtra("LABEL_ID", labelId.longValue());
        }
        if (source != null) {
            intent.putExtra("FROM_SCREEN", source);
        }
        if (vintageFilterId != null) {
            intent.putExtra("VINTAGE_FILTER_ID", vintageFilterId.longValue());
        }
        if (checkoutPrice != null) {
            intent.putExtra("CHECKOUT_PRICE", checkoutPrice);
        }
        // The three flags are written on every path, so each is always present in the intent.
        intent.putExtra("FROM_BUY_BUTTON", fromBuyButton);
        intent.putExtra("ON_DISCOUNT", onDiscount);
        intent.putExtra("IS_BOTTLE_SHOT", isBottleShot);
        return intent;
    }

    private static void start(Activity activity, Intent intent, View sharedView, Integer requestCode,
                              boolean finishCaller) {
        // With a shared view, the transition pairs it under the name "EXTRA_IMAGE". Without one,
        // null options give the default launch.
        Bundle options = sharedView != null
                ? ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "EXTRA_IMAGE").toBundle()
                : null;
        // A null request code starts the activity without asking for a result.
        if (requestCode != null) {
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options);
        } else {
            ActivityCompat.startActivity(activity, intent, options);
        }
        // Finishing happens after the launch call, so the new page is requested before the caller
        // closes.
        if (finishCaller) {
            activity.finish();
        }
    }
}
