/*
 * Obtains holders from other UI components. It dispatches a TypedNode naming the screen and the
 * requested class to the provider's listeners, leaving out the screen itself, then takes whatever
 * data the node holds afterwards.
 */
package com.fenvetro.dxmarket.client.conf.data;

import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.generic.event.EventRegistry;
import com.fenvetro.dxmarket.client.ui.generic.visitor.node.TypedNode;

public class UiDataHolderRegistry extends DataHolderRegistry {

    protected final EventListener screen;
    protected final EventRegistry provider;

    public UiDataHolderRegistry(EventListener screen, EventRegistry provider) {
        this.screen = screen;
        this.provider = provider;
    }

    @Override
    protected DataHolder createHolder(Class<? extends DataHolder> cls) {
        TypedNode node = new TypedNode(screen, cls);
        // Leaving out the screen keeps it from receiving its own request. The holder must come
        // from another listener that fills the node during dispatch.
        provider.dispatchExcept(screen, node);
        // A null here reaches DataHolderRegistry.getHolder, which logs a warning and leaves the
        // class uncached.
        return node.getData();
    }

}
