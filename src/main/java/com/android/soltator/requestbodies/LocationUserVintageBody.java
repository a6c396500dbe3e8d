package com.android.soltator.requestbodies;

/**
 * Body for setting the location of a user vintage; the place is sent by its server id.
 */
public class LocationUserVintageBody {

    public Long location_id;

    public LocationUserVintageBody(Long locationId) {
        this.location_id = locationId;
    }
}
