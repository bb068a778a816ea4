package com.fenvetro.dxmarket.client.ui.generic.event;

import com.fenvetro.dxmarket.client.ui.feed.watchlist.WatchlistType;

/**
 * Watchlist event.
 */
@SuppressWarnings({"CheckReturnValue", "GetterSetterDeclaration"})
public final class WatchlistEvent extends ProcessorEvent {

    // Held as given, and null is not rejected.
    private final WatchlistType watchlistType;
    private final boolean clearStack;

    /**
     * Constructs watchlist event that does not clear stack.
     *
     * @param source The event source.
     * @param type   Watchlist type.
     */
    public WatchlistEvent(Object source, WatchlistType type) {
        // Defaults clearStack to false.
        this(source, type, false);
    }

    /**
     * Constructs watchlist event.
     *
     * @param source     The event source.
     * @param type       Watchlist type.
     * @param clearStack The clear stack flag.
     */
    public WatchlistEvent(Object source, WatchlistType type, boolean clearStack) {
        super(source);
        watchlistType = type;
        this.clearStack = clearStack;
    }

    /**
     * Returns the watchlist type.
     *
     * @return The watchlist type.
     */
    public final WatchlistType getWatchlistType() {
        return watchlistType;
    }

    /**
     * Accepts processor.
     *
     * @param processor The processor.
     * @return The process result.
     */
    @Override
    protected boolean acceptProcessor(EventProcessor processor) {
        // Reached only when the visitor is an EventProcessor, and it selects visit(WatchlistEvent)
        // on that processor.
        return processor.visit(this);
    }

    /**
     * Does event clear stack.
     *
     * @return The clear stack flag.
     */
    public final boolean isClearStack() {
        return clearStack;
    }

}
