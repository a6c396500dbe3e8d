/*
 * Checks for four US states that the price agent band names the state stored in preferences, and
 * that Address maps each state code to its name and back.
 */
package com.soltator.android.marketsection.bands;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.android.soltator.MainApplication;
import com.android.soltator.databasemanager.othermodels.Address;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import soltator.web.app.TestBackend;

/** The price agent band names a US user's state, whose code it looks up in the state arrays. */
@RunWith(RobolectricTestRunner.class)
public class PriceAgentBandTest {

    @Test
    public void aUsUsersStateIsNamedAndTheAddressFormPairsNamesAndCodesTheSame() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The backend starts on the activity's application before the band is built.
        TestBackend.start(activity.getApplication());
        // Only the band's text is read, so its other two arguments are null.
        PriceAgentBand band = new PriceAgentBand(null, activity, null);
        for (String[] state : new String[][]{{"ny", "New York"}, {"al", "Alabama"}, {"wy", "Wyoming"}, {"dc", "District of Columbia"}}) {
            // Country and state are committed before each round, so "ny" must give "On sale in New
            // York" and map both ways.
            MainApplication.getPreferences().edit().putString("pref_key_country", "us").putString("pref_key_state", state[0]).commit();
            assertEquals("On sale in " + state[1], band.getUpdatedEveryText());
            assertEquals(state[0], Address.getStateCode(state[1], activity));
            assertEquals(state[1], Address.getStateName(state[0], activity));
        }
    }
}
