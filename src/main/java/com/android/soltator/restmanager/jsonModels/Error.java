/*
 * Holds the text read from the reply's message field, exposed only through a read-only getter.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error object of a server reply.
 */
public class Error implements Serializable {

    @SerializedName(value = "message")
    private String message;

    public String getMessage() {
        return message;
    }
}
