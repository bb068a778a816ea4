/*
 * The screen fragment for cash money transfers: it reports its analytics screen type and its
 * title, and builds a MoneyTransfersCashFragment2 from the current context as its view controller.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;

import java.util.HashMap;

public final class MoneyTransfersCashFragment extends BaseScreenFragment {

    protected MoneyTransfersCashFragment2 createPresenter() {
        // Fragment.getContext returns null when the fragment is not attached, and that value is
        // passed on unchanged.
        Context context = getContext();
        return new MoneyTransfersCashFragment2(context);
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType screenType = ScreenNames.moneyTransferCash;
        return screenType;
    }

    @Override
    protected BaseScreen newViewController() {
        return createPresenter();
    }

    public void clearCache() {
        // The cache may be null, so it is cleared only when present; onDestroyView calls this
        // after the superclass has torn down the view.
        HashMap hashmap = viewCache;
        if (hashmap != null) {
            hashmap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    protected int getTitleResId() {
        return com.fenvetro.dxmobile.global.R.string.ab_money_transfers_cash;
    }


    private HashMap viewCache;
}
