/*
 * Gson model of a response that reports success together with a list of errors, plus the message
 * and server time.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageOkWithErrors implements Serializable {

    private static final long serialVersionUID = 8262252950181821969L;

    @SerializedName(value = "servertime")
    private String servertime;

    /**
     * The elements have no fixed type, so callers must check each error's shape themselves.
     */
    @SerializedName(value = "errors")
    private List<Object> errors;

    @SerializedName(value = "message")
    private String message;

    /**
     * Gson matches the key exactly as spelled here, so this model reads only that spelling.
     */
    @SerializedName(value = "sucess")
    private Object sucess;

    public String getServertime() {
        return servertime;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces a missing list with an empty one and keeps it, so callers can iterate without a
     * null check.
     */
    public List<Object> getErrors() {
        if (errors == null) {
            errors = new ArrayList<>();
        }
        return errors;
    }

    public Object getSucess() {
        return sucess;
    }

}
