package com.soltator.android.locale;

import android.content.Context;
import android.content.res.Configuration;

import com.android.soltator.MainApplication;

/**
 * Gives screens the app's language rather than the device's.
 */
public final class ActivityRestarter {

    private ActivityRestarter() {
    }

    /**
     * A context whose resources use MainApplication.defaultLocale.
     */
    public static Context wrapContext(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(MainApplication.defaultLocale);
        return context.createConfigurationContext(configuration);
    }
}
