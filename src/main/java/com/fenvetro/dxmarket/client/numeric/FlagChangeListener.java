/*
 * Reports a state's editor changes to its order: a new time goes out as onFill and changed text as
 * onReject, each passed the state itself.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

class FlagChangeListener implements PriceListener {

    private final OrderStateBase state;

    public FlagChangeListener(OrderStateBase state) {
        this.state = state;
    }

    @Override
    public void onTimeChanged(long time) {
        state.getOrder().start().onFill(state);
    }

    @Override
    public void onTextChanged(String text) {
        state.getOrder().start().onReject(state);
    }
}
