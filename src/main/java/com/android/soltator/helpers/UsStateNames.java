package com.android.soltator.helpers;

import android.content.res.Resources;

import com.soltator.android.CoreApplication;
import com.soltator.android.R;

/** Full names of US states by their two-letter code. */
public final class UsStateNames {
    private UsStateNames() {
    }

    /** Returns the state's name for a code in any case, e.g. "ca"; an unknown code is returned as given. */
    public static String getStateName(String stateCode) {
        if (stateCode == null) {
            return null;
        }
        Resources resources = CoreApplication.getInstance().getResources();
        String[] codes = resources.getStringArray(R.array.us_state_codes);
        String[] names = resources.getStringArray(R.array.us_states);
        for (int i = 0; i < codes.length && i < names.length; i++) {
            if (codes[i].equalsIgnoreCase(stateCode)) {
                return names[i];
            }
        }
        return stateCode;
    }
}
