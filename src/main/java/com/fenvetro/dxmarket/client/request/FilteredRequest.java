/*
 * Action over an AlertsLO subscription that sends that subscription's current request with a
 * key-value filter and a flag mask applied, both fixed at construction.
 */
package com.fenvetro.dxmarket.client.request;

import com.fenvetro.dxmarket.client.actions.ActionContext;
import com.fenvetro.dxmarket.client.actions.BaseAction;
import com.fenvetro.dxmarket.client.live.AlertsLO;
import com.fenvetro.dxmarket.model.KeyValuesTO;
import com.fenvetro.dxmarket.model.alerts.FilterableRequest;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public class FilteredRequest extends BaseAction {
    /**
     * These defaults are always replaced by the constructor arguments.
     */
    private KeyValuesTO filter = KeyValuesTO.DEFAULT;
    private int flags = 0;

    public FilteredRequest(ActionContext parent, LiveObjectListener listener, KeyValuesTO filter, int i) {
        super(parent, listener);
        this.filter = filter;
        this.flags = i;
    }

    @Override
    protected DataSubscription createTask(String key, DataRegistry registry) {
        // Reuses the AlertsLO registered under the key, creating one only if none exists.
        return AlertsLO.getOrCreate(key, registry);
    }

    @Override
    protected ChangeRequest createResult(DataSubscription liveObject) {
        // The current request must be a FilterableRequest; it is updated in place with the stored
        // parameters and flags and then returned.
        FilterableRequest result = (FilterableRequest) liveObject.getCurrentRequest();
        result.setParameters(filter);
        result.setFlags(flags);
        return result;
    }
}
