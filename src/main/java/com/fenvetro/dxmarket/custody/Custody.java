/*
 * Holds one custody record: a symbol, a broker name and code, start and end volumes, a percentage,
 * and change figures over a period, week, month, three months, six months and year, all stored as
 * longs. In subtractFrom and addTo, string fields are combined through TransferObjects.difference
 * and coalesce, and numeric fields through subtract and add. The record streams from protocol
 * version 83, with brokerCode added to the layout at version 85, and a read-only DEFAULT serves as
 * its empty instance. Getters expose every field except brokerCode, and there are no setters, so
 * field values change only through readFrom, copyTo, subtractFrom or addTo.
 */
package com.fenvetro.dxmarket.custody;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class Custody extends DiffableObject implements ElementContainer {
    public static final Custody DEFAULT = new Custody();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * The string fields have no initializer, so a new Custody, DEFAULT included, holds null for
     * broker, brokerCode and symbol until they are filled in.
     */
    private String broker;
    private String brokerCode;
    private long endVolume;
    private long month3Change;
    private long month6Change;
    private long monthChange;
    private long percentage;
    private long periodChange;
    private long startVolume;
    private String symbol;
    private long weekChange;
    private long yearChange;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * Copies the base state and all twelve fields. The assignment order differs from the stream
     * order, which does not matter for plain assignments.
     */
    protected void copyTo(Custody target) {
        super.copyStateTo(target);
        target.symbol = symbol;
        target.broker = broker;
        target.brokerCode = brokerCode;
        target.percentage = percentage;
        target.endVolume = endVolume;
        target.startVolume = startVolume;
        target.periodChange = periodChange;
        target.weekChange = weekChange;
        target.monthChange = monthChange;
        target.month3Change = month3Change;
        target.month6Change = month6Change;
        target.yearChange = yearChange;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        int version = in__.getFactoryCount();
        // Below 83 the read fails at once. Versions 83 and 84 read the layout without brokerCode;
        // 85 and above include it.
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // Fields are read in alphabetical order of their names, not in declaration order. writeTo
        // must emit exactly the same sequence.
        broker = in__.readString();
        // brokerCode appears in the stream only from version 85. For older streams it keeps
        // whatever this instance already held, which is null on a new object.
        if (version >= 85)
            brokerCode = in__.readString();
        endVolume = in__.readLong();
        month3Change = in__.readLong();
        month6Change = in__.readLong();
        monthChange = in__.readLong();
        percentage = in__.readLong();
        periodChange = in__.readLong();
        startVolume = in__.readLong();
        symbol = in__.readString();
        weekChange = in__.readLong();
        yearChange = in__.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        // The registry size is the version on output, with the same minimum of 83 and the same
        // brokerCode condition as readFrom. A version-84 writer and reader therefore both skip
        // brokerCode and stay aligned.
        int version = out__.registrySize();
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        out__.writeString(broker);
        if (version >= 85)
            out__.writeString(brokerCode);
        out__.writeLong(endVolume);
        out__.writeLong(month3Change);
        out__.writeLong(month6Change);
        out__.writeLong(monthChange);
        out__.writeLong(percentage);
        out__.writeLong(periodChange);
        out__.writeLong(startVolume);
        out__.writeString(symbol);
        out__.writeLong(weekChange);
        out__.writeLong(yearChange);
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        Custody exceptType__ = (Custody)except__;
        // After the base class's own step, each field is combined against except__: strings
        // through TransferObjects.difference, longs through TransferObjects.subtract.
        broker = (String)TransferObjects.difference(broker, exceptType__.broker);
        brokerCode = (String)TransferObjects.difference(brokerCode, exceptType__.brokerCode);
        endVolume = TransferObjects.subtract(endVolume, exceptType__.endVolume);
        month3Change = TransferObjects.subtract(month3Change, exceptType__.month3Change);
        month6Change = TransferObjects.subtract(month6Change, exceptType__.month6Change);
        monthChange = TransferObjects.subtract(monthChange, exceptType__.monthChange);
        percentage = TransferObjects.subtract(percentage, exceptType__.percentage);
        periodChange = TransferObjects.subtract(periodChange, exceptType__.periodChange);
        startVolume = TransferObjects.subtract(startVolume, exceptType__.startVolume);
        symbol = (String)TransferObjects.difference(symbol, exceptType__.symbol);
        weekChange = TransferObjects.subtract(weekChange, exceptType__.weekChange);
        yearChange = TransferObjects.subtract(yearChange, exceptType__.yearChange);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        Custody targetType__ = (Custody)target__;
        // Mirror of subtractFrom over the same twelve fields: coalesce for the strings, add for
        // the longs.
        broker = (String)TransferObjects.coalesce(broker, targetType__.broker);
        brokerCode = (String)TransferObjects.coalesce(brokerCode, targetType__.brokerCode);
        endVolume = TransferObjects.add(endVolume, targetType__.endVolume);
        month3Change = TransferObjects.add(month3Change, targetType__.month3Change);
        month6Change = TransferObjects.add(month6Change, targetType__.month6Change);
        monthChange = TransferObjects.add(monthChange, targetType__.monthChange);
        percentage = TransferObjects.add(percentage, targetType__.percentage);
        periodChange = TransferObjects.add(periodChange, targetType__.periodChange);
        startVolume = TransferObjects.add(startVolume, targetType__.startVolume);
        symbol = (String)TransferObjects.coalesce(symbol, targetType__.symbol);
        weekChange = TransferObjects.add(weekChange, targetType__.weekChange);
        yearChange = TransferObjects.add(yearChange, targetType__.yearChange);
    }

    public String getSymbol() {
        return symbol;
    }

    public String getBroker() {
        return broker;
    }

    public long getPercentage() {
        return percentage;
    }

    public long getEndVolume() {
        return endVolume;
    }

    public long getStartVolume() {
        return startVolume;
    }

    public long getPeriodChange() {
        return periodChange;
    }

    public long getWeekChange() {
        return weekChange;
    }

    public long getMonthChange() {
        return monthChange;
    }

    public long getMonth3Change() {
        return month3Change;
    }

    public long getMonth6Change() {
        return month6Change;
    }

    public long getYearChange() {
        return yearChange;
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        // If super.equals accepts an object of another class, this cast throws ClassCastException.
        Custody other_ = (Custody)o_;
        // All twelve fields are compared after the base check: strings null-safely, longs with !=.
        if (broker != null ? !broker.equals(other_.broker) : other_.broker != null) return false;
        if (brokerCode != null ? !brokerCode.equals(other_.brokerCode) : other_.brokerCode != null) return false;
        if (endVolume != other_.endVolume) return false;
        if (month3Change != other_.month3Change) return false;
        if (month6Change != other_.month6Change) return false;
        if (monthChange != other_.monthChange) return false;
        if (percentage != other_.percentage) return false;
        if (periodChange != other_.periodChange) return false;
        if (startVolume != other_.startVolume) return false;
        if (symbol != null ? !symbol.equals(other_.symbol) : other_.symbol != null) return false;
        if (weekChange != other_.weekChange) return false;
        if (yearChange != other_.yearChange) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += broker != null ? broker.hashCode() : 0;
        hash_ *= 31;
        hash_ += brokerCode != null ? brokerCode.hashCode() : 0;
        hash_ *= 31;
        // The cast keeps only the low 32 bits of each long. For example, an endVolume of
        // 4294967301 (2^32 + 5) adds 5, the same as an endVolume of 5. Equal objects still hash
        // alike, but such values collide.
        hash_ += (int) endVolume;
        hash_ *= 31;
        hash_ += (int) month3Change;
        hash_ *= 31;
        hash_ += (int) month6Change;
        hash_ *= 31;
        hash_ += (int) monthChange;
        hash_ *= 31;
        hash_ += (int) percentage;
        hash_ *= 31;
        hash_ += (int) periodChange;
        hash_ *= 31;
        hash_ += (int) startVolume;
        hash_ *= 31;
        hash_ += symbol != null ? symbol.hashCode() : 0;
        hash_ *= 31;
        hash_ += (int) weekChange;
        hash_ *= 31;
        hash_ += (int) yearChange;
        return hash_;
    }

    @Override
    protected Object createInstance() {
        Custody instance__ = new Custody();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        // Fields are listed alphabetically, in the same order as the stream, followed by the base
        // class's string.
        return "CustodyTO{" + "broker=" + broker + ", " + "brokerCode=" + brokerCode + ", " + "endVolume=" + endVolume + ", " + "month3Change=" + month3Change + ", " + "month6Change=" + month6Change + ", " + "monthChange=" + monthChange + ", " + "percentage=" + percentage + ", " + "periodChange=" + periodChange + ", " + "startVolume=" + startVolume + ", " + "symbol=" + symbol + ", " + "weekChange=" + weekChange + ", " + "yearChange=" + yearChange + ", " + super.toString() + "}";
    }
}
