package com.fenvetro.a.b.c;

/**
 * The AES block cipher engine.
 */
public class a_2 {
    public String getAlgorithmName() {
        return "AES";
    }
}
