package com.android.soltator.database;

import com.android.soltator.MainApplication;
import com.android.soltator.jsonModels.SocialNetwork;
import com.android.soltator.restmanager.jsonModels.OAuth;
import com.android.soltator.retrofit.RestClient;

import retrofit2.Response;

import java.io.IOException;

/**
 * Every login or refresh here updates the stored tokens and the Authorization header only when the
 * request succeeded; a login also stores the signed-in user's id. On failure the earlier tokens and header stay as they were, and the response
 * is still returned so the caller can inspect it. IOException from the call reaches the caller.
 */
public class AuthRequests {

    private static final String TAG = "a";

    /**
     * Make a login using email and password
     *
     */
    public static Response<OAuth> loginWithPassword(String email, String password) throws IOException {
        // Password grant: the first argument names the grant type, and the client id and secret go
        // with every token request.
        Response<OAuth> response = RestClient.getInstance().restGoApi.requestOAuthTokenLogin(
                "password",
                email,
                password,
                RestClient.getInstance().clientId,
                RestClient.getInstance().clientSecret).execute();

        // request succeeded
        if (response.isSuccessful()) {
            OAuth token = response.body();

            // The access token, refresh token and expiry are all taken from the same response, so
            // they stay consistent with one another.
            MainApplication.setOauthToken(token.getAccessToken());
            MainApplication.setRefreshToken(token.getRefreshToken());
            MainApplication.setTokenExpiresAt(token.getExpires());

            // The header map holds one value per name, so this replaces any earlier bearer token.
            RequestHeaders.addHeader("Authorization", "Bearer " + token.getAccessToken());
            // The signed-in user, as CoreApplication.getCurrentUserId reads it.
            MainApplication.getPreferences().edit().putLong("userId", token.getUserId()).apply();
        }
        return response;
    }

    /**
     * Make a login using Facebook
     *
     */
    public static Response<OAuth> loginWithFacebook(String facebookAccessToken, String facebookSocialUserId) throws IOException {
        // External grant: the user id is passed before the access token, the reverse of this
        // method's own parameter order.
        Response<OAuth> response = RestClient.getInstance().restGoApi.requestOAuthTokenExternal(
                "external",
                SocialNetwork.facebook,
                facebookSocialUserId,
                facebookAccessToken,
                RestClient.getInstance().clientId,
                RestClient.getInstance().clientSecret).execute();

        // request succeeded
        if (response.isSuccessful()) {
            OAuth token = response.body();

            MainApplication.setOauthToken(token.getAccessToken());
            MainApplication.setRefreshToken(token.getRefreshToken());
            MainApplication.setTokenExpiresAt(token.getExpires());

            RequestHeaders.addHeader("Authorization", "Bearer " + token.getAccessToken());
            // The signed-in user, as CoreApplication.getCurrentUserId reads it.
            MainApplication.getPreferences().edit().putLong("userId", token.getUserId()).apply();
        }
        return response;
    }

    /**
     * Make a login using Google
     *
     */
    public static Response<OAuth> loginWithGoogle(String googleAccessToken, String googleSocialUserId) throws IOException {
        Response<OAuth> response = RestClient.getInstance().restGoApi.requestOAuthTokenExternal(
                "external",
                SocialNetwork.google,
                googleSocialUserId,
                googleAccessToken,
                RestClient.getInstance().clientId,
                RestClient.getInstance().clientSecret).execute();

        // request succeeded
        if (response.isSuccessful()) {
            OAuth token = response.body();

            MainApplication.setOauthToken(token.getAccessToken());
            MainApplication.setRefreshToken(token.getRefreshToken());

            MainApplication.setTokenExpiresAt(token.getExpires());

            RequestHeaders.addHeader("Authorization", "Bearer " + token.getAccessToken());
            // The signed-in user, as CoreApplication.getCurrentUserId reads it.
            MainApplication.getPreferences().edit().putLong("userId", token.getUserId()).apply();
        }
        return response;
    }

    /**
     * The refresh token returned by the server replaces the one passed in, so later refreshes must
     * use the stored value. The last argument is always null here.
     */
    public static Response<OAuth> refreshAccessToken(String refreshToken) throws IOException {
        Response<OAuth> response = RestClient.getInstance().restGoApi.refreshToken(
                "refresh_token",
                refreshToken,
                RestClient.getInstance().clientId,
                RestClient.getInstance().clientSecret,
                null).execute();
        // request succeeded
        if (response.isSuccessful()) {
            OAuth token = response.body();

            MainApplication.setOauthToken(token.getAccessToken());
            MainApplication.setRefreshToken(token.getRefreshToken());
            MainApplication.setTokenExpiresAt(token.getExpires());

            RequestHeaders.addHeader("Authorization", "Bearer " + token.getAccessToken());
        }
        return response;
    }

}
