/*
 * Value holder pairing a language code with the name to display for it. Both strings are set once
 * in the constructor and are only read after that.
 */
package org.garrivel.android.tvlab.tv.guide.domain.model;

/**
 * Immutable language option: a language code and its display name.
 */
public class TvGuideLanguageOption {
    private final String languageCode;
    private final String languageName;

    public TvGuideLanguageOption(final String languageCode, final String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
