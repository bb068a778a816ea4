/*
 * Asks for money-transfer history bounded by fromTimestamp and toTimestamp, both longs starting at
 * 0. The setters call checkWritable before assigning, and DEFAULT is marked read-only in the
 * static block. Both timestamps are streamed after the ChangeRequest state when the stream's
 * factory count is at least 79. They are combined with TransferObjects.subtract and add in the
 * diff methods. isPersistent holds only while the request equals DEFAULT.
 */
package com.fenvetro.dxmarket.moneytransfer.history;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

public class MoneyTransfersHistoryRequest extends ChangeRequest implements ElementContainer {
    /**
     * Not final, and assigned in the static block instead of the declaration;
     * MoneyTransfersHistoryResponse's constructor reads it as its initial request.
     */
    public static MoneyTransfersHistoryRequest DEFAULT;

    static {
        DEFAULT = new MoneyTransfersHistoryRequest();
        DEFAULT.markReadOnly();
    }
    private long fromTimestamp = 0L;
    private long toTimestamp = 0L;

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    public void setFromTimestamp(long value) {
        // The writability check runs before the assignment, so the field is only changed after
        // checkWritable returns.
        this.checkWritable();
        this.fromTimestamp = value;
    }

    protected void copyTo(MoneyTransfersHistoryRequest target) {
        super.copyFrom(target);
        ((MoneyTransfersHistoryRequest)target).fromTimestamp = this.fromTimestamp;
        ((MoneyTransfersHistoryRequest)target).toTimestamp = this.toTimestamp;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int registrySize = in.getFactoryCount();
        // Requests from streams with a factory count under 79 are refused before super.readFrom
        // runs.
        if(registrySize < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize).toString());
        }
        super.readFrom(in);
        // fromTimestamp then toTimestamp, the same order writeTo emits them.
        this.fromTimestamp = in.readLong();
        this.toTimestamp = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int registrySize_w = out.registrySize();
        if(registrySize_w < 79) {
            throw new InvalidObjectException(new StringBuffer().append("Unable to serialize/deserialize this class for protocol version ").append(registrySize_w).toString());
        }
        super.writeTo(out);
        out.writeSerializable(this.fromTimestamp);
        out.writeSerializable(this.toTimestamp);
    }

    public void setToTimestamp(long value) {
        this.checkWritable();
        this.toTimestamp = value;
    }

    @Override
    protected void subtractFrom(DiffableObject q1) {
        super.subtractFrom(q1);
        MoneyTransfersHistoryRequest arg = (MoneyTransfersHistoryRequest)q1;
        // The cast assumes q1 is this class; each bound is subtracted from the matching bound of
        // q1, and addTo reverses the pairing with TransferObjects.add.
        this.fromTimestamp = TransferObjects.subtract(this.fromTimestamp, arg.fromTimestamp);
        this.toTimestamp = TransferObjects.subtract(this.toTimestamp, arg.toTimestamp);
    }

    @Override
    protected void addTo(DiffableObject q1) {
        super.addTo(q1);
        MoneyTransfersHistoryRequest arg = (MoneyTransfersHistoryRequest)q1;
        this.fromTimestamp = TransferObjects.add(this.fromTimestamp, arg.fromTimestamp);
        this.toTimestamp = TransferObjects.add(this.toTimestamp, arg.toTimestamp);
    }

    @Override
    public boolean isPersistent() {
        // A request with both timestamps at 0 and default superclass state equals DEFAULT and
        // reports true; setting fromTimestamp to 1000 makes it report false.
        return this.equals(DEFAULT);
    }

    @Override
    public boolean equals(Object o) {
        if(!super.equals(o)) {
            return false;
        }
        MoneyTransfersHistoryRequest temp = (MoneyTransfersHistoryRequest)o;
        if(this.fromTimestamp != temp.fromTimestamp) {
            return false;
        }
        if(this.toTimestamp != temp.toTimestamp) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = hash * 31;
        // The casts keep only the low 32 bits, so two timestamps that differ only above bit 31 add
        // the same amount to the hash.
        hash += (int)this.fromTimestamp;
        hash = hash * 31;
        hash += (int)this.toTimestamp;
        return hash;
    }

    @Override
    public boolean isMultiPart() {
        return true;
    }

    @Override
    protected Object createInstance() {
        MoneyTransfersHistoryRequest instance = new MoneyTransfersHistoryRequest();
        this.copyTo(instance);
        return instance;
    }

    @Override
    public String toString() {
        return new StringBuffer().append("MoneyTransfersHistoryRequestTO").append("{").append("fromTimestamp").append("=").append(this.fromTimestamp).append(", ").append("toTimestamp").append("=").append(this.toTimestamp).append(", ").append(super.toString()).append("}").toString();
    }
}
