/*
 * Encrypts written bytes with a BouncyCastle buffered block cipher and passes each piece of
 * ciphertext on as soon as the cipher releases it. Only flush closes a message, through doFinal.
 */
package com.fenvetro.mobtr.api.crypto;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts what is written to it. {@link #flush()} ends the current message (its last block is
 * padded), so that the peer's {@link CipherInputStream} can decrypt all of it.
 */
public class CipherOutputStream extends OutputStream {
    private final OutputStream out;
    private final BufferedBlockCipher cipher;
    private boolean messageOpen;

    public CipherOutputStream(OutputStream out, BufferedBlockCipher cipher, CipherParameters parameters) {
        this.out = out;
        this.cipher = cipher;
        cipher.init(true, parameters);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        messageOpen = true;
        // Bytes that do not fill a whole block stay inside the cipher until a later write or
        // flush, so processBytes may return fewer bytes than it was given, even none.
        byte[] output = new byte[cipher.getUpdateOutputSize(len)];
        out.write(output, 0, cipher.processBytes(b, off, len, output, 0));
    }

    @Override
    public void flush() throws IOException {
        // A flush with nothing written since the last one emits no padding block and only flushes
        // the wrapped stream.
        if (messageOpen) {
            messageOpen = false;
            byte[] output = new byte[cipher.getOutputSize(0)];
            try {
                out.write(output, 0, cipher.doFinal(output, 0));
            } catch (InvalidCipherTextException e) {
                throw new IllegalStateException("Broken cipher data: " + e, e);
            }
        }
        out.flush();
    }
}
