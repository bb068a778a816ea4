/*
 * Shows a single modal confirmation dialog and reports the user's choice as a confirmation event
 * to the holder's listeners. The dialog field tracks the open dialog: it is set when the dialog is
 * built and cleared by the dismiss listener, which lets a later call show a new one. Hiding the
 * holder dismisses any open dialog.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

public abstract class GlbMoneyTransfersConfirmationViewHolder extends SimpleViewHolder {

    /**
     * Non-null only while a dialog built by showConfirmation has not yet been dismissed.
     */
    private AlertDialog dialog;

    public GlbMoneyTransfersConfirmationViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Dismissing fires the dismiss listener, which also clears the field.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected final void showConfirmation(final String message) {
        // A second call while a dialog is open is ignored, so dialogs never stack.
        if (dialog != null) {
            return;
        }
        dialog =
                new AlertDialog.Builder(new ContextThemeWrapper(getContext(), R.style.AlertDialogCustom))
                        .setMessage(message)
                        .setPositiveButton(R.string.money_transfer_confirm,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        // The event is dispatched before the dialog closes;
                                        // AlertDialog dismisses itself after a button click, which
                                        // then clears the field.
                                        getListeners().dispatch(new ConfirmationEvent(GlbMoneyTransfersConfirmationViewHolder.this, true));
                                    }
                                })
                        .setNegativeButton(R.string.money_transfer_cancel,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        getListeners().dispatch(new ConfirmationEvent(GlbMoneyTransfersConfirmationViewHolder.this, false));
                                        dialog.dismiss();
                                    }
                                })
                        .setCancelable(false)
                        .create();
        if (dialog != null) {
            // Clearing the reference here covers every way the dialog can close, including onHide.
            dialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialogInterface) {
                            AlertDialog dialog = GlbMoneyTransfersConfirmationViewHolder.this.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                                GlbMoneyTransfersConfirmationViewHolder.this.dialog = null;
                            }
                        }
                    });
        }
        if (dialog != null) {
            dialog.show();
        }
    }
}
