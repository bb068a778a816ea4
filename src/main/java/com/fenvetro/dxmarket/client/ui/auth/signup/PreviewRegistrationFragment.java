/*
 * Hosts the preview registration screen. newViewController obtains a PreviewRegistrationFragment2
 * for the current context through createViewHolder. The fragment uses the ab_preview_registration
 * title and a divider, and empties its view cache when the view is destroyed.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class PreviewRegistrationFragment extends BaseScreenFragment {

    private HashMap _$_findViewCache;

    @Override
    protected boolean usesDivider() {
        return true;
    }

    @Override
    public BaseScreen newViewController() {
        // The PreviewRegistrationFragment2 from createViewHolder is returned as the BaseScreen
        // controller.
        return (BaseScreen) createViewHolder();
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_preview_registration;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    public void clearCache() {
        // The null check is needed because the cache may not have been created.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    protected PreviewRegistrationFragment2 createViewHolder() {
        Context context = getContext();
        return new PreviewRegistrationFragment2(context);
    }

}
