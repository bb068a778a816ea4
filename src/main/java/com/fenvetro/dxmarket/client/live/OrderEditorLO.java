/*
 * Registry-backed subscription whose snapshot starts as an OrderEditorResponse. getDefault uses
 * the fixed name "OrderEditor", getOrCreate reuses or registers the instance for any name, and
 * getOrderEditorRequest returns the current request cast to OrderEditorRequest. The protected
 * constructor lets a subclass supply its own initial response object.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.agreement2.OrderEditorRequest;
import com.fenvetro.dxmarket.agreement2.OrderEditorResponse;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class OrderEditorLO extends BaseSubscription {

    public OrderEditorLO(String name) {
        this(name, new OrderEditorResponse());
    }

    protected OrderEditorLO(String name, UpdateResponse to) {
        super(name, to);
    }

    public static OrderEditorLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "OrderEditor");
    }

    public static OrderEditorLO getOrCreate(DataRegistry registry, String name) {
        OrderEditorLO lo = (OrderEditorLO) registry.findSubscription(name);
        if (lo == null) {
            lo = new OrderEditorLO(name);
            registry.register(lo);
        }
        return lo;
    }

    public OrderEditorRequest getOrderEditorRequest() {
        return (OrderEditorRequest) getCurrentRequest();
    }

}
