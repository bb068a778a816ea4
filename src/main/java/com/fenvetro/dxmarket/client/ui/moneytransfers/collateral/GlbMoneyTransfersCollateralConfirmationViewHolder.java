/*
 * Confirmation view for a collateral transfer: when an update is a collateral amount, it picks the
 * deposit or withdrawal message, fills in the amount and shows the text through the base
 * confirmation holder.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.collateral;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.moneytransfers.GlbMoneyTransfersConfirmationViewHolder;
import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.Intrinsics;

public final class GlbMoneyTransfersCollateralConfirmationViewHolder extends GlbMoneyTransfersConfirmationViewHolder {
    public GlbMoneyTransfersCollateralConfirmationViewHolder(Context context, View view, EventListener eventListener) {
        super(context, view, eventListener);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(eventListener, "listener");
    }

    /**
     * Always returns null, and any update that is not a MoneyTransfersCollateralAmount is ignored.
     * isEnabled true selects the deposit message and false the withdrawal one; for example, an
     * enabled amount of 100 yields the deposit text with 100 inserted.
     */
    @Override
    protected Object convertUpdate(Object obj) {
        if (obj instanceof MoneyTransfersCollateralAmount) {
            MoneyTransfersCollateralAmount moneyTransfersCollateralAmount = (MoneyTransfersCollateralAmount) obj;
            String string = getString(moneyTransfersCollateralAmount.isEnabled() ? R.string.money_transfer_confirmation_message_deposit : R.string.money_transfer_confirmation_message_withdrawal, moneyTransfersCollateralAmount.getAmount());
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(if (updateObje…  }, updateObject.amount)");
            showConfirmation(string);
        }
        return null;
    }
}
