package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.collections.ObjectList;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Marshaller is responsible for marshalling objects (ElementList) into byte stream.
 * Marshalling process typically includes serialization and encryption operations.
 */
public interface Marshaller {
    /**
     * Returns marshaller params. See {@link MarshallerParams}.
     */
    public MarshallerParams getParams();

    /**
     * Write data into output stream.
     */
    public void write(ObjectList objectList, OutputStream out) throws IOException;

    /**
     * Read from {@link InputStream} into {@link ObjectList}.
     */
    public int read(ObjectList objectList, InputStream in) throws IOException;
}
