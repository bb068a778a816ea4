/*
 * Shared Lifecycle that always reports DESTROYED and discards observers, so anything bound to it
 * gets no lifecycle callbacks.
 */
package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

/**
 * Empty lifecycle to get lifecycle-less view holders.
 */
public final class EmptyLifecycle extends Lifecycle {
    public static final EmptyLifecycle INSTANCE = new EmptyLifecycle();

    private EmptyLifecycle() {}

    @Override
    public void addObserver(LifecycleObserver observer) {
    }

    @Override
    public State getCurrentState() {
        // LiveData ignores observe calls from an owner already in DESTROYED, so data bound to this
        // lifecycle is never delivered.
        return State.DESTROYED;
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
    }
}
