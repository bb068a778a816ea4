/*
 * Fragment for the contact-us screen. It reports the contact-us analytics screen type and the menu
 * title string, and it builds its view controller by creating a ContactUsViewHolderFactory from
 * the fragment's Context. When the view is destroyed, the superclass teardown runs first and the
 * view cache map is cleared afterwards.
 */
package com.fenvetro.dxmarket.client.ui.contactus;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class ContactUsFragment extends BaseScreenFragment {
    private HashMap _$_findViewCache;


    @Override
    protected ScreenType getScreenType() {
        ScreenType screen = ScreenNames.contactUs;
        Intrinsics.checkExpressionValueIsNotNull(screen, "GedikAnalyticsScreen.CONTACT_US");

        return screen;
    }

    @Override
    protected int getTitleRes() {
        return R.string.menu_contact_us;
    }

    @Override
    public BaseScreen newViewController() {
        // This needs an attached fragment, because createDelegate throws when getContext returns
        // null.
        return (BaseScreen) this.createDelegate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    public void clearCache() {
        // A null cache is skipped, so calling this before any lookup does nothing.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    protected ContactUsViewHolderFactory createDelegate() {
        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new ContactUsViewHolderFactory(context);
    }
}
