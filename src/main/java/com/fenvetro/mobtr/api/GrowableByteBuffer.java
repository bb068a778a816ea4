package com.fenvetro.mobtr.api;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Internal class; GrowableByteBuffer is a growable byte array that is used to construct binary
 * representation of an object. The buffer is filled with content via {@code writeByte, write} methods
 * and grows as needed. Its content can be accessed via {@link #size()} and {@link #buffer},
 * written out with {@code writeTo}, or copied with {@code copyOf}.
 */
public class GrowableByteBuffer {
    /**
     * Only bytes [0, size) are content; anything beyond size is stale after reset.
     */
    int size;
    byte[] buffer;

    public GrowableByteBuffer() {
        this(32);
    }

    public GrowableByteBuffer(int size) {
        if (size <= 0)
            throw new IllegalArgumentException("size of the buffer should be positive: " + size);
        buffer = new byte[size];
    }

    /**
     * Truncates or zero-pads to newLength.
     */
    public static byte[] copyOf(byte[] original, int newLength) {
        byte[] boo = new byte[newLength];
        System.arraycopy(original, 0, boo, 0, Math.min(original.length, newLength));
        return boo;
    }

    /**
     * Keeps the allocated array, so a reused buffer does not reallocate.
     */
    public GrowableByteBuffer reset() {
        size = 0;
        return this;
    }

    public void writeByte(int b) {
        int newsize = size + 1;
        // Grows to at least double: a full 32-byte buffer becomes 64 bytes.
        if (newsize > buffer.length)
            buffer = copyOf(buffer, Math.max(buffer.length << 1, newsize));
        buffer[size] = (byte) b;
        size = newsize;
    }

    public void writeTo(OutputStream out) throws IOException {
        out.write(buffer, 0, size);
    }

    public void write(byte[] b) {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) {
        // The (off + len) < 0 test catches int overflow of the sum.
        if (off < 0 || off > b.length || len < 0 || (off + len) > b.length || (off + len) < 0)
            throw new IndexOutOfBoundsException();
        if (len == 0)
            return;
        int newsize = size + len;
        if (newsize > buffer.length)
            buffer = copyOf(buffer, Math.max(buffer.length << 1, newsize));
        System.arraycopy(b, off, buffer, size, len);
        size = newsize;
    }

    public int size() {
        return size;
    }

    /**
     * Compares only the first size bytes; capacity and stale bytes beyond it are ignored.
     */
    public boolean equals(Object that) {
        if (that == this)
            return true;
        if (!(that instanceof GrowableByteBuffer))
            return false;
        GrowableByteBuffer other = (GrowableByteBuffer) that;
        if (size != other.size)
            return false;
        boolean result = true;
        for (int i = 0; i < size && result; i++) {
            result &= buffer[i] == other.buffer[i];
        }
        return result;
    }

    public String toString() {
        // Decodes with the platform default charset.
        return new String(buffer, 0, size);
    }
}
