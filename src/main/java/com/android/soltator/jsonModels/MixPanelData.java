/*
 * Serializable Gson model of analytics settings: an id, a name and one on/off flag per tracking
 * service. Every field has a plain getter and setter, and the flags are false unless the JSON sets
 * them.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MixPanelData implements Serializable {

    private static final long serialVersionUID = -6700329936314796104L;

    @SerializedName(value = "id")
    private int id;

    /**
     * The initializer runs in the default constructor Gson uses, so a missing key leaves name as
     * "". A JSON null still sets it to null.
     */
    @SerializedName(value = "name")
    private String name = "";

    /**
     * Each service flag is a primitive boolean, so a missing key reads as false and cannot be told
     * apart from an explicit false.
     */
    @SerializedName(value = "mixpanel")
    private boolean mixpanel;

    @SerializedName(value = "google_analytics")
    private boolean googleAnalytics;

    @SerializedName(value = "amazon_analytics")
    private boolean amazonAnalytics;

    @SerializedName(value = "bugsense")
    private boolean bugsense;

    @SerializedName(value = "test_flight")
    private boolean testFlight;

    @SerializedName(value = "mat")
    private boolean mat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isMixpanel() {
        return mixpanel;
    }

    public void setMixpanel(boolean mixpanel) {
        this.mixpanel = mixpanel;
    }

    public boolean isGoogleAnalytics() {
        return googleAnalytics;
    }

    public void setGoogleAnalytics(boolean googleAnalytics) {
        this.googleAnalytics = googleAnalytics;
    }

    public boolean isAmazonAnalytics() {
        return amazonAnalytics;
    }

    public void setAmazonAnalytics(boolean amazonAnalytics) {
        this.amazonAnalytics = amazonAnalytics;
    }

    public boolean isBugsense() {
        return bugsense;
    }

    public void setBugsense(boolean bugsense) {
        this.bugsense = bugsense;
    }

    public boolean isTestFlight() {
        return testFlight;
    }

    public void setTestFlight(boolean testFlight) {
        this.testFlight = testFlight;
    }

    public boolean isMat() {
        return mat;
    }

    public void setMat(boolean mat) {
        this.mat = mat;
    }

}
