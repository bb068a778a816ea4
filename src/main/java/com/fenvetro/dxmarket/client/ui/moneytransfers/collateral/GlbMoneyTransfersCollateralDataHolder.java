/*
 * Holds the TransferAmountModel that the collateral screen works with. The constructor builds it
 * once from the application's context factory and the live available-cash object taken from the
 * transport registry. The view holder reads it through getSettings to parse typed amounts and to
 * refill the amount field.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;
import com.fenvetro.dxmarket.client.actions.ContextFactory;
import com.fenvetro.dxmarket.client.live.MoneyTransfersCollateralAvailableCashLO;
import com.fenvetro.dxmarket.client.core.moneytransfers.collateral.TransferAmountModel;

import kotlin.jvm.internal.Intrinsics;

public final class GlbMoneyTransfersCollateralDataHolder extends DataHolder {

    private final TransferAmountModel settings;

    public GlbMoneyTransfersCollateralDataHolder(final DXMarketApplication application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        DXMarketApplication app = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(app, "app");
        ContextFactory contextFactory = app.getComponent().getContextFactory((Context) getApplication());
        DXMarketApplication registryApp = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(registryApp, "app");
        TransferAmountModel transferAmountModel = new TransferAmountModel(contextFactory,
                MoneyTransfersCollateralAvailableCashLO.get(registryApp.getTransportRegistry()));
        // The view holder's onShow reads this flag: while it is true, the slider starts on
        // WITHDRAW instead of DEPOSIT.
        transferAmountModel.setUseMaxLimit(true);
        this.settings = transferAmountModel;
    }

    public final TransferAmountModel getSettings() {
        return this.settings;
    }
}
