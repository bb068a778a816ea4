/*
 * Hosts the login screen. It builds a LoginScreenFragment as its view controller, shows the
 * ab_login title, refuses the back stack and empties its view cache once the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.auth.login;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment2;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class LoginFragment extends BaseScreenFragment2 {

    private HashMap _$_findViewCache;

    @Override
    protected BaseScreen newViewController() {
        Context context = getContext();
        return new LoginScreenFragment(context);
    }

    @Override
    public boolean isBackStackAllowed() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_login;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    public void clearViews() {
        // The null check is needed because the cache may not have been created.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
