package com.android.soltator.jsonModels;

import java.io.Serializable;
import java.util.List;

/**
 * Promo with its offer, product and checkout vintage; states holds upper-case US state codes.
 */
public class Promo implements Serializable {

    public Checkout soltator_checkout;
    public Offer offer;
    public Product product;
    public List<String> states;

    /**
     * Vintage sold through checkout for this promo.
     */
    public static class Checkout implements Serializable {
        public Long vintage_id;
    }

    public static class Product implements Serializable {
        public String url;
        public ProductImage image;
    }

    public static class ProductImage implements Serializable {
        public String standard;
        public String thumbnail;
    }
}
