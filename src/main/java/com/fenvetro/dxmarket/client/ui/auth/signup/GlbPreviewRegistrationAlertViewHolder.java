/*
 * Shows a "preview registration completed" alert when the update equals dialogTag. The dialog has
 * a single OK button using ClickListener.INSTANCE and a DismissListener that clears the stored
 * dialog and notifies listeners. Every update, matching or not, is still passed to the superclass
 * afterwards.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmobile.global.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GlbPreviewRegistrationAlertViewHolder extends SimpleViewHolder {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Built from the class's canonical name, which makes the tag specific to this holder.
     */
    public static final String dialogTag = "SHOW_DIALOG_" + GlbPreviewRegistrationAlertViewHolder.class.getCanonicalName();
    private AlertDialog dialog;

    public GlbPreviewRegistrationAlertViewHolder(Context context, View view, EventListener listener) {
        super(context, view, listener);
    }


    /**
     * Static setter that DismissListener uses to set the dialog back to null.
     */
    public static final void setDialog(GlbPreviewRegistrationAlertViewHolder holder, AlertDialog dialog) {
        holder.dialog = dialog;
    }

    @Override
    protected Object convertUpdate(Object updateObject) {
        if (Intrinsics.areEqual(dialogTag, updateObject)) {
            AlertDialog.Builder builder = (new AlertDialog.Builder(getContext())).setTitle(R.string.preview_registration_completed_title).setMessage(R.string.preview_registration_completed_message).setPositiveButton(android.R.string.ok, ClickListener.INSTANCE);
            AlertDialog dialog = builder.create();
            dialog.setOnDismissListener(new DismissListener(dialog, this));
            // The holder keeps the open dialog until DismissListener clears it.
            this.dialog = dialog;
            if (dialog != null) {
                dialog.show();
            }
        }

        return super.convertUpdate(updateObject);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
