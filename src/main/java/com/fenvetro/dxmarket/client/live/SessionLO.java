/*
 * Registry-backed subscription whose snapshot starts as a ReportDetailsResponse. getOrCreate
 * returns the instance registered under a name, or creates one with the public constructor and
 * registers it.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.session.details.ReportDetailsResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class SessionLO extends BaseSubscription {

    public SessionLO(String name) {
        this(name, new ReportDetailsResponse());
    }

    protected SessionLO(String name, ReportDetailsResponse to) {
        super(name, to);
    }

    public static SessionLO getOrCreate(String name, DataRegistry registry) {
        SessionLO lo = (SessionLO) registry.findSubscription(name);
        if (lo == null) {
            lo = new SessionLO(name);
            registry.register(lo);
        }
        return lo;
    }

}
