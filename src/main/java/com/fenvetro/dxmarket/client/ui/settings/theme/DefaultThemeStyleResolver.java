package com.fenvetro.dxmarket.client.ui.settings.theme;

/**
 * A {@link ThemeStyleResolver} that resolves no style for any theme.
 */
public final class DefaultThemeStyleResolver implements ThemeStyleResolver {

    @Override
    public int resolveStyle(ThemeType theme) {
        // Android never assigns 0 as a resource id, so callers can read it as no style.
        return 0;
    }
}
