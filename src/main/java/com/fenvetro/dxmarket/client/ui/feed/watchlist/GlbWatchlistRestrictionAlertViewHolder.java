/*
 * Shows and hides a single restriction alert in response to update data. convertUpdate compares
 * the data with SHOW_ALERT_KEY and HIDE_ALERT_KEY. SHOW builds and shows an OK-only dialog, but
 * only when none is currently held. HIDE dismisses the held dialog, if any. The dismiss listener
 * clears the field, so any later SHOW creates a fresh dialog.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

public final class GlbWatchlistRestrictionAlertViewHolder extends SimpleViewHolder {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Both keys end with the canonical class name, which keeps them from matching other string
     * updates.
     */
    public static final String HIDE_ALERT_KEY = ("HIDE_RESTRICTION_ALERT_" + GlbWatchlistRestrictionAlertViewHolder.class.getCanonicalName());
    public static final String SHOW_ALERT_KEY = ("SHOW_RESTRICTION_ALERT_" + GlbWatchlistRestrictionAlertViewHolder.class.getCanonicalName());
    private AlertDialog dialog;

    public GlbWatchlistRestrictionAlertViewHolder(Context context, View view, EventListener listener) {

        super(context, view, listener);
    }

    @Override
    protected Object convertUpdate(Object data) {
        if (Intrinsics.areEqual(SHOW_ALERT_KEY, data)) {
            // A second SHOW while the dialog is open is ignored, so alerts never stack.
            if (this.dialog == null) {
                AlertDialog newDialog = new AlertDialog.Builder(getContext()).setPositiveButton(android.R.string.ok, DismissClickListener.INSTANCE).setMessage(R.string.restriction_dialog_message).create();
                newDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        // Runs for every dismissal, whether from the OK button, a HIDE update or
                        // cancelling the dialog.
                        dialog = null;
                    }
                });
                this.dialog = newDialog;
                if (newDialog != null) {
                    newDialog.show();
                }
            }
        } else if (Intrinsics.areEqual(HIDE_ALERT_KEY, data)) {
            AlertDialog alertDialog = this.dialog;
            if (alertDialog != null) {
                // HIDE with no open dialog does nothing.
                alertDialog.dismiss();
            }
        }
        // Returns null for every input, including both keys.
        return null;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
