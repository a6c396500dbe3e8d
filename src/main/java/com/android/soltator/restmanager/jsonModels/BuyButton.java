/*
 * Gson model for a buy button's settings: an enabled flag and colour as ints, plus headline, text
 * and url strings that stay null when absent.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BuyButton implements Serializable {

    private static final long serialVersionUID = -5691041647514452988L;
    /**
     * Kept as an int rather than a boolean; like color it stays 0 when the key is missing.
     */
    @SerializedName(value = "enabled")
    private int enabled = 0;

    @SerializedName(value = "color")
    private int color = 0;

    @SerializedName(value = "headline")
    private String headline;

    @SerializedName(value = "text")
    private String text;

    @SerializedName(value = "url")
    private String url;

    public BuyButton() {

    }

    public int getEnabled() {
        return enabled;
    }

    public int getColor() {
        return color;
    }

    public String getHeadline() {
        return headline;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
