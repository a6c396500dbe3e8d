package com.helpshift.support.search;

import java.text.Normalizer;
import java.util.regex.Pattern;

/** Decomposes text (NFKD) and drops Latin combining accents, so matching ignores them. */
public final class TextNormalizer {
    private static final Pattern ACCENTS = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    private TextNormalizer() {
    }

    public static String normalize(String text) {
        if (text == null) {
            return null;
        }
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFKD);
        return ACCENTS.matcher(decomposed).replaceAll("");
    }
}
