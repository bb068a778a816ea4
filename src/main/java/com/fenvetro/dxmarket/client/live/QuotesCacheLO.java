/*
 * Quotes-cache subscription built on DependentLO. Its request is sent when the first observer is
 * added, and computeRequest keeps returning the current request while any observer is present.
 * Each getCurrentRequest call sets the dummy field to the constant "a" on the request from the
 * base class. getDefault uses the fixed name "QuotesCache".
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.quotes.QuotesCacheRequestTO;
import com.fenvetro.dxmarket.quotes.QuotesCacheResponseTO;
import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.core.DataRegistry;

public class QuotesCacheLO extends DependentLO {

    private QuotesCacheLO(String name) {
        super(name, new QuotesCacheResponseTO());
    }

    public static QuotesCacheLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "QuotesCache");
    }

    public static QuotesCacheLO getOrCreate(DataRegistry registry, String name) {
        QuotesCacheLO result = (QuotesCacheLO) registry.findSubscription(name);
        if (result == null) {
            result = new QuotesCacheLO(name);
            registry.register(result);
        }
        return result;
    }

    @Override
    public ChangeRequest getCurrentRequest() {
        QuotesCacheRequestTO quotesCacheRequestTO = (QuotesCacheRequestTO) super.getCurrentRequest();
        quotesCacheRequestTO.setDummy("a");
        return quotesCacheRequestTO;
    }

}
