package com.fenvetro.dxmarket.client.ui.generic.event;

/**
 * Registry for EventListener's
 */
public interface EventRegistry {
    /**
     * Clears listeners.
     */
    void clear();

    /**
     * Sends event.
     *
     * @param event The event.
     */
    void dispatch(Event event);

    /**
     * Sends event; the same as dispatch.
     *
     * @param event The event.
     */
    default void post(Event event) {
        dispatch(event);
    }

    /**
     * Adds listener.
     *
     * @param listener Listener.
     */
    void addListener(EventListener listener);

    /**
     * Tries to dispatch event.
     *
     * @param listener The listener that is skipped.
     * @param event    The event.
     * @return The listener's success.
     */
    boolean dispatchExcept(EventListener listener, Event event);

    /**
     * Removes listener.
     *
     * @param listener The listener.
     */
    void removeListener(EventListener listener);
}
