/*
 * Holds the alert status that filters the alert list, starting at ACTIVE, and announces changes
 * with a FILTER_CHANGED message that AlertsListFragment listens for.
 */
package com.fenvetro.dxmarket.client.ui.alert.list;

import com.fenvetro.dxmarket.alert.AlertStatus;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.conf.data.DataHolder;

public class AlertsListDataHolder extends DataHolder {
    private AlertStatus filter = AlertStatus.ACTIVE;

    public AlertsListDataHolder(DXMarketApplication application) {
        super(application);
    }

    public void setFilter(AlertStatus filter) {
        // A null filter is ignored and posts nothing. Any non-null value, even the current one, is
        // stored and posts FILTER_CHANGED.
        if (filter != null) {
            this.filter = filter;
            postMessage("FILTER_CHANGED");
        }
    }

    public AlertStatus getFilter() {
        return this.filter;
    }
}
