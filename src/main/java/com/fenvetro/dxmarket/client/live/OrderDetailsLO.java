package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.history.orders.OrderDetailsRequest;
import com.fenvetro.mobtr.api.ChangeRequest;

public class OrderDetailsLO extends BaseTokenLO {
    private Instrument period;

    protected OrderDetailsLO() {
        super(null, null);
    }

    /**
     * A null period falls back to Instrument.DEFAULT. Toggle, sequence and token come from the base
     * class.
     */
    @Override
    public ChangeRequest getCurrentRequest() {
        OrderDetailsRequest detailsRequest = (OrderDetailsRequest) super.getCurrentRequest();
        detailsRequest.setInstrument(period == null ? Instrument.DEFAULT : period);
        return detailsRequest;
    }

    public void setPeriod(Instrument period) {
        this.period = period;
    }
}
