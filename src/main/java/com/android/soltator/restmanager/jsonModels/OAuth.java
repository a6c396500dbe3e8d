/*
 * Carries a token reply that Gson fills from snake_case keys such as access_token and expires_in;
 * the getters expose them under camel-case names, and nothing here writes the fields.
 */
package com.android.soltator.restmanager.jsonModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OAuth implements Serializable {
	private static final long serialVersionUID = 3506459246904623101L;

	@SerializedName(value = "access_token")
	private String access_token;

	@SerializedName(value = "token_type")
	private String token_type;

	/**
	 * expires, expires_in and user_id are primitive longs, so a reply missing any of these keys
	 * reads as 0 rather than null.
	 */
	@SerializedName(value = "expires")
	private long expires;

	@SerializedName(value = "expires_in")
	private long expires_in;

	@SerializedName(value = "refresh_token")
	private String refresh_token;

	@SerializedName(value = "user_id")
	private long user_id;
	
	public String getAccessToken() {
		return access_token;
	}

	public String getTokenType() {
		return token_type;
	}

	public long getExpires() {
		return expires;
	}

	public long getExpiresIn() {
		return expires_in;
	}

	public String getRefreshToken() {
		return refresh_token;
	}

	public long getUserId() {
		return user_id;
	}
}
