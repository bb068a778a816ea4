package com.fenvetro.mobtr.api.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts what it reads from the internal stream. Each message that the peer's
 * {@link CipherOutputStream} flushed ends where the internal stream reports its end
 * (the end of a frame or of a response), and is read whole when its first byte is needed.
 */
public class CipherInputStream extends InputStream {
    private static final int CHUNK_SIZE = 1024;

    protected final InputStream internal;
    private final BufferedBlockCipher cipher;
    private final byte[] chunk = new byte[CHUNK_SIZE];
    private byte[] buffer = new byte[0];
    private int position;
    /**
     * True while the cipher has taken bytes of a message whose end has not been read yet.
     */
    protected boolean blockPending;

    public CipherInputStream(InputStream internal, BufferedBlockCipher cipher, CipherParameters parameters) {
        this.internal = internal;
        this.cipher = cipher;
        cipher.init(false, parameters);
    }

    /**
     * Reads the rest of the current message from the internal stream and decrypts it.
     *
     * @return {@code false} if the internal stream has ended and nothing is left.
     */
    protected boolean fillBuffer() throws IOException {
        int n;
        while ((n = internal.read(chunk, 0, chunk.length)) >= 0) {
            blockPending = true;
            byte[] output = new byte[cipher.getUpdateOutputSize(n)];
            append(output, cipher.processBytes(chunk, 0, n, output, 0));
        }
        if (!blockPending)
            return position < buffer.length;
        blockPending = false;
        byte[] output = new byte[cipher.getOutputSize(0)];
        try {
            append(output, cipher.doFinal(output, 0));
        } catch (DataLengthException | InvalidCipherTextException e) {
            throw new IllegalStateException("Broken cipher data: " + e, e);
        }
        return true;
    }

    private void append(byte[] data, int length) {
        byte[] joined = new byte[buffer.length - position + length];
        System.arraycopy(buffer, position, joined, 0, buffer.length - position);
        System.arraycopy(data, 0, joined, buffer.length - position, length);
        buffer = joined;
        position = 0;
    }

    @Override
    public int read() throws IOException {
        while (position == buffer.length) {
            if (!fillBuffer())
                return -1;
        }
        return buffer[position++] & 0xff;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (len == 0)
            return 0;
        while (position == buffer.length) {
            if (!fillBuffer())
                return -1;
        }
        int n = Math.min(len, buffer.length - position);
        System.arraycopy(buffer, position, b, off, n);
        position += n;
        return n;
    }

    @Override
    public int available() {
        return buffer.length - position;
    }
}
