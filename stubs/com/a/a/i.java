package com.a.a;

import com.jcraft.jzlib.ZInputStream;

import java.io.InputStream;

/**
 * Stand-in for the scrambled name of JZlib's inflating stream: hands on to com.jcraft.jzlib.ZInputStream.
 */
public class i extends ZInputStream {
    public i(InputStream in) {
        super(in);
    }
}
