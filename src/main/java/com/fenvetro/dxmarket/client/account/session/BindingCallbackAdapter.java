/*
 * Routes events from SessionConnection's queue to one BindingCallback. A StateEvent of type
 * UPDATE_PROCESSED goes to onRemoved, UPDATE_ADDED to onAdded, and a ConnectionBinding to onEvent;
 * other events are dropped. Equality compares the wrapped callback, which removeCallback relies on
 * when it passes a newly built adapter.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.mobtr.core.EventHandler;

class BindingCallbackAdapter implements EventHandler {

    private final BindingCallback callback;

    BindingCallbackAdapter(BindingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleEvent(Object event) {
        if (event instanceof StateEvent) {
            StateEvent stateEvent = (StateEvent) event;
            if (stateEvent.getEventType() == StateEvent.UPDATE_PROCESSED) {
                callback.onRemoved(stateEvent.getPayload());
            } else if (stateEvent.getEventType() == StateEvent.UPDATE_ADDED) {
                callback.onAdded(stateEvent.getPayload());
            }
        } else if (event instanceof ConnectionBinding) {
            callback.onEvent((ConnectionBinding) event);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BindingCallbackAdapter &&
                callback.equals(((BindingCallbackAdapter) o).callback);
    }
}
