package com.android.soltator.helpers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.soltator.MainApplication;

import java.util.Locale;

/**
 * Connectivity check and the distance line of place rows.
 */
public final class AppUtils {

    private static final double METERS_PER_MILE = 1609.344;

    private AppUtils() {
    }

    public static boolean isConnected() {
        return MainApplication.isNetworkAvailable();
    }

    /**
     * Shows "distance · address". The distance is in miles for the USA (e.g. "0.8 mi"), otherwise
     * in meters below 1 km ("850 m") and in kilometers above ("1.2 km"). A distance of 0 or less
     * is unknown and left out; with neither distance nor address the view is hidden.
     */
    public static void setDistanceText(TextView textView, long distanceInMeters, String address, boolean isUSA) {
        String distance = null;
        if (distanceInMeters > 0) {
            if (isUSA) {
                distance = String.format(Locale.US, "%.1f mi", distanceInMeters / METERS_PER_MILE);
            } else if (distanceInMeters < 1000) {
                distance = String.format(Locale.US, "%d m", distanceInMeters);
            } else {
                distance = String.format(Locale.US, "%.1f km", distanceInMeters / 1000.0);
            }
        }

        StringBuilder text = new StringBuilder();
        if (distance != null) {
            text.append(distance);
        }
        if (!TextUtils.isEmpty(address)) {
            if (text.length() > 0) {
                text.append(" \u00b7 ");
            }
            text.append(address);
        }
        textView.setText(text.toString());
        textView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
