/*
 * Binds one stored instrument to OrderDetailsLO subscriptions: updateValue records the value and
 * reports whether it changed, attach pushes it into a subscription as its period, and detach
 * clears that period.
 */
package com.fenvetro.dxmarket.client.binding;

import com.fenvetro.dxmarket.client.live.OrderDetailsLO;
import com.fenvetro.dxmarket.client.sorted.model.LiveObjectHandler;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.mobtr.core.DataSubscription;

public class ValueBinder implements LiveObjectHandler {
    private Instrument value;

    private OrderDetailsLO toTargetView(DataSubscription source) {
        return (OrderDetailsLO) source;
    }

    /**
     * A non-null value equal to the stored one is rejected with false; any other value, null
     * included, replaces it and returns true.
     */
    public boolean updateValue(Instrument value) {
        if (value != null && value.equals(this.value)) {
            return false;
        }
        this.value = value;
        return true;
    }

    @Override
    public boolean accepts(DataSubscription instance) {
        // A null subscription is accepted, but attach and detach cast without a null check, so
        // they need a real OrderDetailsLO.
        return instance == null || instance instanceof OrderDetailsLO;
    }

    @Override
    public void detach(DataSubscription instance) {
        toTargetView(instance).setPeriod((Instrument) null);
    }

    @Override
    public void attach(DataSubscription instance) {
        toTargetView(instance).setPeriod(value);
    }
}
