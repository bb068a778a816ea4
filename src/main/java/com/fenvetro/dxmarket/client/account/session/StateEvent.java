/*
 * Immutable event telling binding callbacks that an auth action was added or processed; the type
 * is UPDATE_ADDED or UPDATE_PROCESSED, and the payload is the action.
 */
package com.fenvetro.dxmarket.client.account.session;

import com.fenvetro.dxmarket.auth.AuthActionTO;

class StateEvent {

    public static final int UPDATE_PROCESSED = 1;
    public static final int UPDATE_ADDED = 2;
    private final int eventType;
    private final AuthActionTO payload;

    StateEvent(int eventType, AuthActionTO payload) {
        this.eventType = eventType;
        this.payload = payload;
    }

    public int getEventType() {
        return eventType;
    }

    public AuthActionTO getPayload() {
        return payload;
    }
}
