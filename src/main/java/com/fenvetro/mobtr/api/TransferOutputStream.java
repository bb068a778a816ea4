/*
 * Wraps an OutputStream and encodes values through its own CompactDataWriter, which writes back
 * through this filter. Each method uses the form that the matching TransferInputStream method
 * decodes, so values must be read back in the order they were written.
 */
package com.fenvetro.mobtr.api;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TransferOutputStream extends FilterOutputStream {
    private final CompactDataWriter writer = new CompactDataWriter();

    public TransferOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Compact form, so small values take a single byte; readInt decodes it.
     */
    public void writeInt(int v)  throws IOException {
        writer.writeCompactInt(v, this);
    }

    public void writeLong(long v) throws IOException {
        writer.writeLong(v, this);
    }

    public void writeString(String s) throws IOException {
        writer.writeString(s, this);
    }

    public final void writeBoolean(boolean v) throws IOException {
        writer.writeBoolean(v, this);
    }
}
