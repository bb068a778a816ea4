/*
 * Quantity time changes are sent to the order's onCancel and quantity text changes to onFill, each
 * passed the owning dual-input field.
 */
package com.fenvetro.dxmarket.client.numeric;

import com.fenvetro.dxmarket.client.numeric.listener.PriceListener;

/**
 * Listens to changes in the quantity editor.
 */
class SecondaryListener implements PriceListener {

    private DualInputField field;

    public SecondaryListener(DualInputField field) {
        this.field = field;
    }

    @Override
    public void onTimeChanged(long time) {
        field.getOrder().start().onCancel(field);
    }

    @Override
    public void onTextChanged(String text) {
        field.getOrder().start().onFill(field);
    }
}
