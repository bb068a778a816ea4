/*
 * Stateless dialog button handler that dismisses the dialog on any button; the restriction alert
 * uses its shared INSTANCE as the OK action.
 */
package com.fenvetro.dxmarket.client.ui.feed.watchlist;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
