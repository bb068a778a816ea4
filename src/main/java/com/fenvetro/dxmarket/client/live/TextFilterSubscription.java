/*
 * Builds broker requests that carry a text query. setFilter stores the query and sends a request
 * at once, and shouldNotify resends the current query. saveToCache returns the snapshot as a
 * BrokerResponseTO.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.broker.BrokerRequestTO;
import com.fenvetro.dxmarket.broker.BrokerResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;

public class TextFilterSubscription extends BaseSubscription {

    private String filter;


    protected TextFilterSubscription(){
        super(null, null);
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        BrokerRequestTO request = (BrokerRequestTO) super.getCurrentRequest();
        request.setQuery(filter);
        return request;
    }


    public void setFilter(String filter){
        // Null becomes an empty string, so once setFilter has run, requests never carry a null
        // query.
        this.filter = filter != null ? filter : "";
        request(getCurrentRequest());
    }


    public BrokerResponseTO saveToCache(){
        return (BrokerResponseTO) getSnapshot();
    }


    public void shouldNotify() {
        request(getCurrentRequest());
    }

}
