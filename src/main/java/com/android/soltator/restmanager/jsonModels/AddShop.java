/*
 * Gson model for the reply to adding a shop, holding a success flag, an error message and the
 * location id.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddShop implements Serializable {

    private static final long serialVersionUID = -893842184363242489L;

    @SerializedName(value = "status")
    private boolean status;

    @SerializedName(value = "error")
    private String error = "";

    @SerializedName(value = "location_id")
    private long locationId;

    public AddShop() {
    }

    public boolean isStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public long getLocationId() {
        return locationId;
    }
}
