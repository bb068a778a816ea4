/*
 * Keeps a list of per-quote detail requests and sends them together as one
 * MultiQuoteDetailsRequest. addQuote, and removeQuote when it finds the key, both rebuild the
 * request through buildDetailsRequest and send it immediately. Each build clones the stored
 * requests and appends extraQuote last. findByKey reads answers back from the current
 * MultiQuoteDetailsResponseTO snapshot.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsResponseTO;
import com.fenvetro.dxmarket.quotes.QuoteDetailsRequest;
import com.fenvetro.dxmarket.quotes.QuoteSnapshot;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.core.DataRegistry;

public class MultiQuoteDetailsLO extends BaseSubscription {
    private QuoteDetailsRequest extraQuote;
    private ElementList quotes;

    public MultiQuoteDetailsLO(String name) {
        super(name, new MultiQuoteDetailsResponseTO());
        extraQuote = new QuoteDetailsRequest();
        quotes = new ElementList();
    }

    public static MultiQuoteDetailsLO getDefault(DataRegistry registry) {
        return getOrCreate(registry, "MultiQuoteDetails");
    }

    public static MultiQuoteDetailsLO getOrCreate(DataRegistry registry, String name) {
        MultiQuoteDetailsLO lo = (MultiQuoteDetailsLO) registry.findSubscription(name);
        if (lo == null) {
            lo = new MultiQuoteDetailsLO(name);
            registry.register(lo);
        }

        return lo;
    }

    public QuoteSnapshot findByKey(String key) {
        // Returned when no element's key equals key. The loop does not stop at a match, so a key
        // present several times yields the last matching element.
        QuoteSnapshot resultQuote = QuoteSnapshot.EMPTY;

        MultiQuoteDetailsResponseTO snapshot = (MultiQuoteDetailsResponseTO) getSnapshot();
        ElementList quoteDetailsList = snapshot.getQuoteDetails();

        for (int i = 0; i < quoteDetailsList.size(); i++) {
            QuoteSnapshot element = (QuoteSnapshot) quoteDetailsList.get(i);
            if (element.getKey().equals(key)) {
                resultQuote = element;
            }
        }

        return resultQuote;
    }

    public void addQuote(QuoteDetailsRequest quote) {
        quotes.add(quote);
        request(buildDetailsRequest());
    }

    public MultiQuoteDetailsRequest buildDetailsRequest() {
        MultiQuoteDetailsRequest request = (MultiQuoteDetailsRequest) getCurrentRequest();
        // Capacity covers the cloned quotes plus extraQuote. For quotes [A, B] the list becomes
        // [clone of A, clone of B, extraQuote].
        ElementList requests = new ElementList(quotes.size() + 1);
        for (int i = 0; i < quotes.size(); i++) {
            requests.add(((QuoteDetailsRequest) quotes.get(i)).clone());
        }
        requests.add(extraQuote);
        request.setDetailsRequest(requests);

        return request;
    }

    public void removeQuote(String key) {
        int i = 0;
        // Stops at the first request with a matching key, so only that one is removed. An unknown
        // key leaves i equal to size, and nothing is removed or sent.
        while (i < quotes.size() && !((QuoteDetailsRequest) quotes.get(i)).getKey().equals(key)) {
            i++;
        }
        if (i < quotes.size()) {
            quotes.remove(i);
            request(buildDetailsRequest());
        }
    }
}
