/*
 * Wraps an InputStream and decodes compact values through its own CompactDataReader, passing
 * itself as the source so every byte is read through this filter. The reader keeps a scratch
 * buffer between calls, so each stream owns a separate reader.
 */
package com.fenvetro.mobtr.api;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TransferInputStream extends FilterInputStream {
    private final CompactDataReader reader = new CompactDataReader();

    public TransferInputStream(InputStream in) {
        super(in);
    }

    /**
     * Returns null when the stream holds the -1 length marker.
     */
    public String readString() throws IOException {
        return reader.readString(this);
    }

    public int readInt() throws IOException {
        return reader.readInt(this);
    }

    public long readLong() throws IOException {
        return reader.readLong(this);
    }

    public boolean readBoolean() throws IOException {
        return reader.readBoolean(this);
    }
}
