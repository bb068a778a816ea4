/*
 * Hosts the markets screen by supplying its title string and analytics screen type. It creates a
 * MarketsScreen controller from the fragment's context and empties its cache map once the view is
 * destroyed.
 */
package com.fenvetro.dxmarket.client.ui.feed.markets;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class MarketsFragment extends BaseScreenFragment {
    private HashMap cache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_markets;
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.markets;
        // The string is only the label used in the exception message; the check throws if
        // ScreenNames.markets is null.
        Intrinsics.checkExpressionValueIsNotNull(screenType, "GedikAnalyticsScreen.MARKETS");
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        Context context = getContext();
        // getContext() returns null when the fragment is not attached, so calling this before
        // attachment fails here instead of inside MarketsScreen.
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new MarketsScreen(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view.
        clearCache();
    }

    public void clearCache() {
        HashMap hashMap = this.cache;
        // With a null map clearing is a no-op rather than a crash.
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
