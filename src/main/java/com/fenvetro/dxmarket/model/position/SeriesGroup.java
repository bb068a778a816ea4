/*
 * Summarizes one account position: the instrument with its equity group and close price, the size,
 * the open time and price, a symbol code, and the cost, profit-loss and settlement figures. The
 * static factory of fills every field from a Position and its instrument. There are no setters and
 * the fields are private, so the values change only inside this class, through of, readFrom,
 * copyInto and the subtractFrom and addTo pair that express a change against another summary and
 * combine such changes. A frozen DEFAULT is the empty base.
 */
package com.fenvetro.dxmarket.model.position;

import com.fenvetro.dxmarket.model.EquityGroup;
import com.fenvetro.dxmarket.model.Instrument;
import com.fenvetro.dxmarket.position.Position;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * The position of an instrument in the summary: the instrument and its equity group, its size,
 * its open time and the open and close prices.
 */
public class SeriesGroup extends DiffableObject implements ElementContainer {
    /**
     * Frozen in the static block below; emptyInstance returns it.
     */
    public static final SeriesGroup DEFAULT = new SeriesGroup();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Stays 0 unless of copies it from the instrument or a stream or change supplies it.
     */
    private long closePrice;
    /**
     * The equity group and instrument start at non-null defaults, so markReadOnly can freeze them
     * without a null check.
     */
    private EquityGroup equityGroup = EquityGroup.UNDEFINED;
    private Instrument instrument = Instrument.DEFAULT;
    private long openPrice;
    private long openTime;
    private long size;
    /**
     * Starts empty; of fills it from the position's symbol.
     */
    private String code = "";
    private long currentCost;
    private long profitLoss;
    private long settlementProfitLoss;

    public SeriesGroup() {
    }

    /**
     * The summary of an account position: its instrument with that instrument's equity group and
     * close price, its size, and its open time and price.
     */
    public static SeriesGroup of(Position position) {
        SeriesGroup group = new SeriesGroup();
        group.instrument = position.getInstrument();
        // The equity group and close price come from the instrument, not the position, so the
        // instrument has to be assigned first.
        group.equityGroup = group.instrument.getEquityGroup();
        group.closePrice = group.instrument.getClosePrice();
        group.size = position.getSize();
        group.openTime = position.getTime();
        group.openPrice = position.getPrice();
        group.code = position.getSymbol();
        // currentCost takes getVolume, profitLoss takes getFpl and settlementProfitLoss takes
        // getSettlement; the names differ from the Position getters they read.
        group.currentCost = position.getVolume();
        group.profitLoss = position.getFpl();
        group.settlementProfitLoss = position.getSettlement();
        return group;
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(SeriesGroup copy) {
        // The equityGroup, instrument and code references are shared with copy; the longs are
        // copied by value.
        super.copyStateTo(copy);
        copy.closePrice = closePrice;
        copy.equityGroup = equityGroup;
        copy.instrument = instrument;
        copy.openPrice = openPrice;
        copy.openTime = openTime;
        copy.size = size;
        copy.code = code;
        copy.currentCost = currentCost;
        copy.profitLoss = profitLoss;
        copy.settlementProfitLoss = settlementProfitLoss;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        // The order here must match writeTo field for field.
        closePrice = in.readLong();
        // equityGroup and instrument are read as custom objects and cast, so a stream written in
        // another order fails on these casts or misreads the longs around them.
        equityGroup = (EquityGroup) in.readCustomObject();
        instrument = (Instrument) in.readCustomObject();
        openPrice = in.readLong();
        openTime = in.readLong();
        size = in.readLong();
        // code sits between size and currentCost in the stream, the same position writeTo gives
        // it.
        code = in.readString();
        currentCost = in.readLong();
        profitLoss = in.readLong();
        settlementProfitLoss = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeLong(closePrice);
        out.writeSerializable(equityGroup);
        out.writeSerializable(instrument);
        out.writeLong(openPrice);
        out.writeLong(openTime);
        out.writeLong(size);
        out.writeString(code);
        out.writeLong(currentCost);
        out.writeLong(profitLoss);
        out.writeLong(settlementProfitLoss);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        SeriesGroup other = (SeriesGroup) diff;
        // Every long field uses subtract and every object field uses difference; addTo treats the
        // same ten fields with the same split, using add and coalesce.
        closePrice = TransferObjects.subtract(closePrice, other.closePrice);
        equityGroup = (EquityGroup) TransferObjects.difference(equityGroup, other.equityGroup);
        instrument = (Instrument) TransferObjects.difference(instrument, other.instrument);
        openPrice = TransferObjects.subtract(openPrice, other.openPrice);
        openTime = TransferObjects.subtract(openTime, other.openTime);
        size = TransferObjects.subtract(size, other.size);
        code = (String) TransferObjects.difference(code, other.code);
        currentCost = TransferObjects.subtract(currentCost, other.currentCost);
        profitLoss = TransferObjects.subtract(profitLoss, other.profitLoss);
        settlementProfitLoss = TransferObjects.subtract(settlementProfitLoss, other.settlementProfitLoss);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        SeriesGroup other = (SeriesGroup) diff;
        closePrice = TransferObjects.add(closePrice, other.closePrice);
        equityGroup = (EquityGroup) TransferObjects.coalesce(equityGroup, other.equityGroup);
        instrument = (Instrument) TransferObjects.coalesce(instrument, other.instrument);
        openPrice = TransferObjects.add(openPrice, other.openPrice);
        openTime = TransferObjects.add(openTime, other.openTime);
        size = TransferObjects.add(size, other.size);
        code = (String) TransferObjects.coalesce(code, other.code);
        currentCost = TransferObjects.add(currentCost, other.currentCost);
        profitLoss = TransferObjects.add(profitLoss, other.profitLoss);
        settlementProfitLoss = TransferObjects.add(settlementProfitLoss, other.settlementProfitLoss);
    }

    public long getClosePrice() {
        return closePrice;
    }

    public EquityGroup getEquityGroup() {
        return equityGroup;
    }

    public Instrument getInstrument() {
        return instrument;
    }

    public long getOpenPrice() {
        return openPrice;
    }

    public long getOpenTime() {
        return openTime;
    }

    public long getSize() {
        return size;
    }

    public String getCode() {
        return code;
    }

    public long getCurrentCost() {
        return currentCost;
    }

    public long getProfitLoss() {
        return profitLoss;
    }

    public long getSettlementProfitLoss() {
        return settlementProfitLoss;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        SeriesGroup that = (SeriesGroup) o;
        if (closePrice != that.closePrice) return false;
        // A null equityGroup matches only another null; otherwise EquityGroup.equals decides.
        if (equityGroup != null ? !equityGroup.equals(that.equityGroup) : that.equityGroup != null) return false;
        if (instrument != null ? !instrument.equals(that.instrument) : that.instrument != null) return false;
        if (openPrice != that.openPrice) return false;
        if (openTime != that.openTime) return false;
        if (size != that.size) return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (currentCost != that.currentCost) return false;
        if (profitLoss != that.profitLoss) return false;
        if (settlementProfitLoss != that.settlementProfitLoss) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each long is folded as (int)(v ^ (v >>> 32)); for a closePrice of 2^32, the shift gives
        // 1, the XOR gives 2^32+1, and the cast leaves 1.
        result = 31 * result + (int) (closePrice ^ (closePrice >>> 32));
        result = 31 * result + (equityGroup != null ? equityGroup.hashCode() : 0);
        result = 31 * result + (instrument != null ? instrument.hashCode() : 0);
        result = 31 * result + (int) (openPrice ^ (openPrice >>> 32));
        result = 31 * result + (int) (openTime ^ (openTime >>> 32));
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (int) (currentCost ^ (currentCost >>> 32));
        result = 31 * result + (int) (profitLoss ^ (profitLoss >>> 32));
        result = 31 * result + (int) (settlementProfitLoss ^ (settlementProfitLoss >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // Returns false without touching the nested objects when the superclass call reports
        // false; the strings are immutable and the longs are primitives, so only the two objects
        // are frozen.
        if (!super.markReadOnly()) return false;
        equityGroup.markReadOnly();
        instrument.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        // Builds a fresh instance and fills every field through copyInto.
        SeriesGroup copy = new SeriesGroup();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "SeriesGroup{" + "closePrice=" + closePrice + ", " + "equityGroup=" + equityGroup + ", " + "instrument=" + instrument + ", " + "openPrice=" + openPrice + ", " + "openTime=" + openTime + ", " + "size=" + size + ", " + "code=" + code + ", " + "currentCost=" + currentCost + ", " + "profitLoss=" + profitLoss + ", " + "settlementProfitLoss=" + settlementProfitLoss + ", " + super.toString() + "}";
    }
}
