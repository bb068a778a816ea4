package com.fenvetro.dxmarket.client.ui.custody.search;

import androidx.annotation.NonNull;

import c.f.a.b_2;
import c.f.b.l;
import c.s;

// Default broker change listener that ignores the selection.
final class NoOpListener extends l implements b_2<BrokerItem, s> {
    /**
     * Shared instance used as the default broker change listener.
     */
    public static final NoOpListener INSTANCE = new NoOpListener();

    NoOpListener() {
        super(1);
    }

    public final void onBrokerSelected(@NonNull BrokerItem it) {
    }

    /**
     * Does nothing with the broker and always returns s.a.
     */
    @Override
    public s a(BrokerItem o) {
        onBrokerSelected(o);
        return s.a;
    }
}
