package com.fenvetro.mobtr.api;

import com.fenvetro.mobtr.api.io.ClassRegistry;
import com.fenvetro.mobtr.api.io.Finishable;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream with support of input stream object data of TransferObject objects.
 */
public class TransferObjectInputStream extends TransferInputStream implements Finishable {
    /**
     * Turns the version numbers read from the stream into new instances.
     */
    private final ClassRegistry factory;

    /**
     * Constructs an {@code TransferObjectInputStream} that reads from the specified
     * underlying {@code InputStream}
     *
     * @param in custom binary input stream that represents binary encoded object.
     */
    public TransferObjectInputStream(InputStream in, int factoryCount) {
        super(in);
        factory = new ClassRegistry(factoryCount);
    }

    /**
     * Reads custom data record from underlying stream.
     *
     * @return custom data record or {@code null} for {@code null} object.
     * @throws IOException if input stream is invalid or the object can not be created.
     */
    public ElementContainer readCustomObject() throws IOException {
        // 0 stands for a null object. Only positive versions are followed by field data; for a
        // negative version the created instance is returned without reading further.
        int version = readInt();
        if (version == 0)
            return null;
        ElementContainer result;
        // Any registry failure is rethrown as IOException carrying its text.
        try {
            result = factory.create(version);
        } catch (Exception e) {
            throw new IOException("readCustomSerializable() failed: caused by: " + e);
        }
        if (version > 0)
            result.readFrom(this);
        // An enum read from the stream is its class's own constant, which the code compares with ==.
        if (result instanceof BaseEnum) {
            for (java.lang.reflect.Field constant : result.getClass().getFields()) {
                try {
                    if (java.lang.reflect.Modifier.isStatic(constant.getModifiers()) && result.equals(constant.get(null)))
                        return (ElementContainer) constant.get(null);
                } catch (IllegalAccessException e) {
                    throw new IOException("readCustomSerializable() failed: caused by: " + e);
                }
            }
        }
        return result;
    }

    public Object readObject() throws IOException {
        return readCustomObject();
    }

    public int getFactoryCount() {
        return factory.getVersion();
    }

    /**
     * Forwards only when the wrapped stream is Finishable; otherwise does nothing.
     */
    @Override
    public void resetState() throws IOException {
        if (in instanceof Finishable) {
            Finishable finishable = (Finishable) in;
            finishable.resetState();
        }
    }
}
