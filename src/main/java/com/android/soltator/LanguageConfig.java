/*
 * Holds static lookup data for language and locale handling: the supported languages, constant
 * lists of country codes, device models, language ids and locale codes, and a map from each
 * language to its display-name string resource, filled once in the static initializer. The lists
 * come from Arrays.asList, so they are fixed-size: set works, but add or remove throws
 * UnsupportedOperationException, and languageCodes writes through to the LocaleCodes.codes array.
 */
package com.android.soltator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soltator.web.app.R;
import soltator.web.app.common.LocaleCodes;

/**
 * Encapsulating language and locale info for the app.
 * 
 *
 */
public final class LanguageConfig {
    /**
     * The supported languages.
     * 
     */
    public enum AppLanguage {
        /**
         * Fourteen constants; languageNames below has an entry for every one, so a constant added
         * here needs a matching put there or a lookup for it returns null.
         */
        EN, FR, DE, IT, PT, ES, TR, CA, RO, DA, JA, NL, ZH, RU
    }

    /**
     * List of country codes.
     */
    public static final List<String> countryCodes = Arrays.asList("us", "lr", "uk", "gb");
    /**
     * List of device models.
     */
    public static final List<String> deviceModels = Arrays.asList("GT-S5360", "GT-S6802", "GT-S5830C", "GT-S5830I",
            "DROID2", "GLOBAL", "XT557", "Desire HD", "GT-I9000", "ADR6350", "Mi-One Plus", "SGH-T989", "GT-I9001",
            "GT-S5570", "XT621", "GT-S6102B", "GT-S6102");
    /**
     * List of language id's.
     */
    public static final List<Integer> languageIds = Arrays.asList(3, 6, 7, 8, 9, 10, 11, 12, 14, 15, 16, 17, 18, 19);
    /**
     * List of locale codes.
     */
    public static final List<String> languageCodes = Arrays.asList(LocaleCodes.codes);
    /**
     * Map from the language to the string resource of its name.
     */
    public static final Map<LanguageConfig.AppLanguage, Integer> languageNames = new HashMap<LanguageConfig.AppLanguage, Integer>();

    // Initialize the map of language names
    static {
        // The map is a plain HashMap, so its iteration order does not follow the enum order; each
        // put pairs a language with its R.string id.
        languageNames.put(AppLanguage.EN, R.string.language_english);
        languageNames.put(AppLanguage.FR, R.string.language_french);
        languageNames.put(AppLanguage.DE, R.string.language_german);
        languageNames.put(AppLanguage.IT, R.string.language_italian);
        languageNames.put(AppLanguage.PT, R.string.language_portuguese);
        languageNames.put(AppLanguage.ES, R.string.language_spanish);
        languageNames.put(AppLanguage.CA, R.string.language_catalan);
        languageNames.put(AppLanguage.TR, R.string.language_turkish);
        languageNames.put(AppLanguage.RO, R.string.language_romanian);
        languageNames.put(AppLanguage.DA, R.string.language_danish);
        languageNames.put(AppLanguage.JA, R.string.language_japanese);
        languageNames.put(AppLanguage.NL, R.string.language_dutch);
        languageNames.put(AppLanguage.ZH, R.string.language_chinese);
        languageNames.put(AppLanguage.RU, R.string.language_russian);
    }
}
