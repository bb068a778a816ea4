/*
 * Shared singleton that turns a class into its canonical name, which screens and view holders use
 * as their string token.
 */
package com.fenvetro.dxmarket.client.arch;

public final class ClassNames {
    private ClassNames() {}

    /**
     * Returns canonical name of the class.
     */
    public final String nameOf(Class<?> clazz) {
        String canonicalName = clazz.getCanonicalName();
        // getCanonicalName gives null for anonymous and local classes, so those fail here instead
        // of producing a null name.
        if (canonicalName == null) {
            throw new NullPointerException();
        }
        return canonicalName;
    }

    public final static ClassNames INSTANCE = new ClassNames();
}
