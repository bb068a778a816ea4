/*
 * Action over a SessionLO subscription that sends that subscription's current request with a fixed
 * sort order applied.
 */
package com.fenvetro.dxmarket.client.orderlist;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.ContextualAction;
import com.fenvetro.dxmarket.client.live.SessionLO;
import com.fenvetro.dxmarket.model.reports.request.OrderListRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class ParameterizedOrderList extends ContextualAction {
    /**
     * Given at construction and set on every request this action builds.
     */
    private int sortOrder;

    public ParameterizedOrderList(ActionContext parent, LiveObjectListener listener, int sortOrder) {
        super(parent, listener);
        this.sortOrder = sortOrder;
    }

    @Override
    protected DataSubscription createTask(String key, DataRegistry registry) {
        // Reuses the SessionLO registered under the key, creating one only if none exists.
        return SessionLO.getOrCreate(key, registry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription liveObject) {
        // The current request must be an OrderListRequest; the sort order is set on it directly
        // and it is returned as the change.
        OrderListRequest result = (OrderListRequest)liveObject.getCurrentRequest();
        result.setSortOrder(sortOrder);
        return result;
    }
}
