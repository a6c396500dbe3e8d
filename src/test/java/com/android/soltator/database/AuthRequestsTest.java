/*
 * Checks the AuthRequests sign-in calls against TestBackend: a password login stores the tokens,
 * the expiry and the current user in MainApplication and puts a Bearer header in RequestHeaders. A
 * refresh replaces the access token, and reusing a refresh token is refused. A wrong password
 * leaves nothing stored. Endpoints owned by a user answer 401 unless that user's token is sent,
 * and the raw user record never carries the password. Each test starts the backend with user 7
 * seeded and clears the shared headers first, so no earlier session carries over.
 */
package com.android.soltator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.jsonModels.OAuth;
import com.android.soltator.retrofit.RestClient;
import com.android.soltator.retrofit.SoltatorGoRestInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import soltator.web.app.R;
import soltator.web.app.TestBackend;

/** Sign-in against the replacement backend: tokens and the user land in the preferences and the headers; a user's own data needs the user's token. */
@RunWith(RobolectricTestRunner.class)
public class AuthRequestsTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        TestBackend.put(RuntimeEnvironment.getApplication(), "users/7",
                "{\"id\":7,\"email\":\"ana@example.com\",\"password\":\"s3cret\"}");
        // The headers map is shared between requests and tests, so it is emptied before each test.
        RequestHeaders.getHeaders().clear();
    }

    @Test
    public void passwordLoginStoresTokensAndRefreshRotatesThem() throws Exception {
        Response<OAuth> login = AuthRequests.loginWithPassword("ana@example.com", "s3cret");
        assertTrue(login.isSuccessful());
        String access = login.body().getAccessToken();
        assertEquals(access, MainApplication.getOauthToken());
        assertEquals(login.body().getRefreshToken(), MainApplication.getRefreshToken());
        // The expiry is in seconds, so it is compared with the current time divided by 1000.
        assertTrue(MainApplication.getTokenExpiresAt() > System.currentTimeMillis() / 1000);
        assertEquals("Bearer " + access, RequestHeaders.getHeaders().get("Authorization"));
        assertEquals(7, MainApplication.getCurrentUserId());

        // The first refresh token is kept to try it again after it has been used.
        String usedRefresh = MainApplication.getRefreshToken();
        Response<OAuth> refreshed = AuthRequests.refreshAccessToken(usedRefresh);
        assertTrue(refreshed.isSuccessful());
        assertNotEquals(access, MainApplication.getOauthToken());
        assertEquals("Bearer " + MainApplication.getOauthToken(), RequestHeaders.getHeaders().get("Authorization"));

        // A refresh token works once; a second use is refused and changes nothing.
        String current = MainApplication.getOauthToken();
        assertFalse(AuthRequests.refreshAccessToken(usedRefresh).isSuccessful());
        assertEquals(current, MainApplication.getOauthToken());
    }

    @Test
    public void wrongPasswordLeavesNoSession() throws Exception {
        Response<OAuth> login = AuthRequests.loginWithPassword("ana@example.com", "wrong");
        // Nothing is stored: no token, no header, and the current user id stays 0.
        assertEquals(401, login.code());
        assertNull(MainApplication.getOauthToken());
        assertNull(RequestHeaders.getHeaders().get("Authorization"));
        assertEquals(0, MainApplication.getCurrentUserId());
    }

    @Test
    public void ownDataNeedsTheUsersTokenAndNoAnswerCarriesAPassword() throws Exception {
        TestBackend.put(RuntimeEnvironment.getApplication(), "users/8", "{\"id\":8,\"email\":\"ben@example.com\",\"password\":\"other\"}");
        TestBackend.put(RuntimeEnvironment.getApplication(), "users/7/purchase_orders/71", "{\"id\":\"71\",\"user_id\":7}");
        TestBackend.put(RuntimeEnvironment.getApplication(), "carts/72", "{\"id\":72,\"user_id\":7}");
        SoltatorGoRestInterface api = RestClient.getInstance().restGoApi;
        // Without any token, user 7's orders and cart are refused.
        assertEquals(401, api.getPurchaseOrders(7, 0, 10).execute().code());
        assertEquals(401, api.getCart(72).execute().code());

        AuthRequests.loginWithPassword("ben@example.com", "other");
        // Signed in as user 8, user 7's data is still refused.
        assertEquals(401, api.getPurchaseOrders(7, 0, 10).execute().code());
        assertEquals(401, api.getCart(72).execute().code());

        AuthRequests.loginWithPassword("ana@example.com", "s3cret");
        assertEquals(1, api.getPurchaseOrders(7, 0, 10).execute().body().size());
        assertEquals(72, api.getCart(72).execute().body().id);
        // A cart that names no user is no one's.
        TestBackend.put(RuntimeEnvironment.getApplication(), "carts/73", "{\"id\":73}");
        assertEquals(401, api.getCart(73).execute().code());
        // A plain OkHttp call without the app's headers reads user 7's record, whose body names
        // the email but not the password.
        String user = new OkHttpClient().newCall(new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "users/7").build()).execute().body().string();
        assertTrue(user.contains("ana@example.com"));
        assertFalse(user.contains("s3cret"));
    }
}
