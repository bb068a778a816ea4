/*
 * Adds no fields to TransferObject: reading, writing and copying only pass through to the base
 * class, so its stream form is exactly the base's, and createInstance returns null.
 */
package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.collections.OrderedElement;
import java.io.IOException;

/**
 * Abstract transfer object with support for {@link OrderedElement}.
 */
public abstract class ComparableTransferObject extends TransferObject implements ElementContainer, OrderedElement {
    /**
     * The base copyFrom sets the argument's read-only flag from this object's.
     */
    protected void copyFrom(ComparableTransferObject to) {
        super.copyFrom(to);
    }

    @Override
    public void readFrom(TransferObjectInputStream in) throws IOException {
        super.readFrom(in);
    }

    @Override
    public void writeTo(SerializableOutputStream out) throws IOException {
        super.writeTo(out);
    }

    @Override
    protected Object createInstance() {
        return null;
    }

    @Override
    public String toString() {
        return "ComparableTransferObject{" +
                super.toString() +
                '}';
    }
}
