package com.fenvetro.a.b;

import java.security.SecureRandom;

/**
 * Parameters of a key generator: the source of randomness and the key strength in bits.
 */
public class l {
    private final SecureRandom random;
    private final int strength;

    public l(SecureRandom random, int strength) {
        this.random = random;
        this.strength = strength;
    }

    public SecureRandom getRandom() {
        return random;
    }

    public int getStrength() {
        return strength;
    }
}
