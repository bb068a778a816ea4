package com.a.a;

import com.jcraft.jzlib.ZOutputStream;

import java.io.OutputStream;

/**
 * Stand-in for the scrambled name of JZlib's deflating stream: hands on to com.jcraft.jzlib.ZOutputStream.
 */
public class j extends ZOutputStream {
    public j(OutputStream out, int level) {
        super(out, level);
    }

    /** ZOutputStream.setFlushMode (1 is JZlib.Z_PARTIAL_FLUSH). */
    public void a(int flushMode) {
        setFlushMode(flushMode);
    }
}
