package com.fenvetro.dxmarket.client.numeric.listener;

import com.fenvetro.dxmarket.rules.parameter.ValueProvider;

/**
 * PriceEditor context, which provides value snapshots and the renderer
 */
public interface EditorContext {
    /**
     * PriceEditor calls this with its current time on every source sync, often several times per
     * edit.
     */
    ValueProvider snapshotAt(long time);
    Renderer renderer();
}
