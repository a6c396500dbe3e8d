package com.android.soltator.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.android.soltator.databasemanager.vivinomodels.TopList;
import com.android.soltator.databasemanager.vivinomodels.UserVintage;
import com.android.soltator.jsonModels.CheckoutPrice;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Opens the wine page, the buying options and the comment feed. These screens are started by
 * class name.
 */
public final class NavigationHelper {

    private static final String VINTAGE_DETAILS_ACTIVITY = "com.android.soltator.winedetails.VintageDetailsActivity";
    private static final String BUYING_OPTIONS_ACTIVITY = "com.android.soltator.activities.BuyingOptionsActivity";
    private static final String COMMENT_FEED_ACTIVITY = "com.android.soltator.activities.CommentFeedActivity";

    private NavigationHelper() {
    }

    public static void openVintageDetails(Activity activity, long vintageId, View sharedView, ScreenSource source) {
        openVintageDetails(activity, null, vintageId, sharedView, source, null, null, false, false);
    }

    /**
     * Opens the wine page of a user's wine; a wine not matched to a vintage yet is opened by its
     * local id only.
     */
    public static void openVintageDetails(Activity activity, UserVintage userVintage, View sharedView, ScreenSource source) {
        openVintageDetails(activity, userVintage, userVintage.getVintage_id(), sharedView, source, null, null, false, false);
    }

    public static void openVintageDetails(Activity activity, long vintageId, View sharedView, ScreenSource source,
                                          Long vintageFilterId, CheckoutPrice checkoutPrice) {
        openVintageDetails(activity, null, vintageId, sharedView, source, vintageFilterId, checkoutPrice, false, false);
    }

    public static void openVintageDetails(Activity activity, long vintageId, View sharedView, ScreenSource source,
                                          Long vintageFilterId, CheckoutPrice checkoutPrice, boolean onDiscount) {
        openVintageDetails(activity, null, vintageId, sharedView, source, vintageFilterId, checkoutPrice, onDiscount, false);
    }

    public static void openVintageDetails(Activity activity, long vintageId, View sharedView, ScreenSource source,
                                          Long vintageFilterId, CheckoutPrice checkoutPrice, boolean onDiscount,
                                          boolean isBottleShot) {
        openVintageDetails(activity, null, vintageId, sharedView, source, vintageFilterId, checkoutPrice, onDiscount, isBottleShot);
    }

    /**
     * Starts the wine page with the extras VINTAGE_ID, LOCAL_USER_VINTAGE_ID, FROM_SCREEN,
     * VINTAGE_FILTER_ID and CHECKOUT_PRICE (each only when known), ON_DISCOUNT and IS_BOTTLE_SHOT
     * (whether the shared view shows a bottle shot rather than a label). A non-null sharedView
     * becomes the shared element "EXTRA_IMAGE" of the transition.
     */
    public static void openVintageDetails(Activity activity, UserVintage userVintage, Long vintageId, View sharedView,
                                          ScreenSource source, Long vintageFilterId, CheckoutPrice checkoutPrice,
                                          boolean onDiscount, boolean isBottleShot) {
        Intent intent = new Intent();
        intent.setClassName(activity.getApplicationContext(), VINTAGE_DETAILS_ACTIVITY);
        if (vintageId != null) {
            intent.putExtra("VINTAGE_ID", vintageId.longValue());
        }
        if (userVintage != null && userVintage.getLocal_id() != null) {
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id().longValue());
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
        intent.putExtra("ON_DISCOUNT", onDiscount);
        intent.putExtra("IS_BOTTLE_SHOT", isBottleShot);
        start(activity, intent, sharedView);
    }

    /**
     * Opens the list of merchants selling the vintage.
     */
    public static void openBuyingOptions(Activity activity, long vintageId) {
        Intent intent = new Intent();
        intent.setClassName(activity.getApplicationContext(), BUYING_OPTIONS_ACTIVITY);
        intent.putExtra("VINTAGE_ID", vintageId);
        activity.startActivity(intent);
    }

    /**
     * Opens the comments of a feed activity (such as a review), passed as ACTIVITY_ID.
     */
    public static void openCommentFeed(Context context, Long activityId) {
        Intent intent = new Intent();
        intent.setClassName(context.getApplicationContext(), COMMENT_FEED_ACTIVITY);
        if (activityId != null) {
            intent.putExtra("ACTIVITY_ID", activityId.longValue());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sorts top lists by level, lowest first; lists without a level go last. The sort is stable,
     * so lists of one level keep their order.
     */
    public static void sortTopLists(List<? extends TopList> topLists) {
        Collections.sort(topLists, new Comparator<TopList>() {
            @Override
            public int compare(TopList first, TopList second) {
                Integer a = first.getLevel();
                Integer b = second.getLevel();
                if (a == null) {
                    return b == null ? 0 : 1;
                }
                if (b == null) {
                    return -1;
                }
                return a.compareTo(b);
            }
        });
    }

    private static void start(Activity activity, Intent intent, View sharedView) {
        if (sharedView != null) {
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "EXTRA_IMAGE").toBundle();
            ActivityCompat.startActivity(activity, intent, options);
        } else {
            activity.startActivity(intent);
        }
    }
}
