/*
 * Gson model for the reply to adding a wine, carrying server time, the new vintage id and an error
 * object; getError never returns null.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddLightWine implements Serializable {

    private static final long serialVersionUID = 3909190885987188711L;
    @SerializedName(value = "servertime")
    private String servertime;
    @SerializedName(value = "vintage_id")
    private Long vintageId;
    @SerializedName(value = "error")
    private Error error;

    /**
     * Constructor.
     */
    public AddLightWine() {

    }

    /**
     * Get servertime.
     */
    public String getServertime() {
        return servertime;
    }

    /**
     * Get vintageId.
     */
    public Long getVintageId() {
        return vintageId;
    }

    /**
     * get error.
     */
    public Error getError() {
        // When the response carries no error key, an empty Error is created once and kept, so
        // later calls return that same instance.
        if (error == null)
            error = new Error();
        return error;
    }
}
