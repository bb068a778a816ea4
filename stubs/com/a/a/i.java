package com.a.a;

import com.jcraft.jzlib.ZInputStream;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the scrambled name of JZlib's inflating stream: hands on to com.jcraft.jzlib.ZInputStream.
 * The marshaller gives it one frame at a time, and ZInputStream takes the end of its input as the end
 * for good; so the end of a frame reaches it as "nothing read yet", and the next frame goes on with
 * the same compressed stream.
 */
public class i extends ZInputStream {
    public i(InputStream in) {
        super(new FilterInputStream(in) {
            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return Math.max(0, super.read(b, off, len));
            }
        });
    }
}
