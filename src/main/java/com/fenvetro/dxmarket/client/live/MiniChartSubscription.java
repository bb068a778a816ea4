/*
 * Shares one mini-chart subscription per id, defaulting to "MiniChart", with a MiniChartResponse
 * as its snapshot. updateSeries replaces the points, overlays and timeframe together and
 * immediately sends a request. getCurrentRequest copies those three fields, plus a fixed count of
 * 28, into the parent's request.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.model.Metrics;
import com.fenvetro.dxmarket.model.quotes.MiniChartRequest;
import com.fenvetro.dxmarket.model.quotes.MiniChartResponse;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.UpdateResponse;
import com.fenvetro.mobtr.core.DataRegistry;

public class MiniChartSubscription extends DependentLO {
    
    /**
     * Starts empty and is only replaced as a whole by updateSeries; this class never edits it in
     * place.
     */
    protected ElementList points      = new ElementList();
    private ElementList overlays    = new ElementList();
    /**
     * Metrics.DEFAULT until updateSeries supplies another timeframe.
     */
    private Metrics      timeframe   = Metrics.DEFAULT;

   
    protected MiniChartSubscription(String subscriptionId) {
        this(subscriptionId, new MiniChartResponse());
    }
    
    
    protected MiniChartSubscription(String subscriptionId, UpdateResponse snapshot){
        super(subscriptionId,snapshot);
    }

    
   public static MiniChartSubscription getInstance(DataRegistry dataRegistry) {
        return getInstance(dataRegistry, "MiniChart");
    }
    
    
    public static MiniChartSubscription getInstance(
        DataRegistry dataRegistry, String subscriptionId) {
        
        MiniChartSubscription subscription =
            (MiniChartSubscription) dataRegistry.findSubscription(subscriptionId);
        
        if (subscription == null) {
            subscription = new MiniChartSubscription(subscriptionId);
            dataRegistry.register(subscription);
        }
        
        return subscription;
    }
    

    @Override
    public synchronized ChangeRequest getCurrentRequest(){
        MiniChartRequest request = (MiniChartRequest) super.getCurrentRequest();
        request.setPoints(points);
        request.setOverlays(overlays);
        request.setTimeframe(timeframe);
        // Every request asks for a count of 28, whatever the points or timeframe.
        request.setCount(28);
        return request;
    }

    
    /**
     * All three fields are assigned before the request is built, so the request sent here reflects
     * the whole update. Null arguments are stored as given.
     */
    public void updateSeries(ElementList points, ElementList overlays, Metrics timeframe){
        this.points    = points;
        this.overlays  = overlays;
        this.timeframe = timeframe;

        request(getCurrentRequest());
    }
    
}
