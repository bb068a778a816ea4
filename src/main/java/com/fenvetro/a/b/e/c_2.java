package com.fenvetro.a.b.e;

import com.fenvetro.a.b.d_2;

/**
 * Buffered block cipher that pads the last block of each message (PKCS#7).
 */
public class c_2 extends d_2 {
    public c_2(com.fenvetro.a.b.d.a_2 blockCipher) {
        super(blockCipher, "PKCS5Padding");
    }
}
