/*
 * Stateless dialog button handler that only dismisses the dialog, so a single shared INSTANCE
 * serves every dialog.
 */
package com.fenvetro.dxmarket.client.ui.auth.signup;

import android.content.DialogInterface;

final class ClickListener implements DialogInterface.OnClickListener {
    public static final ClickListener INSTANCE = new ClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    ClickListener() {
    }
}
