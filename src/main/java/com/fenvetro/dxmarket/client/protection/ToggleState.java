/*
 * Tracks one side's switch: the last parameter state received and a local on flag. updateValue
 * resets the flag from that state, and setEnabled changes it directly. Both refresh the host only
 * on a real change.
 */
package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.agreement2.BooleanParamStateTO;
import com.fenvetro.dxmarket.client.order.OrderContext;

public class ToggleState implements Toggle {
    private final OrderContext host;
    private BooleanParamStateTO value;
    private boolean enabled;

    public ToggleState(OrderContext host) {
        this.value = BooleanParamStateTO.EMPTY;
        this.host = host;
    }

    @Override
    public boolean isOn() {
        return this.enabled;
    }

    boolean updateValue(BooleanParamStateTO incoming) {
        // An equal incoming state is ignored, so a setEnabled choice survives repeated identical
        // updates.
        if (this.value.equals(incoming)) {
            return false;
        } else {
            this.value = incoming;
            this.enabled = incoming.isEnabled();
            this.host.refresh();
            return true;
        }
    }

    /**
     * Returns whether the flag changed.
     */
    public boolean setEnabled(boolean mode) {
        if (this.enabled != mode) {
            this.enabled = mode;
            this.host.refresh();
            return true;
        } else {
            return false;
        }
    }

    public boolean isPositive() {
        return this.value.isAvailable();
    }

    public boolean isNegative() {
        return this.value.isEditable();
    }
}
