/*
 * Holds one instrument's market snapshot: bid, ask and last prices with their volumes and
 * timestamps, the daily range, limit and settlement prices, the 52-week range, VWAP, a status,
 * packed tick directions and greeks. Through DiffableObject it can turn itself into a delta
 * against another Quote (subtractFrom) and apply a delta back (addTo). Primitive fields pass
 * through TransferObjects.subtract and add, while the nested instrument and greeks go through
 * difference and coalesce. readFrom and writeTo must stay in step: they use the same field order
 * and the same protocol-version gates. DEFAULT is a shared, read-only empty instance.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.dxmarket.model.options.greeks.Greeks;
import com.fenvetro.mobtr.api.CompressedDecimal;
import com.fenvetro.mobtr.api.DecimalNumber;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Information about current bid/ask/last and additional fields for particular instrument.
 */
public class Quote extends DiffableObject implements ElementContainer {

    /**
     * Returned by emptyInstance, so every caller that asks for the empty quote gets this single
     * shared object.
     */
    public static final Quote DEFAULT = new Quote();
    private Instrument instrument;
    private int bid;
    private long bidVolume;
    private int ask;
    private long askVolume;
    private int last;
    private long lastVolume;
    /**
     * Packs three two-bit direction codes: bits 4-5 for bid, bits 2-3 for ask and bits 0-1 for
     * last, as the direction getters decode them.
     */
    private int directions;
    private int dailyHigh;
    private int dailyLow;
    private int percentChange;
    private long lastTimestamp;
    private long dayVolume;
    private long dayTurnover;
    /**
     * The long price fields here and further down are printed with CompressedDecimal, while bid,
     * ask and last are ints printed with DecimalNumber, so the two groups use different encodings.
     */
    private long lowLimitPrice;
    private long highLimitPrice;
    private long settlementPrice;
    private long bidTimestamp;
    private long askTimestamp;
    private Greeks greeks;
    private long high52WeekPrice;
    private long low52WeekPrice;
    private long vwap;
    private int status;

    static {
        // DEFAULT still shares Instrument.DEFAULT and Greeks.DEFAULT from the constructor, so this
        // call also marks those two shared objects read-only through markReadOnly.
        DEFAULT.markReadOnly();
    }

    /**
     * instrument and greeks start as shared non-null defaults; equals, hashCode and markReadOnly
     * dereference both fields without null checks.
     */
    public Quote() {
        super();
        instrument = Instrument.DEFAULT;
        directions = 0;
        greeks = Greeks.DEFAULT;
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy is shallow: the copy and the original share the same instrument and greeks objects,
     * and every other field is copied by value.
     */
    protected void copyInto(Quote copy) {
        super.copyStateTo(copy);
        ((Quote) copy).instrument = instrument;
        ((Quote) copy).bid = bid;
        ((Quote) copy).ask = ask;
        ((Quote) copy).last = last;
        ((Quote) copy).directions = directions;
        ((Quote) copy).bidVolume = bidVolume;
        ((Quote) copy).askVolume = askVolume;
        ((Quote) copy).lastVolume = lastVolume;
        ((Quote) copy).percentChange = percentChange;
        ((Quote) copy).status = status;
        ((Quote) copy).bidTimestamp = bidTimestamp;
        ((Quote) copy).askTimestamp = askTimestamp;
        ((Quote) copy).lastTimestamp = lastTimestamp;
        ((Quote) copy).dailyHigh = dailyHigh;
        ((Quote) copy).dailyLow = dailyLow;
        ((Quote) copy).dayVolume = dayVolume;
        ((Quote) copy).dayTurnover = dayTurnover;
        ((Quote) copy).highLimitPrice = highLimitPrice;
        ((Quote) copy).lowLimitPrice = lowLimitPrice;
        ((Quote) copy).settlementPrice = settlementPrice;
        ((Quote) copy).high52WeekPrice = high52WeekPrice;
        ((Quote) copy).low52WeekPrice = low52WeekPrice;
        ((Quote) copy).vwap = vwap;
        ((Quote) copy).greeks = greeks;

    }

    public void readFrom(TransferObjectInputStream in) throws IOException {
        // On input the protocol version is the stream's factory count. A field behind a version
        // gate is read only when the peer's version is high enough. Otherwise it keeps its current
        // value, which on a fresh Quote is 0 or Greeks.DEFAULT. For example, at version 66 the
        // stream carries dayVolume, the limits and settlement, but not the bid and ask timestamps
        // (67), turnover (71), greeks (74) or the 52-week and VWAP fields (86).
        int version = in.getFactoryCount();
        super.readFrom(in);
        ask = in.readInt();
        if (version >= 67) {
            askTimestamp = in.readLong();
        }
        askVolume = in.readLong();
        bid = in.readInt();
        if (version >= 67) {
            bidTimestamp = in.readLong();
        }
        bidVolume = in.readLong();
        dailyHigh = in.readInt();
        dailyLow = in.readInt();
        if (version >= 71) {
            dayTurnover = in.readLong();
        }
        if (version >= 66) {
            dayVolume = in.readLong();
        }
        directions = in.readInt();
        if (version >= 74) {
            greeks = (Greeks) in.readCustomObject();
        }
        if (version >= 86) high52WeekPrice = in.readLong();
        if (version >= 66) {
            highLimitPrice = in.readLong();
        }

        // instrument, last, lastTimestamp, lastVolume and percentChange are read at every version.
        instrument = (Instrument) in.readCustomObject();

        last = in.readInt();
        lastTimestamp = in.readLong();
        lastVolume = in.readLong();
        if (version >= 86) low52WeekPrice = in.readLong();
        if (version >= 66) {
            lowLimitPrice = in.readLong();
        }
        // Below version 30 the stream has no status, so the field keeps its previous value.
        if (version >= 30) {
            status = in.readInt();
        }
        percentChange = in.readInt();
        if (version >= 66) {
            settlementPrice = in.readLong();
        }
        if (version >= 86) vwap = in.readLong();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        // On output the version is the registry size. Each gate and the field order must match
        // readFrom exactly, or the peer reads later fields from the wrong bytes.
        int version = out.registrySize();
        super.writeTo(out);
        out.writeInt(ask);
        if (version >= 67) {
            out.writeLong(askTimestamp);
        }
        out.writeLong(askVolume);
        out.writeInt(bid);
        if (version >= 67) {
            out.writeLong(bidTimestamp);
        }
        out.writeLong(bidVolume);
        out.writeInt(dailyHigh);
        out.writeInt(dailyLow);

        if (version >= 71) {
            out.writeLong(dayTurnover);
        }

        if (version >= 66) {
            out.writeLong(dayVolume);
        }

        out.writeInt(directions);
        if (version >= 74) {
            out.writeSerializable(greeks);
        }
        if (version >= 86) out.writeLong(high52WeekPrice);

        if (version >= 66) {
            out.writeLong(highLimitPrice);
        }

        out.writeSerializable(instrument);
        out.writeInt(last);
        out.writeLong(lastTimestamp);
        out.writeLong(lastVolume);

        if (version >= 86) out.writeLong(low52WeekPrice);

        if (version >= 66) {
            out.writeLong(lowLimitPrice);
        }

        if (version >= 30) {
            out.writeInt(status);
        }

        out.writeInt(percentChange);

        if (version >= 66) {
            out.writeLong(settlementPrice);
        }

        if (version >= 86) out.writeLong(vwap);
    }

    /**
     * Turns this quote into a delta against changeObj, mutating it in place. percentChange and
     * status are not among the fields processed here or in addTo, so they keep this object's
     * values.
     */
    protected void subtractFrom(DiffableObject changeObj) {
        Quote subtrahend = (Quote) changeObj;
        // Nested objects are diffed through TransferObjects.difference instead of the
        // arithmetic-style subtract used for the primitive fields.
        instrument = (Instrument) TransferObjects.difference(instrument, subtrahend.instrument);
        bid = TransferObjects.subtract(bid, subtrahend.bid);
        ask = TransferObjects.subtract(ask, subtrahend.ask);
        last = TransferObjects.subtract(last, subtrahend.last);
        bidVolume = TransferObjects.subtract(bidVolume, subtrahend.bidVolume);
        askVolume = TransferObjects.subtract(askVolume, subtrahend.askVolume);
        lastVolume = TransferObjects.subtract(lastVolume, subtrahend.lastVolume);
        dailyHigh = TransferObjects.subtract(dailyHigh, subtrahend.dailyHigh);
        dailyLow = TransferObjects.subtract(dailyLow, subtrahend.dailyLow);
        directions = TransferObjects.subtract(directions, subtrahend.directions);
        lastTimestamp = TransferObjects.subtract(lastTimestamp, subtrahend.lastTimestamp);
        dayVolume = TransferObjects.subtract(dayVolume, subtrahend.dayVolume);
        dayTurnover = TransferObjects.subtract(dayTurnover, subtrahend.dayTurnover);
        lowLimitPrice = TransferObjects.subtract(lowLimitPrice, subtrahend.lowLimitPrice);
        highLimitPrice = TransferObjects.subtract(highLimitPrice, subtrahend.highLimitPrice);
        settlementPrice = TransferObjects.subtract(settlementPrice, subtrahend.settlementPrice);
        bidTimestamp = TransferObjects.subtract(bidTimestamp, subtrahend.bidTimestamp);
        askTimestamp = TransferObjects.subtract(askTimestamp, subtrahend.askTimestamp);
        greeks = (Greeks) TransferObjects.difference(greeks, subtrahend.greeks);
        this.high52WeekPrice = TransferObjects.subtract(this.high52WeekPrice, subtrahend.high52WeekPrice);
        this.low52WeekPrice = TransferObjects.subtract(this.low52WeekPrice, subtrahend.low52WeekPrice);
        this.vwap = TransferObjects.subtract(this.vwap, subtrahend.vwap);
    }

    public Instrument getInstrument() {
        return instrument;
    }

    /**
     * Applies changeObj as a delta onto this quote in place, the counterpart of subtractFrom. The
     * nested instrument and greeks are merged with coalesce.
     */
    protected void addTo(DiffableObject changeObj) {
        Quote addend = (Quote) changeObj;
        instrument = (Instrument) TransferObjects.coalesce(instrument, addend.instrument);
        bid = TransferObjects.add(bid, addend.bid);
        ask = TransferObjects.add(ask, addend.ask);
        last = TransferObjects.add(last, addend.last);
        bidVolume = TransferObjects.add(bidVolume, addend.bidVolume);
        askVolume = TransferObjects.add(askVolume, addend.askVolume);
        lastVolume = TransferObjects.add(lastVolume, addend.lastVolume);
        dailyHigh = TransferObjects.add(dailyHigh, addend.dailyHigh);
        dailyLow = TransferObjects.add(dailyLow, addend.dailyLow);
        directions = TransferObjects.add(directions, addend.directions);
        lastTimestamp = TransferObjects.add(lastTimestamp, addend.lastTimestamp);
        dayVolume = TransferObjects.add(dayVolume, addend.dayVolume);
        dayTurnover = TransferObjects.add(dayTurnover, addend.dayTurnover);
        lowLimitPrice = TransferObjects.add(lowLimitPrice, addend.lowLimitPrice);
        highLimitPrice = TransferObjects.add(highLimitPrice, addend.highLimitPrice);
        settlementPrice = TransferObjects.add(settlementPrice, addend.settlementPrice);
        bidTimestamp = TransferObjects.add(bidTimestamp, addend.bidTimestamp);
        askTimestamp = TransferObjects.add(askTimestamp, addend.askTimestamp);
        greeks = (Greeks) TransferObjects.coalesce(greeks, addend.greeks);
        this.high52WeekPrice = TransferObjects.add(this.high52WeekPrice, addend.high52WeekPrice);
        this.low52WeekPrice = TransferObjects.add(this.low52WeekPrice, addend.low52WeekPrice);
        this.vwap = TransferObjects.add(this.vwap, addend.vwap);
    }

    public int getAsk() {
        return ask;
    }

    public int getLast() {
        return last;
    }

    /**
     * status is left out here and in hashCode, so the two stay consistent; a field added to one of
     * them must be added to the other.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        Quote other = (Quote) obj;
        if (!(ask == other.ask)) return false;
        if (!(askVolume == other.askVolume)) return false;
        if (!(bid == other.bid)) return false;
        if (!(bidVolume == other.bidVolume)) return false;
        if (!(dailyHigh == other.dailyHigh)) return false;
        if (!(dailyLow == other.dailyLow)) return false;
        if (!(directions == other.directions)) return false;
        if (!(last == other.last)) return false;
        if (!(lastTimestamp == other.lastTimestamp)) return false;
        if (!(lastVolume == other.lastVolume)) return false;
        if (!(percentChange == other.percentChange)) return false;
        if (!instrument.equals(other.instrument)) return false;
        if (!(dayVolume == other.dayVolume)) return false;
        if (!(dayTurnover == other.dayTurnover)) return false;
        if (!(lowLimitPrice == other.lowLimitPrice)) return false;
        if (!(highLimitPrice == other.highLimitPrice)) return false;
        if (!(settlementPrice == other.settlementPrice)) return false;
        if (!(bidTimestamp == other.bidTimestamp)) return false;
        if (!(askTimestamp == other.askTimestamp)) return false;
        if (!greeks.equals(other.greeks)) return false;
        if (!(high52WeekPrice == other.high52WeekPrice)) return false;
        if (!(low52WeekPrice == other.low52WeekPrice)) return false;
        if (!(vwap == other.vwap)) return false;
        return true;
    }

    /**
     * The change of the price (the last price, or the bid where the instrument has none) from the
     * instrument's close price.
     */
    public long getNetChange() {
        // The instrument decides the reference price: last when usesLastPrice is true, otherwise
        // bid.
        int price = instrument.usesLastPrice() ? last : bid;
        // The int price is decoded with DecimalNumber and the close price with CompressedDecimal,
        // the difference is taken in double, and the result is re-encoded with CompressedDecimal,
        // so it uses the same encoding as the other long price fields.
        return com.fenvetro.mobtr.api.CompressedDecimal.encode(com.fenvetro.mobtr.api.DecimalNumber.toDouble(price)
                - com.fenvetro.mobtr.api.CompressedDecimal.toDouble(instrument.getClosePrice()));
    }

    public int getPercentChange() {
        return percentChange;
    }

    public int getStatus() {
        return status;
    }

    public int getDailyHigh() {
        return dailyHigh;
    }

    public int getDailyLow() {
        return dailyLow;
    }

    /**
     * For example, directions 38 (binary 100110) gives a bid direction of 2, an ask direction of
     * (38 >> 2) & 3 = 1 and a last direction of 2.
     */
    public int getBidDirection() {
        return (directions >> 4) & 3;
    }

    public int getAskDirection() {
        return (directions >> 2) & 3;
    }

    public int getLastDirection() {
        return directions & 3;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public long getDayVolume() {
        return dayVolume;
    }

    /**
     * Only when super.markReadOnly() returns true are greeks and instrument marked too. Because
     * copies share these nested objects, freezing one quote also freezes them for every quote that
     * shares them.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            greeks.markReadOnly();
            instrument.markReadOnly();
            return true;
        } else {
            return false;
        }
    }

    public int getBid() {
        return bid;
    }

    /**
     * The new quote comes from copyInto, so it shares the instrument and greeks references with
     * this one.
     */
    protected Object createInstance() {
        Quote copy = new Quote();
        copyInto(copy);
        return copy;
    }

    public long getDayTurnover() {
        return dayTurnover;
    }

    public long getHighLimitPrice() {
        return highLimitPrice;
    }

    public long getLowLimitPrice() {
        return lowLimitPrice;
    }

    public long getSettlementPrice() {
        return settlementPrice;
    }

    /**
     * Each long is folded to an int by XOR-ing its high and low halves. For example, 2^32 + 5
     * becomes (2^32 + 5) ^ 1 = 2^32 + 4, which casts to 4.
     */
    public int hashCode() {
        int result = instrument.hashCode();
        result = result * 31 + bid;
        result = result * 31 + ask;
        result = result * 31 + last;
        result = result * 31 + directions;
        result = result * 31 + (int) (bidVolume ^ (bidVolume >>> 32));
        result = result * 31 + (int) (askVolume ^ (askVolume >>> 32));
        result = result * 31 + (int) (lastVolume ^ (lastVolume >>> 32));
        result = result * 31 + percentChange;
        result = result * 31 + (int) (lastTimestamp ^ (lastTimestamp >>> 32));
        result = result * 31 + dailyHigh;
        result = result * 31 + dailyLow;
        result = result * 31 + (int) (dayVolume ^ (dayVolume >>> 32));
        result = result * 31 + (int) (dayTurnover ^ (dayTurnover >>> 32));
        result = result * 31 + (int) (lowLimitPrice ^ (lowLimitPrice >>> 32));
        result = result * 31 + (int) (highLimitPrice ^ (highLimitPrice >>> 32));
        result = result * 31 + (int) (settlementPrice ^ (settlementPrice >>> 32));
        result = result * 31 + (int) (bidTimestamp ^ (bidTimestamp >>> 32));
        result = result * 31 + (int) (askTimestamp ^ (askTimestamp >>> 32));
        result = result * 31 + greeks.hashCode();
        result = result * 31 + (int) (this.high52WeekPrice ^ (this.high52WeekPrice >>> 32));
        result = result * 31 + (int) (this.low52WeekPrice ^ (this.low52WeekPrice >>> 32));
        result = result * 31 + (int) (this.vwap ^ (this.vwap >>> 32));
        return result;
    }

    public long getHigh52WeekPrice() {
        return this.high52WeekPrice;
    }

    public long getBidTimestamp() {
        return bidTimestamp;
    }

    public Greeks getGreeks() {
        return greeks;
    }

    public long getLow52WeekPrice() {
        return this.low52WeekPrice;
    }

    public long getVwap() {
        return this.vwap;
    }

    /**
     * Starts with the instrument's own string and ends with a newline.
     */
    public String toString() {
        return "" + instrument + '{' +
                "bid=" + DecimalNumber.format(bid) +
                ", bidVolume=" + bidVolume +
                ", ask=" + DecimalNumber.format(ask) +
                ", askVolume=" + askVolume +
                ", last=" + DecimalNumber.format(last) +
                ", lastVolume=" + lastVolume +
                ", directions=" + directions +
                ", dailyHigh=" + dailyHigh +
                ", dailyLow=" + dailyLow +
                ", percentChange=" + percentChange +
                ", lastTimestamp=" + lastTimestamp +
                ", dayVolume=" + dayVolume +
                ", dayTurnover=" + dayTurnover +
                ", lowLimitPrice=" + CompressedDecimal.toDisplayString(lowLimitPrice) +
                ", highLimitPrice=" + CompressedDecimal.toDisplayString(highLimitPrice) +
                ", settlementPrice=" + CompressedDecimal.toDisplayString(settlementPrice) +
                ", bidTimestamp=" + bidTimestamp +
                ", askTimestamp=" + askTimestamp +
                ", high52WeekPrice=" + CompressedDecimal.toDisplayString(high52WeekPrice) +
                ", low52WeekPrice=" + CompressedDecimal.toDisplayString(low52WeekPrice) +
                ", vwap=" + CompressedDecimal.toDisplayString(vwap) +
                ", greeks=" + greeks +
                '}' + '\n';
    }
}
