/*
 * Holds one process-wide Object instance whose identity alone serves as a unique marker.
 */
package com.fenvetro.dxmarket.client.ui.common;

public final class SharedSentinel {
    private static final Object SENTINEL = (Object) (new Object());

    public static final Object getSENTINEL() {
        return SENTINEL;
    }
}
