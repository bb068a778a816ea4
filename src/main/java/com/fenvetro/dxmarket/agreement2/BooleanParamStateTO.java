/*
 * Adds an enabled flag, the state of a boolean parameter, on top of the state kept by
 * BaseParamStateTO. The flag is streamed after that state, and only for protocol 94 and later. The
 * shared read-only EMPTY instance is returned by emptyInstance as the model for diffs.
 */
package com.fenvetro.dxmarket.agreement2;

import com.fenvetro.mobtr.api.DiffableObject;
import com.fenvetro.mobtr.api.ElementContainer;
import com.fenvetro.mobtr.api.SerializableOutputStream;

import java.io.IOException;
import java.io.InvalidObjectException;

/**
 * State of a boolean parameter.
 */
public class BooleanParamStateTO extends BaseParamStateTO implements ElementContainer {

    public static final BooleanParamStateTO EMPTY = new BooleanParamStateTO() ;

    static {
        EMPTY.markReadOnly();
    }

    /**
     * Serves as a model for synthetic instances that form diff.
     * @return empty instance of this class
     */
    @Override
    public DiffableObject emptyInstance() {
        return EMPTY;
    }

    protected void copyInto(final BooleanParamStateTO where) {
        // The superclass state is copied first, then the flag.
        super.copyInto(where);
        (where).enabled = enabled;
    }

    @Override
    public void readFrom(final com.fenvetro.mobtr.api.TransferObjectInputStream in) throws IOException {
        final int protocol = in.getFactoryCount();
        // Versions below 94 throw before super.readFrom is called, so nothing is read from the
        // stream.
        if (protocol < 94) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.readFrom(in);
        // The flag follows the superclass state, which is the same order writeTo uses.
        enabled = in.readBoolean();
    }

    @Override
    public void writeTo(final SerializableOutputStream out) throws IOException {
        final int protocol = out.registrySize();
        if (protocol < 94) {
            throw new InvalidObjectException("Unable to serialize/deserialize this class for protocol version " + protocol);
        }
        super.writeTo(out);
        out.writeBoolean(enabled);
    }

    @Override
    protected Object createInstance() {
        BooleanParamStateTO ret = new BooleanParamStateTO();
        copyInto(ret);
        return ret;
    }

    @Override
    public String toString() {
        return "BooleanParamStateTO{" + "enabled=" + enabled + ", " + super.toString() + "}";
    }

    public boolean isEnabled() {
        return enabled;
    }

    private boolean enabled;

    @Override
    public boolean equals(final Object o) {
        if (!super.equals(o)) return false;
        // The cast runs only after super.equals returned true. If o were of another type, the cast
        // would throw ClassCastException.
        BooleanParamStateTO that = (BooleanParamStateTO)o;
        if ((this.enabled != that.enabled)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // The flag adds 1 or 0. For example, with super.hashCode() of 7 and enabled true, the
        // result is 7*31+1 = 218.
        result = result * 31 + (enabled ? 1 : 0);
        return result;
    }
}
