package com.android.soltator.jsonModels;

import java.util.List;

/**
 * Nearby venue that may not be stored as a Place.
 */
public class CompactVenue {

    public String name;
    public VenueLocation location;
    public List<VenueCategory> categories;

    public static class VenueLocation {
        public Double lat;
        public Double lng;
        public String address;
    }

    public static class VenueCategory {
        public String name;
        public boolean primary;
    }
}
