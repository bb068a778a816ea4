/*
 * Registry-backed subscription whose snapshot starts as an empty AlertsResponse. Because the
 * constructor is private, instances come only from getOrCreate, which reuses the one already
 * registered under a name or registers a new one.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.alert.AlertsResponse;
import com.fenvetro.mobtr.core.DataRegistry;
import com.fenvetro.mobtr.core.DataSubscription;

public class AlertsLO extends DataSubscription {

    private AlertsLO(String name) {
        super(name, new AlertsResponse());
    }

    public static AlertsLO getOrCreate(String name, DataRegistry registry) {
        AlertsLO alertsLO = (AlertsLO) registry.findSubscription(name);
        if (alertsLO == null) {
            alertsLO = new AlertsLO(name);
            registry.register(alertsLO);
        }
        return alertsLO;
    }
}
