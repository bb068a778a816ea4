package com.fenvetro.dxmarket.client.ui.settings.theme;

/**
 * Maps a theme to a style resource.
 */
public interface ThemeStyleResolver {

    /**
     * Implementations return a style resource id; 0 stands for no style.
     */
    int resolveStyle(ThemeType theme);
}
