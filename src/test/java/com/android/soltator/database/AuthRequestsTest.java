package com.android.soltator.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.soltator.MainApplication;
import com.android.soltator.restmanager.jsonModels.OAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import soltator.web.app.TestBackend;

/** Sign-in against the replacement backend: tokens land in the preferences and the headers. */
@RunWith(RobolectricTestRunner.class)
public class AuthRequestsTest {

    @Before
    public void startBackend() throws Exception {
        TestBackend.start(RuntimeEnvironment.getApplication());
        TestBackend.put(RuntimeEnvironment.getApplication(), "users/7",
                "{\"id\":7,\"email\":\"ana@example.com\",\"password\":\"s3cret\"}");
        RequestHeaders.getHeaders().clear();
    }

    @Test
    public void passwordLoginStoresTokensAndRefreshRotatesThem() throws Exception {
        Response<OAuth> login = AuthRequests.loginWithPassword("ana@example.com", "s3cret");
        assertTrue(login.isSuccessful());
        String access = login.body().getAccessToken();
        assertEquals(access, MainApplication.getOauthToken());
        assertEquals(login.body().getRefreshToken(), MainApplication.getRefreshToken());
        assertTrue(MainApplication.getTokenExpiresAt() > System.currentTimeMillis() / 1000);
        assertEquals("Bearer " + access, RequestHeaders.getHeaders().get("Authorization"));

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
        assertEquals(401, login.code());
        assertNull(MainApplication.getOauthToken());
        assertNull(RequestHeaders.getHeaders().get("Authorization"));
    }
}
