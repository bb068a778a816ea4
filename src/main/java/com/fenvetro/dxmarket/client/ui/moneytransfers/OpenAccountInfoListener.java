/*
 * Click handler that asks the result holder's listeners to open the account info screen.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers;

import android.view.View;
import android.widget.Button;

import com.fenvetro.dxmarket.client.ui.generic.activity.GlbScreen;
import com.fenvetro.dxmarket.client.ui.generic.event.ValueEvent;

final class OpenAccountInfoListener implements View.OnClickListener {
    final Button button;
    final GlbResultViewHolder holder;

    OpenAccountInfoListener(
            Button button,
            GlbResultViewHolder holder) {
        this.button = button;
        this.holder = holder;
    }

    final public void onClick(View view) {
        // The event's source is the button, whereas the holder's other listeners use the holder
        // itself as the source.
        holder.getListeners().dispatch(new ValueEvent(button, GlbScreen.ACCOUNT_INFO.getIndex()));
    }
}
