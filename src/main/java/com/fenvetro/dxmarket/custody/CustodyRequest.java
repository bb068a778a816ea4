/*
 * Describes which custody data a client asks for: either one broker or one instrument symbol, plus
 * a start and end timestamp. setBroker and setSymbol each set their field and switch type, so
 * whichever of the two is called last decides the request's kind. Every setter calls checkWritable
 * first. The class streams from protocol version 83, diffs and merges its fields through
 * TransferObjects, and passes read-only marking on to its CustodyType. isPersistent holds only
 * while the request still equals DEFAULT.
 */
package com.fenvetro.dxmarket.custody;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class CustodyRequest extends ChangeRequest implements ElementContainer {
    public static final CustodyRequest DEFAULT = new CustodyRequest();

    static {
        DEFAULT.markReadOnly();
    }

    private CustodyType type;
    private String broker;
    private String symbol;
    private long startTimestamp;
    private long endTimestamp;

    /**
     * Starts with type UNDEFINED and empty strings, with both timestamps at 0, so a fresh request
     * matches DEFAULT field by field.
     */
    public CustodyRequest() {
        type = CustodyType.UNDEFINED;
        broker = "";
        symbol = "";
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public void setStartTimestamp(long startTimestamp) {
        // The field is assigned only after the writable check, as in every setter here.
        checkWritable();
        this.startTimestamp = startTimestamp;
    }

    protected void copyTo(CustodyRequest target) {
        super.copyFrom(target);
        target.type = type;
        target.broker = broker;
        target.symbol = symbol;
        target.startTimestamp = startTimestamp;
        target.endTimestamp = endTimestamp;
    }

    @Override
    public void readFrom(TransferObjectInputStream in__) throws IOException {
        int version = in__.getFactoryCount();
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.readFrom(in__);
        // Read order is alphabetical: broker, endTimestamp, startTimestamp, symbol, then the
        // nested type object. writeTo must match it.
        broker = in__.readString();
        endTimestamp = in__.readLong();
        startTimestamp = in__.readLong();
        symbol = in__.readString();
        type = (CustodyType)in__.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out__) throws IOException {
        int version = out__.registrySize();
        // Uses the same minimum of 83 as readFrom. Unlike Custody, this layout has no later
        // version branch.
        if (version < 83) throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        super.writeTo(out__);
        out__.writeString(broker);
        out__.writeLong(endTimestamp);
        out__.writeLong(startTimestamp);
        out__.writeString(symbol);
        out__.writeSerializable(type);
    }

    public void setBroker(String broker) {
        checkWritable();
        // Both checks run before any field changes. Setting a broker also switches type to BROKER
        // but leaves symbol as it was. For example, setSymbol("X") followed by setBroker("B") ends
        // with type BROKER, broker "B" and symbol still "X".
        requireNonNull(broker);
        this.type = CustodyType.BROKER;
        this.broker = broker;
    }

    public void setEndTimestamp(long endTimestamp) {
        checkWritable();
        this.endTimestamp = endTimestamp;
    }

    public void setSymbol(String symbol) {
        checkWritable();
        requireNonNull(symbol);
        // Switches type to INSTRUMENT and leaves broker unchanged. The type field, not which
        // string is non-empty, tells which kind of request this is.
        this.type = CustodyType.INSTRUMENT;
        this.symbol = symbol;
    }

    @Override
    protected void subtractFrom(DiffableObject except__) {
        super.subtractFrom(except__);
        CustodyRequest exceptType__ = (CustodyRequest)except__;
        broker = (String)TransferObjects.difference(broker, exceptType__.broker);
        endTimestamp = TransferObjects.subtract(endTimestamp, exceptType__.endTimestamp);
        startTimestamp = TransferObjects.subtract(startTimestamp, exceptType__.startTimestamp);
        symbol = (String)TransferObjects.difference(symbol, exceptType__.symbol);
        // type goes through difference like the strings, while the two timestamps use subtract.
        type = (CustodyType)TransferObjects.difference(type, exceptType__.type);
    }

    @Override
    protected void addTo(DiffableObject target__) {
        super.addTo(target__);
        CustodyRequest targetType__ = (CustodyRequest)target__;
        broker = (String)TransferObjects.coalesce(broker, targetType__.broker);
        endTimestamp = TransferObjects.add(endTimestamp, targetType__.endTimestamp);
        startTimestamp = TransferObjects.add(startTimestamp, targetType__.startTimestamp);
        symbol = (String)TransferObjects.coalesce(symbol, targetType__.symbol);
        // Mirror of subtractFrom: coalesce for broker, symbol and type, add for the timestamps.
        type = (CustodyType)TransferObjects.coalesce(type, targetType__.type);
    }

    @Override
    public boolean isPersistent() {
        // True only while equals(DEFAULT) holds, for example on a new request with no setter
        // called. A setter that changes a field, such as setStartTimestamp(1), makes it false.
        return equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o_) {
        if (!super.equals(o_)) return false;
        // If super.equals accepts an object of another class, this cast throws ClassCastException.
        CustodyRequest other_ = (CustodyRequest)o_;
        if (broker != null ? !broker.equals(other_.broker) : other_.broker != null) return false;
        if (endTimestamp != other_.endTimestamp) return false;
        if (startTimestamp != other_.startTimestamp) return false;
        if (symbol != null ? !symbol.equals(other_.symbol) : other_.symbol != null) return false;
        if (type != null ? !type.equals(other_.type) : other_.type != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int hash_ = super.hashCode();
        hash_ *= 31;
        hash_ += broker != null ? broker.hashCode() : 0;
        hash_ *= 31;
        // Only the low 32 bits of each timestamp enter the hash; the int cast drops the rest.
        hash_ += (int) endTimestamp;
        hash_ *= 31;
        hash_ += (int) startTimestamp;
        hash_ *= 31;
        hash_ += symbol != null ? symbol.hashCode() : 0;
        hash_ *= 31;
        hash_ += type != null ? type.hashCode() : 0;
        return hash_;
    }

    @Override
    public boolean markReadOnly() {
        // The nested type is marked only when super.markReadOnly() returns true. It is
        // dereferenced without a null check.
        if (super.markReadOnly()) {
            type.markReadOnly();
            return true;
        }
        return false;
    }

    @Override
    protected Object createInstance() {
        CustodyRequest instance__ = new CustodyRequest();
        copyTo(instance__);
        return instance__;
    }

    @Override
    public String toString() {
        return "CustodyRequestTO{" + "broker=" + broker + ", " + "endTimestamp=" + endTimestamp + ", " + "startTimestamp=" + startTimestamp + ", " + "symbol=" + symbol + ", " + "type=" + type + ", " + super.toString() + "}";
    }
}
