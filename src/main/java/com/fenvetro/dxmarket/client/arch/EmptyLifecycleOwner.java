/*
 * Singleton owner that exposes the always-destroyed lifecycle, letting SimpleViewHolder2 build
 * view holders with no real lifecycle behind them.
 */
package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

// lifecycle owner whose lifecycle is always destroyed
public final class EmptyLifecycleOwner implements LifecycleOwner {
    public static final EmptyLifecycleOwner INSTANCE = new EmptyLifecycleOwner();

    private EmptyLifecycleOwner() {}

    @Override
    public Lifecycle getLifecycle() {
        return EmptyLifecycle.INSTANCE;
    }
}
