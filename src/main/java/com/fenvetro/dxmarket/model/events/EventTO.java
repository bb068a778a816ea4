/*
 * Abstract base holding the event type shared by every event; subclasses such as the alert event
 * add their own fields. Each override calls DiffableObject first and then handles type, so the
 * base state comes before type and subclass fields follow. Serialization, deltas, equality and
 * read-only marking all cover the one field.
 */
package com.fenvetro.dxmarket.model.events;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * Base of the events that the server sends in an EventsResponse; the subclasses carry what the
 * event is about.
 */
public abstract class EventTO extends DiffableObject implements ElementContainer {
    /**
     * Starts at EventType.DEFAULT rather than null, because markReadOnly calls type.markReadOnly
     * with no guard.
     */
    private EventType type = EventType.DEFAULT;

    public EventTO() {
    }

    protected void copyInto(EventTO copy) {
        // Subclasses reach this through super.copyInto, so the type reference is copied once for
        // each copy.
        super.copyStateTo(copy);
        copy.type = type;
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        type = (EventType) in.readCustomObject();
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeSerializable(type);
    }

    @Override
    protected void subtractFrom(DiffableObject diff) {
        super.subtractFrom(diff);
        EventTO other = (EventTO) diff;
        // The result of TransferObjects.difference is cast back to EventType, so it must be one,
        // or null.
        type = (EventType) TransferObjects.difference(type, other.type);
    }

    @Override
    protected void addTo(DiffableObject diff) {
        super.addTo(diff);
        EventTO other = (EventTO) diff;
        type = (EventType) TransferObjects.coalesce(type, other.type);
    }

    public EventType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        EventTO that = (EventTO) o;
        if (type != null ? !type.equals(that.type) : that.type != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public boolean markReadOnly() {
        // The cascade to type happens only when super.markReadOnly returns true.
        if (!super.markReadOnly()) return false;
        type.markReadOnly();
        return true;
    }

    @Override
    public String toString() {
        return "EventTO{" + "type=" + type + ", " + super.toString() + "}";
    }
}
