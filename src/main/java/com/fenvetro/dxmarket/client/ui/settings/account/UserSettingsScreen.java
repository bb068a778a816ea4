/*
 * Fragment for user settings: it enables the drawer, supplies the title and analytics screen type,
 * and creates an AccountSettingsScreen as its view controller.
 */
package com.fenvetro.dxmarket.client.ui.settings.account;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * Fragment hosting the user settings screen.
 */
public final class UserSettingsScreen extends BaseScreenFragment {

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_user_settings;
    }

    @Override
    protected ScreenType getScreenType() {
        return ScreenNames.userSettings;
    }

    @Override
    protected BaseScreen newViewController() {
        // A new controller is built on each call, using the fragment's current context.
        return new AccountSettingsScreen(getContext());
    }

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }

    private HashMap cache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This runs after the superclass has torn the view down; clearCache does nothing while the
        // map is null.
        clearCache();
    }
}
