/*
 * Screen fragment for collateral transfers: it supplies the action-bar title, the analytics screen
 * type and, as its view controller, a new MoneyTransfersCollateralFragment built from the current
 * context.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;

import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class GlbMoneyTransfersCollateralFragment extends BaseScreenFragment {
    private HashMap _$_findViewCache;

    /**
     * Empties the view cache map if one exists; a null map is skipped.
     */
    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.ab_money_transfers_collateral;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass teardown, so the cache is dropped once the view is gone.
        clearCache();
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.moneyTransferCollateral;
        Intrinsics.checkExpressionValueIsNotNull(screenType, "GedikAnalyticsScreen.MONEY_TRANSFER_COLLATERAL");
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        // getContext returns null when the fragment is not attached, and the null check then
        // throws, so this call is only valid while attached.
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        return new MoneyTransfersCollateralFragment(context);
    }
}
