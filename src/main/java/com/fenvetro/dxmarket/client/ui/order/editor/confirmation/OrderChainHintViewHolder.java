/*
 * Extends the order confirmation view with a chain hint text and a divider line, which are visible
 * only when the confirmed order is a chain order. The constructor resolves both views up front and
 * fails immediately if either is missing or has the wrong type. bind first lets the base class
 * fill its own fields and then toggles the two chain views.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.confirmation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmobile.global.R;

public final class OrderChainHintViewHolder extends OrderConfirmationView {
    private final View chainHintLine;
    private final TextView chainHintView;
    private final ValueFormatter formatter;

    public OrderChainHintViewHolder(View view, LifecycleOwner lifecycleOwner, String screenToken, ValueFormatter formatter) {
        super(view, lifecycleOwner, screenToken, formatter);
        this.formatter = formatter;
        // Each lookup has three outcomes: the expected type is stored, null throws a "View not
        // found!" error that names the id's resource name, and any other type throws with the
        // found class name.
        View findViewById = view.findViewById(R.id.confirmation_chain_hint);
        if (findViewById instanceof TextView) {
            this.chainHintView = (TextView) findViewById;
            findViewById = view.findViewById(R.id.confirmation_chain_hint_line);
            // Any non-null result passes this check, so only a null lookup reaches the error
            // branches.
            if (findViewById instanceof View) {
                this.chainHintLine = findViewById;
                return;
            } else if (findViewById == null) {
                Context context = view.getContext();
                throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.confirmation_chain_hint_line));
            } else {
                throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
            }
        } else if (findViewById == null) {
            Context context = view.getContext();
            throw new RuntimeException("View not found! " + context.getResources().getResourceName(R.id.confirmation_chain_hint));
        } else {
            throw new RuntimeException("Wrong id. Found: " + findViewById.getClass().getCanonicalName());
        }
    }

    @Override
    public void bind(OrderConfirmationInfo desc) {
        // The base bind runs first so shared confirmation fields are filled before the
        // chain-specific visibility is applied.
        super.bind(desc);
        // The hint and its line are shown only for chain orders.
        boolean isChain = desc.getOrderType() == OrderConfirmationInfo.OrderType.CHAIN;
        // Both views follow the same isChain flag; for non-chain orders they are set to gone
        // rather than only hidden.
        ViewAnimationsKt.setVisibleOrGone((View) this.chainHintView, isChain, false, null, null);
        ViewAnimationsKt.setVisibleOrGone(this.chainHintLine, isChain, false, null, null);
    }
}
