/*
 * Adapts a Renderer to the EditorContext a price editor needs. Each snapshot wraps just the
 * requested time, and the renderer is returned as given.
 */
package com.fenvetro.dxmarket.client.protection;

import com.fenvetro.dxmarket.rules.parameter.ValueArray;
import com.fenvetro.dxmarket.rules.parameter.ValueProvider;
import com.fenvetro.dxmarket.client.numeric.listener.EditorContext;
import com.fenvetro.dxmarket.client.numeric.listener.Renderer;

/**
 * Exposes a {@link Renderer} as an {@link EditorContext}
 * whose snapshots hold a single value.
 */
public class ProtectionSourceAdapter implements EditorContext {
    private final Renderer provider;

    public ProtectionSourceAdapter(Renderer provider) {
        this.provider = provider;
    }

    @Override
    public ValueProvider snapshotAt(long time) {
        // A one-element array holding the time passed in.
        return ValueArray.fromLongs(new long[]{time});
    }

    @Override
    public Renderer renderer() {
        return provider;
    }
}
