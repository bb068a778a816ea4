package com.fenvetro.a.b.f;

import com.fenvetro.a.b.f_2;

/**
 * Cipher parameters holding a secret key.
 */
public class b_2 implements f_2 {
    private final byte[] key;

    public b_2(byte[] key) {
        this.key = key.clone();
    }

    public byte[] getKey() {
        return key.clone();
    }
}
