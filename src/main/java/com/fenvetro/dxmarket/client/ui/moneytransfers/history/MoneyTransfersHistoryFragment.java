/*
 * History screen fragment that supplies the title string and the ScreenNames type, and builds its
 * view controller as a MoneyTransfersHistoryFragment2 from the fragment's context.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.history;

import android.content.Context;

import com.fenvetro.dxmarket.client.analytics2.ScreenNames;
import com.fenvetro.dxmarket.client.messaging.model.ScreenType;
import com.fenvetro.dxmarket.client.ui.generic.screen2.BaseScreen;
import com.fenvetro.dxmarket.client.ui.generic.screen.BaseScreenFragment;
import com.fenvetro.dxmobile.global.R;

import java.util.HashMap;

public final class MoneyTransfersHistoryFragment extends BaseScreenFragment {
    private HashMap viewCache;

    @Override
    protected int getTitleResId() {
        return R.string.ab_money_transfers_history;
    }

    @Override
    protected ScreenType getScreenType() {
        ScreenType moneyTransfersHistory = ScreenNames.moneyTransfersHistory;
        return moneyTransfersHistory;
    }

    @Override
    protected BaseScreen newViewController() {
        // Each call builds a new controller through createPresenter.
        return this.createPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view cache is emptied after the base class tears down the view; clearCache does
        // nothing while the map is null.
        this.clearCache();
    }

    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    protected MoneyTransfersHistoryFragment2 createPresenter() {
        // Fragment.getContext returns null while the fragment is not attached.
        Context context = this.getContext();
        return new MoneyTransfersHistoryFragment2(context);
    }
}
