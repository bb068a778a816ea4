/*
 * Time changes reach the order as onOpen and text changes as onUpdate, each passed the trailing
 * state the listener was built with.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

/**
 * Forwards editor changes of a {@link TrailingOrderState} to its order.
 */
class SimpleValueListener implements PriceListener {

    private TrailingOrderState state;

    public SimpleValueListener(TrailingOrderState state) {
        this.state = state;
    }

    @Override
    public void onTimeChanged(long time) {
        state.getOrder().start().onOpen(state);
    }

    @Override
    public void onTextChanged(String text) {
        state.getOrder().start().onUpdate(state);
    }
}
