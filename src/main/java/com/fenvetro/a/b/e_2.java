package com.fenvetro.a.b;

/**
 * Generates random secret keys of the strength given by {@link l}.
 */
public class e_2 {
    private l parameters;

    /** Initialises the generator. */
    public void a(l parameters) {
        this.parameters = parameters;
    }

    /** Generates a key. */
    public byte[] a() {
        byte[] key = new byte[(parameters.getStrength() + 7) / 8];
        parameters.getRandom().nextBytes(key);
        return key;
    }
}
