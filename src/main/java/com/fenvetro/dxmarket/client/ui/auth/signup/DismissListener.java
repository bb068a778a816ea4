/*
 * When a dialog is dismissed, clears the holder's stored dialog and dispatches a FragmentEvent for
 * that dialog, with the flag true, to the holder's listeners.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent;

final class DismissListener implements DialogInterface.OnDismissListener {
    final AlertDialog dialog;
    final GlbPreviewRegistrationAlertViewHolder holder;


    @Override
    public final void onDismiss(DialogInterface it) {
        // Cleared before dispatching, so the holder no longer refers to the closed dialog.
        GlbPreviewRegistrationAlertViewHolder.setDialog(holder, (AlertDialog) null);
        holder.getListeners().dispatch(new FragmentEvent(dialog, true));
    }

    DismissListener(AlertDialog dialog, GlbPreviewRegistrationAlertViewHolder holder) {
        this.dialog = dialog;
        this.holder = holder;
    }
}
