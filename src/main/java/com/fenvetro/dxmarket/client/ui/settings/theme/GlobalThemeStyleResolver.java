package com.fenvetro.dxmarket.client.ui.settings.theme;

import com.fenvetro.dxmobile.global.R;

/**
 * A {@link ThemeStyleResolver} which resolves a theme to the global app style.
 */
public final class GlobalThemeStyleResolver implements ThemeStyleResolver {

    @Override
    public int resolveStyle(ThemeType theme) {
        switch (theme) {
            case DARK: return R.style.GlobalThemeDark;
            // LIGHT, and any theme without its own case, falls back to the light global style.
            default: return R.style.GlobalTheme;
        }
    }
}
