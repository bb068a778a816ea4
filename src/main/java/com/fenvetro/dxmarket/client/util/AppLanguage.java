/*
 * Maps persisted integer codes to a language choice, each with a display-name string resource and
 * a Locale.
 */
package com.fenvetro.dxmarket.client.util;

import com.fenvetro.dxmarket.library.R;

import java.util.Locale;

public enum AppLanguage {
    /**
     * Locale.getDefault() is read once, when the enum initializes, so later changes to the default
     * never reach SYSTEM.
     */
    SYSTEM(0, R.string.s_system_language, Locale.getDefault()),
    ENGLISH(1, R.string.s_english_language, Locale.ENGLISH),
    TURKISH(2, R.string.s_turkish_language, new Locale("tr", "TR"));

    /**
     * Any code other than 1 or 2, including 0, gives SYSTEM.
     */
    public static AppLanguage fromCode(int code) {
        switch (code) {
            case 2:
                return TURKISH;
            case 1:
                return ENGLISH;
            default:
                return SYSTEM;
        }
    }

    public int getCode() {
        return code;
    }

    public int getNameResId() {
        return nameResId;
    }

    public Locale getLocale() {
        return locale;
    }

    private final int code;
    private final int nameResId;
    private final Locale locale;

    AppLanguage(int code, int nameResId, Locale locale) {
        this.code = code;
        this.nameResId = nameResId;
        this.locale = locale;
    }
}
