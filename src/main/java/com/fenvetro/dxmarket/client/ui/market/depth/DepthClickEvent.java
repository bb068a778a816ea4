package com.fenvetro.dxmarket.client.ui.market.depth;

import com.fenvetro.dxmarket.client.ui.generic.event.EventProcessor;
import com.fenvetro.dxmarket.client.ui.generic.event.ProcessorEvent;
import com.fenvetro.dxmarket.client.ui.generic.event.UiEventProcessor;

/**
 * A tapped market depth level: the order editor opens preset with its price, on the buy or sell
 * side, as a limit order when asked.
 */
public final class DepthClickEvent extends ProcessorEvent {
    private final long price;
    private final boolean buy;
    private final boolean limit;

    public DepthClickEvent(Object source, long price, boolean buy, boolean limit) {
        super(source);
        this.price = price;
        this.buy = buy;
        this.limit = limit;
    }

    public long getPrice() {
        return price;
    }

    public boolean isBuy() {
        return buy;
    }

    public boolean isLimit() {
        return limit;
    }

    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        return processor instanceof UiEventProcessor && ((UiEventProcessor) processor).process(this);
    }
}
