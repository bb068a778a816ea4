package com.fenvetro.a.b.d;

/**
 * Cipher-block-chaining (CBC) mode over a block cipher engine.
 */
public class a_2 {
    private final com.fenvetro.a.b.c.a_2 engine;

    public a_2(com.fenvetro.a.b.c.a_2 engine) {
        this.engine = engine;
    }

    public com.fenvetro.a.b.c.a_2 getUnderlyingCipher() {
        return engine;
    }

    public String getAlgorithmName() {
        return engine.getAlgorithmName() + "/CBC";
    }
}
