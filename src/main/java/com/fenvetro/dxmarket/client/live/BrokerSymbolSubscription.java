/*
 * Builds custody requests filtered by either a broker or a symbol, plus a timestamp range. The
 * setters only record state. saveToCache passes getCurrentRequest to request, and
 * getCurrentRequest uses the selection mode to copy either the broker or the symbol, never both,
 * and always copies the range start and end.
 */
package com.fenvetro.dxmarket.client.live;

import com.fenvetro.dxmarket.custody.CustodyRequest;
import com.fenvetro.dxmarket.custody.CustodyType;
import com.fenvetro.mobtr.api.ChangeRequest;

public class BrokerSymbolSubscription extends BaseSubscription {

    private long rangeStart;
    private long rangeEnd;
    /**
     * Null until setBroker or setSymbol is called; whichever of the two was called last decides
     * the mode.
     */
    private CustodyType selectionMode;
    private String broker;
    private String symbol;


    protected BrokerSymbolSubscription() {
        super(null, null);
    }


    @Override
    public synchronized ChangeRequest getCurrentRequest() {
        CustodyRequest request = (CustodyRequest) super.getCurrentRequest();
        // Calling equals on the constant handles a null mode: with no mode yet, neither broker nor
        // symbol is set. Example: setBroker("X") then setSymbol("Y") leaves the mode INSTRUMENT,
        // so only "Y" goes into the request and "X" stays stored.
        if (CustodyType.BROKER.equals(selectionMode)) {
            request.setBroker(broker);
        } else if (CustodyType.INSTRUMENT.equals(selectionMode)) {
            request.setSymbol(symbol);
        }
        request.setStartTimestamp(rangeStart);
        request.setEndTimestamp(rangeEnd);
        return request;
    }


    /**
     * Only stored; it takes effect the next time a request is built.
     */
    public void setRangeStart(long rangeStart) {
        this.rangeStart = rangeStart;
    }

    /**
     * Select mutually exclusive mode using {@link #setBroker setBroker()}/{@link #setSymbol setSymbol()}
     */
    public void setBroker(String broker) {
        // Null is rejected before the mode changes, so a failed call leaves the previous selection
        // in place.
        if (broker == null){
            throw new IllegalArgumentException("broker");
        }
        this.selectionMode = CustodyType.BROKER;
        this.broker = broker;
    }


    /**
     * Sends a request built from the current fields; call the setters first.
     */
    public void saveToCache() {
        request(getCurrentRequest());
    }


    public void setRangeEnd(long rangeEnd) {
        this.rangeEnd = rangeEnd;
    }


    public void setSymbol(String symbol) {
        if (symbol == null){
            throw new IllegalArgumentException("symbol");
        }
        this.selectionMode = CustodyType.INSTRUMENT;
        this.symbol = symbol;
    }
}
