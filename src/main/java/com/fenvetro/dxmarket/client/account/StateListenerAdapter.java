/*
 * Wraps a StateListener as an event handler for StateModel's listener list, unpacking each
 * StateChange into old and new values. Equality follows the wrapped listener, so removeListener
 * can match using a fresh adapter.
 */
package com.fenvetro.dxmarket.client.account;

import com.fenvetro.mobtr.core.EventHandler;

class StateListenerAdapter implements EventHandler {

    private final StateListener listener;

    public StateListenerAdapter(StateListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleEvent(Object event) {
        StateChange state = (StateChange) event;
        listener.onStateChanged(state.getOldState(), state.getNewState());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof StateListenerAdapter) {
            return listener.equals(((StateListenerAdapter)o).listener);
        }
        return false;
    }
}
