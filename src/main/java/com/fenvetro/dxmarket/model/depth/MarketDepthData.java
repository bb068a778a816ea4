/*
 * Carries one instrument's depth snapshot as six fields, serialized after the base fields in this
 * order: ask and bid level lists, an error, the instrument, its quote and a token. A frozen
 * DEFAULT is the empty instance, and createInstance copies through copyInto. subtractFrom and
 * addTo diff and merge each field with TransferObjects. getAskSide and getBidSide return the same
 * lists as getAsks and getBids, and markReadOnly freezes every nested object along with the
 * snapshot.
 */
package com.fenvetro.dxmarket.model.depth;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.model.Quote;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The market depth of an instrument for the screen with the given token: the bid and the ask
 * side, each a list of MarketDepthSideDataTO from the best price on, the quote of the instrument,
 * and the error of the request, the all-default ErrorInfo when there is none.
 */
public class MarketDepthData extends DiffableObject implements ElementContainer {
    /**
     * The shared read-only default, whose lists start as ElementList.EMPTY_LIST and whose nested
     * objects start at their own defaults.
     */
    public static final MarketDepthData DEFAULT = new MarketDepthData();

    static {
        DEFAULT.markReadOnly();
    }

    private ElementList asks = ElementList.EMPTY_LIST;
    private ElementList bids = ElementList.EMPTY_LIST;
    /**
     * Holds the shared ErrorInfo.INSTANCE until readFrom or addTo replaces it.
     */
    private ErrorInfo errorTO = ErrorInfo.INSTANCE;
    private Instrument instrument = Instrument.DEFAULT;
    private Quote quote = Quote.DEFAULT;
    private String token = "";

    public MarketDepthData() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Shares all six references with the copy, so both objects see the same lists and nested
     * instances until a field is reassigned.
     */
    protected void copyInto(MarketDepthData copy) {
        super.copyStateTo(copy);
        copy.asks = asks;
        copy.bids = bids;
        copy.errorTO = errorTO;
        copy.instrument = instrument;
        copy.quote = quote;
        copy.token = token;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        asks = (ElementList) in.readCustomObject();
        bids = (ElementList) in.readCustomObject();
        errorTO = (ErrorInfo) in.readCustomObject();
        instrument = (Instrument) in.readCustomObject();
        quote = (Quote) in.readCustomObject();
        token = in.readString();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        // Six values go out in a fixed order, and readFrom reads them back with matching casts, so
        // reordering one side makes a cast fail or a field take the wrong value.
        out.writeSerializable(asks);
        out.writeSerializable(bids);
        out.writeSerializable(errorTO);
        out.writeSerializable(instrument);
        out.writeSerializable(quote);
        out.writeString(token);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        MarketDepthData other = (MarketDepthData) diff;
        // Each field is replaced by its difference from diff's field, and addTo below merges them
        // back with coalesce, field for field.
        asks = (ElementList) TransferObjects.difference(asks, other.asks);
        bids = (ElementList) TransferObjects.difference(bids, other.bids);
        errorTO = (ErrorInfo) TransferObjects.difference(errorTO, other.errorTO);
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
        quote = (Quote) TransferObjects.difference(quote, other.quote);
        token = (String) TransferObjects.difference(token, other.token);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        MarketDepthData other = (MarketDepthData) diff;
        asks = (ElementList) TransferObjects.coalesce(asks, other.asks);
        bids = (ElementList) TransferObjects.coalesce(bids, other.bids);
        errorTO = (ErrorInfo) TransferObjects.coalesce(errorTO, other.errorTO);
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
        quote = (Quote) TransferObjects.coalesce(quote, other.quote);
        token = (String) TransferObjects.coalesce(token, other.token);
    }

    public ElementList getAsks() {
        return asks;
    }

    public ElementList getBids() {
        return bids;
    }

    public ErrorInfo getErrorTO() {
        return errorTO;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public Quote getQuote() {
        return quote;
    }

    public String getToken() {
        return token;
    }

    /**
     * The ask levels, under the name that the watchlist rows read them by.
     */
    public ElementList getAskSide() {
        // Returns the same list object as getAsks, not a copy.
        return asks;
    }

    /**
     * The bid levels, under the name that the watchlist rows read them by.
     */
    public ElementList getBidSide() {
        return bids;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MarketDepthData that = (MarketDepthData) o;
        // Fields are compared one by one after the base check, so two snapshots with the same
        // levels but different tokens are unequal.
        if (asks != null ? !asks.equals(that.asks) : that.asks != null) return false;
        if (bids != null ? !bids.equals(that.bids) : that.bids != null) return false;
        if (errorTO != null ? !errorTO.equals(that.errorTO) : that.errorTO != null) return false;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        if (quote != null ? !quote.equals(that.quote) : that.quote != null) return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each field adds to a running total multiplied by 31; with the default token the last
        // term is 0, because the empty string hashes to 0.
        result = 31 * result + (asks != null ? asks.hashCode() : 0);
        result = 31 * result + (bids != null ? bids.hashCode() : 0);
        result = 31 * result + (errorTO != null ? errorTO.hashCode() : 0);
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        result = 31 * result + (quote != null ? quote.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Nothing is frozen beyond the base when the base call returns false; otherwise the five
        // nested objects are frozen, and the String token needs no call.
        if (!super.markReadOnly()) return false;
        asks.markReadOnly();
        bids.markReadOnly();
        errorTO.markReadOnly();
        instrument.markReadOnly();
        quote.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        MarketDepthData copy = new MarketDepthData();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "MarketDepthData{" + "asks=" + asks + ", " + "bids=" + bids + ", " + "errorTO=" + errorTO + ", " + "instrument=" + instrument + ", " + "quote=" + quote + ", " + "token=" + token + ", " + super.toString() + "}";
    }
}
