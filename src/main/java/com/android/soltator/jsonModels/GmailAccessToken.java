/*
 * Gson model of an OAuth token response. Each field is read as a string as received.
 */
package com.android.soltator.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GmailAccessToken implements Serializable {

    private static final long serialVersionUID = -5972899535830193777L;

    /**
     * Filled from the response's error key. The token getters return whatever the response
     * contained, null for any missing key.
     */
    @SerializedName(value = "error")
    private String error;

    @SerializedName(value = "access_token")
    private String accessToken;

    @SerializedName(value = "token_type")
    private String tokenType;

    /**
     * Kept as a string even though it counts seconds, so callers must parse it themselves.
     */
    @SerializedName(value = "expires_in")
    private String expiresIn;

    @SerializedName(value = "refresh_token")
    private String refreshToken;

    public String getError() {
        return error;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

}
