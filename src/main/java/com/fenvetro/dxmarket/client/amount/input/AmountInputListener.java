/*
 * Callbacks an AmountInput sends: each recomputed value and each change of input state.
 */
package com.fenvetro.dxmarket.client.amount.input;

public interface AmountInputListener {
    void onValueChanged(long value);
    void onInputChanged(AmountInput uiInputModel);
}
