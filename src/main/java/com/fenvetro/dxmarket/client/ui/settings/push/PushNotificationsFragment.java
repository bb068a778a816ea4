package com.fenvetro.dxmarket.client.ui.settings.push;

import android.content.Context;

import com.fenvetro.dxmarket.client.ui.generic.controller.ViewController;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

/**
 * Screen wrapper for push notification settings. The title and back button are fixed, and the
 * content comes from the controller built below.
 */
public final class PushNotificationsFragment extends BaseScreenFragment {
    private HashMap viewCache;

    @Override
    protected boolean isBackButtonEnabled() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.ab_push_notifications;
    }

    @Override
    protected ViewController createViewController() {
        Context context = this.getContext();
        return new PushSettingsFragment(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void clearCache() {
        // viewCache may never have been created, and clearing is then a no-op.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }
}
