/*
 * Fragment for the language screen: it supplies the title resource and the divider flag, builds a
 * LanguageScreen from its context as the view controller, and clears its cache map once the view
 * is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.settings.language;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class LanguageFragment extends BaseScreenFragment {
    protected boolean usesDivider() {
        return true;
    }

    protected int getTitleRes() {
        return R.string.ab_language;
    }

    protected BaseScreen newViewController() {
        return (BaseScreen) (new LanguageScreen(this.getContext()));
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    private HashMap cache;

    /**
     * The null check lets this run safely before the map has been created.
     */
    public void clearCache() {
        if (cache != null) cache.clear();
    }
}
