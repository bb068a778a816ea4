package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Listener for events.
 */
public interface EventListener {
    /**
     * On event callback.
     *
     * @param event The event.
     * @return The listener's success.
     */
    boolean onEvent(Event event);
}
