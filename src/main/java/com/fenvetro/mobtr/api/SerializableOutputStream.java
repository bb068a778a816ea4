package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.api.io.ClassRegistry;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Typed output stream suitable for 1) writing nullable objects
 * and 2) writing object of types, which might be unknown at date of implementation
 * of excluding side.
 * Uses {@link com.fenvetro.mobtr.api.io.ClassRegistry} for distribution of
 * messages IDs.
 */
public class SerializableOutputStream extends TransferOutputStream {
    private final ClassRegistry registry;

    /**
     * Creates stream for message of given version.
     */
    public SerializableOutputStream(OutputStream out, int version) {
        super(out);
        registry = new ClassRegistry(version);
    }

    public int registrySize() {
        return registry.getVersion();
    }

    /**
     * Serializes object.
     *
     * @param object object to serialize
     * @throws IOException in case of some IO-related problem
     */
    public void writeSerializable(ElementContainer object) throws IOException {
        if (object == null)
            writeInt(0);
        else {
            int id;
            try {
                id = registry.getMessageId(object);
            } catch (Exception e) {
                throw new IOException("writeCustomSerializable() failed: caused by: " + e);
            }
            writeInt(id);
            if (id > 0)
                object.writeTo(this);
        }
    }

    public void writeSerializable(String value) throws IOException {
        writeString(value);
    }

    public void writeSerializable(boolean value) throws IOException {
        writeBoolean(value);
    }

    public void writeSerializable(int value) throws IOException {
        writeInt(value);
    }

    public void writeSerializable(long value) throws IOException {
        writeLong(value);
    }

    public void writeSerializable(Object object) throws IOException {
        writeSerializable((ElementContainer) object);
    }
}
