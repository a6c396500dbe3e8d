package com.helpshift.util;

import android.location.Location;

/** Keeps only the coordinates of a location, rounded to six decimal places (about 0.1 m). */
public final class LocationUtils {

    private LocationUtils() {
    }

    public static Location normalize(Location location) {
        if (location == null) {
            return null;
        }
        Location normalized = new Location("");
        normalized.setLatitude(round(location.getLatitude()));
        normalized.setLongitude(round(location.getLongitude()));
        return normalized;
    }

    private static double round(double degrees) {
        return Math.round(degrees * 1e6) / 1e6;
    }
}
