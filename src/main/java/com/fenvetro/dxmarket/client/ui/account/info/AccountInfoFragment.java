/*
 * Supplies the account information page to the shared screen fragment base class: its title
 * string, its analytics screen type and an AccountInfoScreen as the view controller. When the view
 * is destroyed it empties its view cache after the base class has run.
 */
package com.fenvetro.dxmarket.client.ui.account.info;

import android.content.Context;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class AccountInfoFragment extends BaseScreenFragment {
    private HashMap viewCache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_account;
    }

    /**
     * Builds a new screen on each call from the fragment's current context, so it only gives a
     * usable screen while the fragment is attached.
     */
    protected AccountInfoScreen createScreen() {
        Context context = this.getContext();
        return new AccountInfoScreen(context);
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.accountInfo;
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        return this.createScreen();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        // The cache may never have been created, so an absent map is treated as nothing to clear.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
}
