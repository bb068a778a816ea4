package com.fenvetro.mobtr.api;

import java.io.IOException;

/**
 * An object that the custom marshalling streams carry: it writes its fields to a
 * {@link SerializableOutputStream} and reads them back, in the same order, from a
 * {@link TransferObjectInputStream}.
 */
public interface ElementContainer {
    public void readFrom(TransferObjectInputStream in) throws IOException;

    public void writeTo(SerializableOutputStream out) throws IOException;
}
