/*
 * Keeps listeners in insertion order behind weak references and offers each event to them one at a
 * time until one reports it handled. Each walk over the list also drops entries whose listener has
 * been garbage collected.
 */
package com.fenvetro.dxmarket.client.ui.generic.event;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Event dispatcher.
 */
@SuppressWarnings("CheckReturnValue")
public class EventDispatcher implements EventRegistry {

    /**
     * The weak references do not keep a listener alive. The registering code must hold its own
     * strong reference, or the listener silently stops receiving events.
     */
    private LinkedList<WeakReference<EventListener>> listeners =
            new LinkedList<WeakReference<EventListener>>();

    @Override
    public void clear() {
        listeners.clear();
    }

    @Override
    public void dispatch(Event event) {
        if (event == null) {
            // A null event reaches no listener.
            return;
        }
        dispatchExcept(null, event);
    }

    @Override
    public void addListener(EventListener listener) {
        // Duplicates are not checked. A listener added twice is offered the event a second time if
        // its first copy returns false.
        listeners.offer(new WeakReference<EventListener>(listener));
    }

    @Override
    public boolean dispatchExcept(EventListener eventListener, Event event) {
        if (event == null) {
            // A null event returns true here even though no listener ran.
            return true;
        }
        boolean dispatched = false;
        Iterator<WeakReference<EventListener>> iterator = listeners.iterator();
        // Goes on to the next listener until one has handled the event.
        while (iterator.hasNext() && shouldContinue(dispatched)) {
            EventListener listener = iterator.next().get();
            if (listener == null) {
                // Removing through the iterator prunes a collected listener without disrupting the
                // walk.
                iterator.remove();
                continue;
            }
            // The excluded listener is matched with equals. A null argument skips no one, because
            // equals(null) is false. A skipped listener and one that returns false both leave
            // dispatched false.
            if (listener.equals(eventListener) || !listener.onEvent(event)) {
                dispatched = false;
                continue;
            }
            dispatched = true;
        }
        return dispatched;
    }

    /**
     * An override that returns true turns the walk into a broadcast. The result then reflects only
     * the last listener considered, so listeners returning true and then false give false.
     */
    protected boolean shouldContinue(boolean dispatched) {
        return !dispatched;
    }

    /**
     * This count includes cleared references not yet pruned, so it can exceed the number of live
     * listeners.
     */
    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void removeListener(EventListener eventListener) {
        for (Iterator<WeakReference<EventListener>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            EventListener listener = iterator.next().get();
            if (listener == null || listener.equals(eventListener)) {
                // Removes every entry equal to the argument, including duplicates, and prunes
                // collected entries along the way.
                iterator.remove();
            }
        }
    }
}
