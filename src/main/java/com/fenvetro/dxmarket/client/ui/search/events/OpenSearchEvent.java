/*
 * An event that only a UiEventProcessor can take, asking it to open the instrument search.
 */
package com.fenvetro.dxmarket.client.ui.search.events;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.UiEventProcessor;

/**
 * Opens the instrument search over all instruments.
 */
public final class OpenSearchEvent extends ProcessorEvent {

    public OpenSearchEvent(Object source) {
        super(source);
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // Any other processor type gets false; for a UiEventProcessor, its process result decides.
        return processor instanceof UiEventProcessor && ((UiEventProcessor) processor).process(this);
    }
}
