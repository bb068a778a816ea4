/*
 * Hosts the push-notification settings screen: it enables the navigation drawer, supplies the
 * title string and builds a PushSettingsFragment from its current context as the view controller.
 * When its view is destroyed it also clears viewCache, doing nothing if that map was never
 * created.
 */
package com.fenvetro.dxmarket.client.ui.settings.push;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class PushNotificationsFragment extends BaseScreenFragment {
    private HashMap viewCache;

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_push_notifications;
    }

    @Override
    protected BaseScreen newViewController() {
        Context context = this.getContext();
        // Fragment.getContext is null while the fragment is detached, so this call relies on the
        // base class invoking it only after attachment.
        return new PushSettingsFragment(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
