package com.fenvetro.dxmarket.client.util;

import android.content.DialogInterface;

/**
 * Clears the reference to the currently shown dialog once it is dismissed.
 */
final class DialogDismissListener implements DialogInterface.OnDismissListener {

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the reference on any dismiss, whichever dialog raised it.
        ViewUtils.currentDialog = null;
    }
}
