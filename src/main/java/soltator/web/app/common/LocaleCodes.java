package soltator.web.app.common;

/**
 * The locale codes of the app's languages, in the order of LanguageConfig.AppLanguage.
 */
public final class LocaleCodes {

    public static final String[] codes = {"en", "fr", "de", "it", "pt", "es", "tr", "ca", "ro", "da", "ja", "nl", "zh", "ru"};

    private LocaleCodes() {
    }
}
