package com.fenvetro.mobtr.api;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * FilterInputStream that sustains reading bundles of bytes.
 * <p/>
 * Bundle = byte[] data bundle frame stored in [length, data] format, where 'length' is a 4 byte integer.
 * Provides 'available()' method to get number of available bytes left to read in bundle.
 * <p/>
 * Usage:
 * <pre>
 * byte[] data;
 * BundleInputStream is = new BundleInputStream(...);
 * while (true) {
 *     is.startBundle();
 *     data = new byte[is.available()];
 *     is.read(data);
 *     recvMessage(data);
 * }
 * </pre>
 * <b>NOTE</b>: Not synchronized - not thread-safe
 */
public class BundleInputStream extends FilterInputStream {

    /**
     * Number of bytes left to read in the current bundle.
     */
    private int remaining = 0;

    private boolean bundleOpen = false;

    /**
     * Creates a stream that sustains reading bundles, stored in [length, data] format
     *
     * @param in data source stream
     */
    public BundleInputStream(InputStream in) {
        super(in);
    }

    /**
     * Starts the new bundle, reading its length.
     *
     * @throws IOException thrown if stream err
     */
    public void startBundle() throws IOException {
        if (remaining != 0) {
            if (bundleOpen) {
                bundleOpen = false;
                return;
            }
            throw new IOException("previous bundle is not fully read from stream!");
        }
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        remaining = ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0));
        if (remaining < 0)
            throw new IOException("broken data!");
    }

    /**
     * Returns <code>remaining</code> value, which represents the number of bytes left to read in this bundle.
     * This method should only be called after <code>startBundle</code> was called and returned without errors.
     *
     * @return <code>remaining</code>
     */
    public int available() {
        return remaining;
    }

    public int read() throws IOException {
        if (remaining == 0)
            return -1;
        int res = super.read();
        if (res == -1)
            throw new EOFException("bundle is not fully available!");
        remaining--;
        return res;
    }

    public int read(byte[] buf, int off, int len) throws IOException {
        if (remaining == 0)
            return -1;
        int res = super.read(buf, off, Math.min(len, remaining));
        if (res == -1)
            throw new EOFException("bundle is not fully available!");
        remaining -= res;
        return res;
    }
}
