/*
 * Answer to an EventsRequest, holding that request, a list of events and a sequence number as an
 * UpdateResponse. getChange returns the held request, and getUpdatedRequest swaps in a writable
 * copy for the caller to edit. Serialization writes request, events and sequence after the base
 * state and refuses versions below 26. Deltas use difference and coalesce for the two objects and
 * subtract and add for the sequence. markReadOnly passes down to request and events.
 */
package com.fenvetro.dxmarket.model.events;

import com.fenvetro.mobtr.api.ChangeRequest;
import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.ElementList;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;
import com.fenvetro.mobtr.api.UpdateResponse;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * The events after the period of the request, and the sequence of the last of them.
 */
public class EventsResponse extends UpdateResponse implements ElementContainer {
    public static final EventsResponse DEFAULT = new EventsResponse();

    static {
        DEFAULT.markReadOnly();
    }

    /**
     * The object fields start at defaults rather than null, because markReadOnly calls both with
     * no guard.
     */
    private EventsRequest request = EventsRequest.DEFAULT;
    private ElementList events = ElementList.EMPTY_LIST;
    private long sequence;

    public EventsResponse() {
    }

    @Override
    public DiffableObject emptyInstance() {
        return DEFAULT;
    }

    /**
     * The copy gets the same request and events references as this object. They stay shared until
     * getUpdatedRequest replaces request on one side.
     */
    protected void copyInto(EventsResponse copy) {
        super.copyFrom(copy);
        copy.request = request;
        copy.events = events;
        copy.sequence = sequence;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        int version = in.getFactoryCount();
        // Below version 26 this throws before super.readFrom, so nothing is read.
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.readFrom(in);
        // The order here must match writeTo field for field.
        request = (EventsRequest) in.readCustomObject();
        events = (ElementList) in.readCustomObject();
        sequence = in.readLong();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        int version = out.registrySize();
        // The same version floor applies on write, checked through registrySize.
        if (version < 26) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + version);
        }
        super.writeTo(out);
        out.writeSerializable(request);
        out.writeSerializable(events);
        // sequence is the last field written, matching readFrom.
        out.writeLong(sequence);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        EventsResponse other = (EventsResponse) diff;
        // The object results are cast back to EventsRequest and ElementList, so difference must
        // return those types, or null.
        request = (EventsRequest) TransferObjects.difference(request, other.request);
        events = (ElementList) TransferObjects.difference(events, other.events);
        sequence = TransferObjects.subtract(sequence, other.sequence);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        EventsResponse other = (EventsResponse) diff;
        // The add side merges the objects with coalesce and adds the sequence with
        // TransferObjects.add.
        request = (EventsRequest) TransferObjects.coalesce(request, other.request);
        events = (ElementList) TransferObjects.coalesce(events, other.events);
        sequence = TransferObjects.add(sequence, other.sequence);
    }

    @Override
    public ChangeRequest getChange() {
        // Returns the field as it is, which may be the read-only EventsRequest.DEFAULT.
        return request;
    }

    @Override
    public ChangeRequest getUpdatedRequest() {
        // Runs before the field is replaced, so the request is swapped only once checkWritable
        // returns.
        checkWritable();
        // The writable copy replaces the field, so edits through it show up in getChange().
        request = (EventsRequest) request.writableCopy();
        return request;
    }

    public ElementList getEvents() {
        return events;
    }

    public long getSequence() {
        return sequence;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        EventsResponse that = (EventsResponse) o;
        if (request != null ? !request.equals(that.request) : that.request != null) return false;
        if (events != null ? !events.equals(that.events) : that.events != null) return false;
        if (sequence != that.sequence) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Hashes request, events and sequence, the same fields equals compares, with the sequence
        // folded high XOR low.
        int result = super.hashCode();
        result = 31 * result + (request != null ? request.hashCode() : 0);
        result = 31 * result + (events != null ? events.hashCode() : 0);
        result = 31 * result + (int) (sequence ^ (sequence >>> 32));
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // The cascade to request and events happens only when super.markReadOnly returns true.
        if (!super.markReadOnly()) return false;
        request.markReadOnly();
        events.markReadOnly();
        return true;
    }

    @Override
    protected Object createInstance() {
        EventsResponse copy = new EventsResponse();
        copyInto(copy);
        return copy;
    }

    @Override
    public String toString() {
        return "EventsResponse{" + "request=" + request + ", " + "events=" + events + ", " + "sequence=" + sequence + ", " + super.toString() + "}";
    }
}
