/*
 * Registry-backed subscription whose snapshot starts as a ReportResponse. getOrCreate reuses or
 * registers the instance for a name, and getReportRequest returns the current request cast to
 * ReportRequest.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.report.ReportRequest;
import com.fenvetro.dxmarket.model.report.ReportResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class ReportLO extends BaseSubscription {

    private ReportLO(String name) {
        super(name, new ReportResponse());
    }

    public static ReportLO getOrCreate(DataRegistry registry, String name) {
        ReportLO result = (ReportLO) registry.findSubscription(name);
        if (result == null) {
            result = new ReportLO(name);
            registry.register(result);
        }
        return result;
    }

    public ReportRequest getReportRequest() {
        return (ReportRequest) getCurrentRequest();
    }

}
