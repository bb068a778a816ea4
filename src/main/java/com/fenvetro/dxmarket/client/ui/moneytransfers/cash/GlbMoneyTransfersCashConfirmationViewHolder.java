/*
 * Turns a MoneyTransferDetails update into a formatted confirmation message and shows it through
 * the inherited confirmation view holder.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.moneytransfers.GlbMoneyTransfersConfirmationViewHolder;
import com.fenvetro.dxmobile.global.R;

public final class GlbMoneyTransfersCashConfirmationViewHolder extends GlbMoneyTransfersConfirmationViewHolder {

    public GlbMoneyTransfersCashConfirmationViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
    }

    @Override
    protected Object convertUpdate(Object updateObject) {
        // Update objects of any other type are ignored; the amount and the account fill the
        // string's two format arguments, in that order.
        if (updateObject instanceof MoneyTransferDetails) {
            MoneyTransferDetails details = (MoneyTransferDetails)updateObject;
            String text = getString(R.string.money_transfer_confirmation_message, details.getAmount(), details.getAccount());
            showConfirmation(text);
        }
        // Returns null for every input, whether or not a confirmation was shown.
        return null;
    }

}
