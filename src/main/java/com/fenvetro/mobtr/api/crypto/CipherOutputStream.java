package com.fenvetro.mobtr.api.crypto;

import com.fenvetro.a.b.d_2;
import com.fenvetro.a.b.f_2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Encrypts what is written to it. {@link #flush()} ends the current message (its last block is
 * padded), so that the peer's {@link CipherInputStream} can decrypt all of it.
 */
public class CipherOutputStream extends OutputStream {
    private final OutputStream out;
    private final d_2 cipher;
    private boolean messageOpen;

    public CipherOutputStream(OutputStream out, d_2 cipher, f_2 parameters) {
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
        out.write(cipher.processBytes(b, off, len));
    }

    @Override
    public void flush() throws IOException {
        if (messageOpen) {
            messageOpen = false;
            out.write(cipher.doFinal());
        }
        out.flush();
    }
}
