/*
 * Gson wrapper around the error object in an error response body.
 */
package com.android.soltator.jsonModels;

import com.android.soltator.restmanager.jsonModels.Error;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ErrorResponse implements Serializable {

    private static final long serialVersionUID = -575367892779732049L;

    @SerializedName(value = "error")
    private Error error;

    /**
     * Creates an empty Error when the body had none, so callers never get null. Repeated calls
     * return that same instance.
     */
    public Error getError() {
        if (error == null) {
            error = new Error();
        }
        return error;
    }

}
