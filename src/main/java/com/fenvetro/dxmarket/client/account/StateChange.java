package com.fenvetro.dxmarket.client.account;

/**
 * Fired by StateModel when its packed state changes; StateListenerAdapter hands both values on.
 */
class StateChange {
    private final int oldState;
    private final int newState;

    StateChange(int oldState, int newState) {
        this.oldState = oldState;
        this.newState = newState;
    }

    public int getOldState() {
        return oldState;
    }

    public int getNewState() {
        return newState;
    }
}
