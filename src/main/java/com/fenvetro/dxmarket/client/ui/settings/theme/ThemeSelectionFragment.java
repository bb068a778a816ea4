/*
 * Fragment that inflates the theme selection layout, the same one whether or not it is being
 * recreated, and clears its view map when its view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.settings.theme;

import com.fenvetro.dxmarket.client.arch.ScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * Fragment hosting the theme selection screen.
 */
public final class ThemeSelectionFragment extends ScreenFragment {

    @Override
    public int getLayoutId(boolean forRecreation) {
        return R.layout.fragment_theme_selection;
    }

    @Override
    public void clearViewCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    private HashMap cache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
