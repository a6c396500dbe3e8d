/*
 * Request body for a new place whose type is set only by its two factories: newOnlineShop leaves
 * address and country null, while newLocation also fills them. Both go through the private
 * constructor for coordinates, category, website and name. The external reference fields are
 * public and never set here, so they stay null unless a caller assigns them.
 */
package com.android.soltator.requestbodies;

/**
 * Body for adding an online shop or a physical location to the user's places.
 */
public class AddPlaceBody {

    public Type type;
    public String name;
    public String category;
    public String website;
    /**
     * Boxed Doubles, so a place can be sent with no coordinates.
     */
    public Double lat;
    public Double lng;
    public String address;
    public String country;
    public String external_reference_type;
    public String external_reference_id;

    private AddPlaceBody(Double lat, Double lng, String category, String website, String name) {
        this.lat = lat;
        this.lng = lng;
        this.category = category;
        this.website = website;
        this.name = name;
    }

    public static AddPlaceBody newOnlineShop(Double lat, Double lng, String category, String website, String name) {
        AddPlaceBody body = new AddPlaceBody(lat, lng, category, website, name);
        body.type = Type.onlineshop;
        return body;
    }

    public static AddPlaceBody newLocation(Double lat, Double lng, String category, String address, String country,
                                           String website, String name) {
        AddPlaceBody body = new AddPlaceBody(lat, lng, category, website, name);
        body.type = Type.location;
        body.address = address;
        body.country = country;
        return body;
    }

    public enum Type {
        onlineshop,
        location
    }
}
