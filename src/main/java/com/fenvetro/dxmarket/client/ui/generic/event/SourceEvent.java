package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * The event fired by specific source.
 */
public abstract class SourceEvent implements Event {
    /**
     * Held as given. Null is accepted, and getSource then returns null.
     */
    private final Object source;

    /**
     * Creates event from source.
     *
     * @param source The event source.
     */
    public SourceEvent(Object source) {
        this.source = source;
    }

    /**
     * Event source.
     *
     * @return The event source.
     */
    public Object getSource() {
        return source;
    }
}
