package com.soltator.android.locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.android.soltator.LanguageConfig;
import com.android.soltator.MainApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Gives screens the app's language rather than the device's, and restarts the running screens
 * when the language changes.
 */
public final class ActivityRestarter {

    /** The preference that holds the code of the picked language. */
    private static final String LANGUAGE_KEY = "pref_key_language";
    /** The screens created and not yet destroyed. */
    private static final Set<Activity> runningScreens = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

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

    /** The language that the app uses, or null when it is none of LanguageConfig's. */
    public static LanguageConfig.AppLanguage getLanguage() {
        int index = LanguageConfig.languageCodes.indexOf(MainApplication.defaultLocale.getLanguage());
        return index < 0 ? null : LanguageConfig.AppLanguage.values()[index];
    }

    /** At start: the stored language, if one was picked, becomes the app's. */
    public static void applyStoredLanguage() {
        String code = MainApplication.getWineListPreferences().getString(LANGUAGE_KEY, null);
        if (code != null) {
            setLocale(new Locale(code));
        }
    }

    /** Stores the language, makes it the app's for texts, dates and prices, and restarts the screens. */
    public static void changeLanguage(LanguageConfig.AppLanguage language) {
        String code = LanguageConfig.languageCodes.get(language.ordinal());
        MainApplication.getWineListPreferences().edit().putString(LANGUAGE_KEY, code).apply();
        setLocale(new Locale(code));
        for (Activity screen : new ArrayList<>(runningScreens)) {
            if (!screen.isFinishing()) {
                screen.recreate();
            }
        }
    }

    private static void setLocale(Locale locale) {
        MainApplication.defaultLocale = locale;
        MainApplication.fallbackLocale = locale;
    }

    public static void onScreenCreated(Activity screen) {
        runningScreens.add(screen);
    }

    public static void onScreenDestroyed(Activity screen) {
        runningScreens.remove(screen);
    }
}
