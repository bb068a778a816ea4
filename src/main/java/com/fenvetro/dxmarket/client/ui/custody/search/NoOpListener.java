package com.fenvetro.dxmarket.client.ui.custody.search;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Default broker change listener that ignores the selection.
final class NoOpListener extends Lambda<Unit> implements Function1<BrokerItem, Unit> {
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
     * Does nothing with the broker and always returns Unit.INSTANCE.
     */
    @Override
    public Unit invoke(BrokerItem o) {
        onBrokerSelected(o);
        return Unit.INSTANCE;
    }
}
