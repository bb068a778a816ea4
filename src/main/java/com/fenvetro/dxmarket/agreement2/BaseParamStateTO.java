/*
 * Abstract base for a parameter's state as the server reports it, holding two flags that every
 * subclass inherits. Subclasses reach these methods through super, so the flags go onto the stream
 * right after the DiffableObject fields and before any value a subclass adds. The flags also take
 * part in equality and hashing.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;
import com.fenvetro.mobtr.api.TransferObjectInputStream;
import com.fenvetro.mobtr.api.TransferObjects;

import java.io.IOException;

/**
 * State of an order editor parameter as the server reports it: whether it is available and
 * whether the user may edit it. Subclasses add the value.
 */
public abstract class BaseParamStateTO extends DiffableObject implements ElementContainer {
    /**
     * Both flags default to false, so a state that was never read reports unavailable and not
     * editable. There are no setters, so only readFrom or copying changes them.
     */
    private boolean available = false;
    private boolean editable = false;

    protected void copyInto(BaseParamStateTO target) {
        super.copyFrom(target);
        target.available = available;
        target.editable = editable;
    }

    /**
     * Reads available and then editable, the order writeTo writes them. A subclass must call this
     * before reading its own fields.
     */
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
        available = in.readBoolean();
        editable = in.readBoolean();
    }

    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
        out.writeBoolean(available);
        out.writeBoolean(editable);
    }

    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        BaseParamStateTO that = (BaseParamStateTO) o;
        if (available != that.available) return false;
        if (editable != that.editable) return false;
        return true;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = result * 31 + (available ? 1 : 0);
        result = result * 31 + (editable ? 1 : 0);
        return result;
    }

    public String toString() {
        return "BaseParamStateTO{" + "available=" + available + ", " + "editable=" + editable + ", " + super.toString() + "}";
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isEditable() {
        return editable;
    }
}
