package com.fenvetro.a.c.a;

import java.util.Base64;

/**
 * Base64 encoding.
 */
public final class d_2 {
    private d_2() {
    }

    /** Encodes the data. */
    public static byte[] a(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    /** Decodes the text. */
    public static byte[] a(String data) {
        return Base64.getDecoder().decode(data);
    }
}
