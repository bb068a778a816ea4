/*
 * Request carrying one long, period, that the client sets and the stream carries after the base
 * ChangeRequest state. Read and write both refuse protocol versions below 26. The period takes
 * part in deltas, equality and hashing. isPersistent depends on whether the whole request equals
 * the read-only DEFAULT.
 */
package com.fenvetro.dxmarket.model.events;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * Asks for the events after the given period, the sequence of the last event received.
 */
public class EventsRequest extends ChangeRequest implements ElementContainer {
    public static final EventsRequest DEFAULT = new EventsRequest();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * Starts at 0, which is also DEFAULT's value.
     */
    private long period;

    public EventsRequest() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    protected void copyInto(EventsRequest copy) {
        super.copyFrom(copy);
        copy.period = period;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        // A version below 26 throws InvalidObjectException before super.readFrom reads anything.
        int version = in.getFactoryCount();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // period comes after the base state, matching writeTo.
        period = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        // The write side makes the same check through registrySize.
        int version = out.registrySize();
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeLong(period);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        EventsRequest other = (EventsRequest) diff;
        // The new period is TransferObjects.subtract of this object's value and the other's.
        period = TransferObjects.subtract(period, other.period);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        EventsRequest other = (EventsRequest) diff;
        period = TransferObjects.add(period, other.period);
    }

    @Override
    public boolean isPersistent() {
        return equals(DEFAULT);
    }

    public void setPeriod(long period) {
        // checkWritable runs before the assignment; DEFAULT itself is marked read-only in the
        // static block.
        checkWritable();
        this.period = period;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        EventsRequest that = (EventsRequest) o;
        if (period != that.period) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The long is folded as high 32 bits XOR low 32 bits; for example, 0x100000005 gives 1 ^ 5
        // = 4.
        result = 31 * result + (int) (period ^ (period >>> 32));
        return result;
    }

    @Override
    protected Object createInstance() {
        EventsRequest copy = new EventsRequest();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "EventsRequest{" + "period=" + period + ", " + super.toString() + "}";
    }
}
