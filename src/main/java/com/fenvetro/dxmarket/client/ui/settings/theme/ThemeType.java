/*
 * Two themes, each with a numeric code and a title string resource; fromCode turns a stored code
 * back into a theme through the shared ThemeFactory.
 */
package com.fenvetro.dxmarket.client.ui.settings.theme;

import com.fenvetro.dxmobile.global.R;

public enum ThemeType {
    LIGHT(0, R.string.theme_light_title), DARK(1, R.string.theme_dark_title);

    /**
     * The only ThemeFactory instance created here, since its constructor is private.
     */
    public static final ThemeFactory companion = new ThemeFactory();

    private final int code;
    private final int nameResId;

    ThemeType(int code, int nameResId) {
        this.code = code;
        this.nameResId = nameResId;
    }

    public static final ThemeType fromCode(int code) {
        // For example, fromCode(1) gives DARK and fromCode(5) gives LIGHT.
        return ThemeType.companion.fromCode(code);
    }

    public final int getCode() {
        return code;
    }

    public final int getNameResId() {
        return nameResId;
    }

    public static final class ThemeFactory {

        private ThemeFactory() {
        }

        /**
         * Unknown codes fall back to {@link ThemeType#LIGHT}.
         */
        public final ThemeType fromCode(int code) {
            switch (code) {
                case 1:
                    return DARK;
                default:
                    return LIGHT;
            }
        }
    }
}
