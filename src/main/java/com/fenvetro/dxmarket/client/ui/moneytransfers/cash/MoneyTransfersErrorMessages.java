/*
 * Supplies validation error strings from Android resources through a context holder that can be
 * set after construction. When there is no holder or no context, every message falls back to an
 * empty string.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash;

import android.content.Context;

import com.fenvetro.dxmarket.client.moneytransfers.form.ValidationMessages;
import com.fenvetro.dxmarket.client.ui.notification.ContextHolder;
import com.fenvetro.dxmobile.global.R;

import java.util.Arrays;

public final class MoneyTransfersErrorMessages implements ValidationMessages {

    public MoneyTransfersErrorMessages(ContextHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * The args are copied into a new array and passed as format arguments; a null holder, a null
     * context or a null result all return an empty string.
     */
    private final String getString(int id, String... args) {
        Context context;
        ContextHolder contextHolder = contextProvider;
        if (contextHolder != null && (context = contextHolder.getContext()) != null) {
            String string = context.getString(id, Arrays.copyOf(args, args.length));
            if (string != null) {
                return string;
            }
        }
        return "";
    }

    public final void setContextProvider(ContextHolder contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public String checkField(String maxValue) {
        return getString(R.string.money_transfers_amount_less_error, new String[0]);
    }

    @Override
    public String getInvalidMessage() {
        return getString(R.string.money_transfers_iban_error, new String[0]);
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.money_transfers_required_error, new String[0]);
    }

    /**
     * This is the only message built from its argument: the minimum value fills the resource's
     * placeholder.
     */
    @Override
    public String validate(String minValue) {
        return getString(R.string.money_transfers_amount_should_be_greater_error, minValue);
    }

    /**
     * Leaves the holder null until setContextProvider is called, as the repository does in init.
     */
    public MoneyTransfersErrorMessages() {
        this(null);
    }


    private ContextHolder contextProvider;
}
