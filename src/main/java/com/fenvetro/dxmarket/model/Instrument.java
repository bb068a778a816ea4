/*
 * Holds one instrument's reference data as a transfer object that can be read from and written to
 * the mobtr streams, diffed against and merged with another copy, and frozen. Each field starts at
 * a zero, false, empty or UNDEFINED value, and DEFAULT carries exactly those values, which
 * emptyInstance hands out. readFrom and writeTo walk the fields in one fixed order, subtractFrom
 * and addTo apply a per-field change, and equals and hashCode cover every field. Only id, symbol
 * and tradable have setters, and each of them first calls checkWritable.
 */
package com.fenvetro.dxmarket.model;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Instrument reference data: symbol, naming, price precision, contract size, flags and day
 * open/close prices. Quotes, charts, positions and order requests carry it.
 */
public class Instrument extends DiffableObject implements ElementContainer {
    /**
     * Shared empty instance; the static block below marks it read-only, so it is not meant to be
     * changed through the setters.
     */
    public static final Instrument DEFAULT = new Instrument();

    /**
     * These defaults are the empty state: prices and sizes 0, strings empty, flags false, group
     * UNDEFINED.
     */
    private boolean active = false;
    private long closePrice = 0;
    private long contractSize = 0;
    private boolean currencyShown = false;
    private boolean delayed = false;
    private String description = "";
    private EquityGroup equityGroup = EquityGroup.UNDEFINED;
    private boolean fractional = false;
    private String id = "";
    private String name = "";
    private long openPrice = 0;
    private int precision = 0;
    private long fraction = 0;
    private int scale = 0;
    private boolean stockType = false;
    private String symbol = "";
    private boolean tradable = false;

    static {
        // Runs after DEFAULT is built, because static initialisers run in textual order.
        DEFAULT.markReadOnly();
    }

    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * A plain field copy: the strings and equityGroup are shared by reference, not cloned.
     */
    protected void copyInto(Instrument target) {
        super.copyFrom(target);
        target.active = active;
        target.closePrice = closePrice;
        target.contractSize = contractSize;
        target.currencyShown = currencyShown;
        target.delayed = delayed;
        target.description = description;
        target.equityGroup = equityGroup;
        target.fractional = fractional;
        target.id = id;
        target.name = name;
        target.openPrice = openPrice;
        target.precision = precision;
        target.fraction = fraction;
        target.scale = scale;
        target.stockType = stockType;
        target.symbol = symbol;
        target.tradable = tradable;
    }

    /**
     * Fields are read in exactly the order writeTo writes them; adding or moving a field means
     * changing both, or every later field is read from the wrong bytes.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        active = in.readBoolean();
        closePrice = in.readLong();
        contractSize = in.readLong();
        currencyShown = in.readBoolean();
        delayed = in.readBoolean();
        description = in.readString();
        // equityGroup comes back as a custom object and is cast; writeTo sends it with
        // writeSerializable.
        equityGroup = (EquityGroup) in.readCustomObject();
        fractional = in.readBoolean();
        id = in.readString();
        name = in.readString();
        openPrice = in.readLong();
        precision = in.readInt();
        fraction = in.readLong();
        scale = in.readInt();
        stockType = in.readBoolean();
        symbol = in.readString();
        tradable = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(active);
        out.writeLong(closePrice);
        out.writeLong(contractSize);
        out.writeBoolean(currencyShown);
        out.writeBoolean(delayed);
        out.writeString(description);
        out.writeSerializable(equityGroup);
        out.writeBoolean(fractional);
        out.writeString(id);
        out.writeString(name);
        out.writeLong(openPrice);
        out.writeInt(precision);
        out.writeLong(fraction);
        out.writeInt(scale);
        out.writeBoolean(stockType);
        out.writeString(symbol);
        out.writeBoolean(tradable);
    }

    /**
     * Turns this object into its change from other: numeric fields through
     * TransferObjects.subtract, strings and equityGroup through TransferObjects.difference. The
     * boolean fields are not touched here or in addTo, so they keep this object's values.
     */
    protected void subtractFrom(DiffableObject other) {
        super.subtractFrom(other);
        Instrument that = (Instrument) other;
        closePrice = TransferObjects.subtract(closePrice, that.closePrice);
        contractSize = TransferObjects.subtract(contractSize, that.contractSize);
        description = (String) TransferObjects.difference(description, that.description);
        equityGroup = (EquityGroup) TransferObjects.difference(equityGroup, that.equityGroup);
        id = (String) TransferObjects.difference(id, that.id);
        name = (String) TransferObjects.difference(name, that.name);
        openPrice = TransferObjects.subtract(openPrice, that.openPrice);
        precision = TransferObjects.subtract(precision, that.precision);
        fraction = TransferObjects.subtract(fraction, that.fraction);
        scale = TransferObjects.subtract(scale, that.scale);
        symbol = (String) TransferObjects.difference(symbol, that.symbol);
    }

    /**
     * The counterpart of subtractFrom over the same set of fields: numeric fields through
     * TransferObjects.add, strings and the group through coalesce.
     */
    protected void addTo(DiffableObject other) {
        super.addTo(other);
        Instrument that = (Instrument) other;
        closePrice = TransferObjects.add(closePrice, that.closePrice);
        contractSize = TransferObjects.add(contractSize, that.contractSize);
        description = (String) TransferObjects.coalesce(description, that.description);
        equityGroup = (EquityGroup) TransferObjects.coalesce(equityGroup, that.equityGroup);
        id = (String) TransferObjects.coalesce(id, that.id);
        name = (String) TransferObjects.coalesce(name, that.name);
        openPrice = TransferObjects.add(openPrice, that.openPrice);
        precision = TransferObjects.add(precision, that.precision);
        fraction = TransferObjects.add(fraction, that.fraction);
        scale = TransferObjects.add(scale, that.scale);
        symbol = (String) TransferObjects.coalesce(symbol, that.symbol);
    }

    /**
     * Runs the base comparison first and casts only after it passes; strings and the group compare
     * with equals, and two nulls count as equal.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        Instrument that = (Instrument) o;
        if (active != that.active) return false;
        if (closePrice != that.closePrice) return false;
        if (contractSize != that.contractSize) return false;
        if (currencyShown != that.currencyShown) return false;
        if (delayed != that.delayed) return false;
        if (description != null ? !description.equals(that.description) : that.description != null) return false;
        if (equityGroup != null ? !equityGroup.equals(that.equityGroup) : that.equityGroup != null) return false;
        if (fractional != that.fractional) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (openPrice != that.openPrice) return false;
        if (precision != that.precision) return false;
        if (fraction != that.fraction) return false;
        if (scale != that.scale) return false;
        if (stockType != that.stockType) return false;
        if (symbol != null ? !symbol.equals(that.symbol) : that.symbol != null) return false;
        if (tradable != that.tradable) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        // Booleans add 1 or 0, and each field multiplies the running total by 31 before adding its
        // own part.
        result = result * 31 + (active ? 1 : 0);
        // A long is folded to an int by XOR of its high and low halves; for example closePrice
        // 4294967301 (2^32 + 5) gives 4294967301 ^ 1 = 4294967300, whose low 32 bits are 4.
        result = result * 31 + (int) (closePrice ^ (closePrice >>> 32));
        result = result * 31 + (int) (contractSize ^ (contractSize >>> 32));
        result = result * 31 + (currencyShown ? 1 : 0);
        result = result * 31 + (delayed ? 1 : 0);
        result = result * 31 + (description != null ? description.hashCode() : 0);
        result = result * 31 + (equityGroup != null ? equityGroup.hashCode() : 0);
        result = result * 31 + (fractional ? 1 : 0);
        result = result * 31 + (id != null ? id.hashCode() : 0);
        result = result * 31 + (name != null ? name.hashCode() : 0);
        result = result * 31 + (int) (openPrice ^ (openPrice >>> 32));
        result = result * 31 + precision;
        result = result * 31 + (int) (fraction ^ (fraction >>> 32));
        result = result * 31 + scale;
        result = result * 31 + (stockType ? 1 : 0);
        result = result * 31 + (symbol != null ? symbol.hashCode() : 0);
        result = result * 31 + (tradable ? 1 : 0);
        return result;
    }

    /**
     * Freezes the group along with this object only when the base call returns true; the other
     * fields are primitives or strings.
     */
    public boolean markReadOnly() {
        if (super.markReadOnly()) {
            equityGroup.markReadOnly();
            return true;
        }
        return false;
    }

    /**
     * The copy is a new instance filled through copyInto, so it shares the strings and the group
     * with this one.
     */
    protected Object createInstance() {
        Instrument copy = new Instrument();
        copyInto(copy);
        return copy;
    }

    public String toString() {
        // Lists every field in declaration order, then the base class's own text.
        return "Instrument{" + "active=" + active + ", " + "closePrice=" + closePrice + ", " + "contractSize=" + contractSize + ", " + "currencyShown=" + currencyShown + ", " + "delayed=" + delayed + ", " + "description=" + description + ", " + "equityGroup=" + equityGroup + ", " + "fractional=" + fractional + ", " + "id=" + id + ", " + "name=" + name + ", " + "openPrice=" + openPrice + ", " + "precision=" + precision + ", " + "fraction=" + fraction + ", " + "scale=" + scale + ", " + "stockType=" + stockType + ", " + "symbol=" + symbol + ", " + "tradable=" + tradable + ", " + super.toString() + "}";
    }

    public boolean isActive() {
        return active;
    }

    public long getClosePrice() {
        return closePrice;
    }

    public long getContractSize() {
        return contractSize;
    }

    public boolean isCurrencyShown() {
        return currencyShown;
    }

    public boolean isDelayed() {
        return delayed;
    }

    public String getDescription() {
        return description;
    }

    public EquityGroup getEquityGroup() {
        return equityGroup;
    }

    public boolean isFractional() {
        return fractional;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getOpenPrice() {
        return openPrice;
    }

    public int getPrecision() {
        return precision;
    }

    /**
     * The smallest part of one unit that can be traded (a compressed decimal; 0 when not set).
     */
    public long getFraction() {
        return fraction;
    }

    public int getScale() {
        return scale;
    }

    public boolean usesLastPrice() {
        return stockType;
    }

    /**
     * The price that conditions on this instrument follow: the last price, or the bid where it has none.
     */
    public com.fenvetro.dxmarket.model.alert.price.PriceType getPriceType() {
        // Decided by the stockType flag alone: true gives LAST, false gives BID.
        return usesLastPrice() ? com.fenvetro.dxmarket.model.alert.price.PriceType.LAST : com.fenvetro.dxmarket.model.alert.price.PriceType.BID;
    }

    public String getSymbol() {
        return symbol;
    }

    public boolean isTradable() {
        return tradable;
    }

    /**
     * Together with setSymbol and setTradable, this is the only way to change a field outside
     * readFrom and the diff methods; the writability check comes before the null check.
     */
    public void setId(String id) {
        checkWritable();
        requireNonNull(id);
        this.id = id;
    }

    public void setSymbol(String symbol) {
        checkWritable();
        requireNonNull(symbol);
        this.symbol = symbol;
    }

    /**
     * A primitive flag cannot be null, so only writability is checked.
     */
    public void setTradable(boolean tradable) {
        checkWritable();
        this.tradable = tradable;
    }

    /**
     * False when the instrument carries no equity group (UNDEFINED).
     */
    public boolean hasEquityGroup() {
        return !EquityGroup.UNDEFINED.equals(equityGroup);
    }
}
