/*
 * Swaps the parent's confirmation flow for a plain AlertDialog and inherits the cancel-request
 * building unchanged. The positive button runs the OnceRunner callback, and the negative button
 * only closes the dialog. Because execute is overridden, the confirmation field is never set, so
 * dismissConfirmation does nothing for this class. The onDismissCallback is always null here as
 * well.
 */
package com.fenvetro.dxmarket.client.ui.order.actions;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.quote.details.FullScreenDataHolder;
import com.fenvetro.dxmarket.model.account.Account2;
import com.fenvetro.dxmarket.orderissue.Order;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.LiveObjectListener;
import com.fenvetro.mobtr.request.OnceRunner;

/**
 * Displays a confirmation dialog.
 */
public class OrderDiscardDialogAction extends OrderCancelAction{
    public OrderDiscardDialogAction(Context context, EventRegistry dispatcher,
            LiveObjectListener listener, Account2 account, Order orderType) {
        // Uses the five-argument constructor, so onDismissCallback stays null.
        super(context, dispatcher, listener, account, orderType);
    }

    @Override
    protected void execute(ChangeRequest result, final OnceRunner callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.cancel_order_title)
                .setMessage(R.string.cancel_order_message)
                .setPositiveButton(R.string.cancel_order_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming is the only way the cancel request proceeds.
                        callback.run();
                    }
                }).setNegativeButton(R.string.cancel_order_decline, null);
        // The dialog is shown through FullScreenDataHolder and registered as a blocker, with no
        // dismiss listener.
        getApplication().getDataStore().get(FullScreenDataHolder.class)
                .showAndRegisterAsBlocker(builder.create(), (DialogInterface.OnDismissListener) null);
    }
}
