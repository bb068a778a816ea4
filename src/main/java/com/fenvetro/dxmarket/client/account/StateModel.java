package com.fenvetro.dxmarket.client.account;

import com.fenvetro.mobtr.core.ListenerList;

/**
 * A state model abstraction
 */
public abstract class StateModel {

    private final AccountSource owner;
    private ListenerList events;
    /**
     * Packed value with the level in bits 0x0f and the mode in bits 0xf0, e.g. an authenticated
     * owner starts at 1 | 32 = 0x21.
     */
    private int state;
    /**
     * Kept outside the packed state; it is sent as the session id of every handshake request.
     */
    private int pendingMode;

    public StateModel(AccountSource owner) {
        this.owner = owner;
        // level 1 is the initial level
        state = 1;
        // mode 32 for an authenticated owner, 16 for an anonymous one
        state |= owner.isAuthenticated() ? 32 : 16;
        events = new ListenerList();
    }

    /**
     * The mode occupies the bits 0xf0 of the state.
     */
    public static int extractMode(int state) {
        return state & 0xf0;
    }

    /**
     * The level occupies the bits 0x0f of the state.
     */
    public static int extractLevel(int state) {
        return state & 0xf;
    }

    /**
     * Fires only on a real change, and listeners receive the old and new packed values.
     */
    private void setState(int newState) {
        int oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        events.fire(new StateChange(oldState, newState));
    }

    /**
     * Returns level portion of the current state.
     */
    public int getLevel() {
        return extractLevel(state);
    }

    /**
     * Adds a new listener for the state updates
     *
     * @param listener the state listener
     */
    public void addListener(StateListener listener) {
        events.add(new StateListenerAdapter(listener));
    }

    /**
     * Returns mode portion of the current state.
     */
    public int getMode() {
        return extractMode(state);
    }

    /**
     * Removes a listener
     *
     * @param listener the state listener
     */
    public void removeListener(StateListener listener) {
        // Removal works with a fresh adapter because adapters compare by their wrapped listener.
        events.remove(new StateListenerAdapter(listener));
    }

    public AccountSource getOwner() {
        return owner;
    }

    public void setLevel(int level) {
        // The level must fit in 0..15, since higher bits would overwrite the mode; e.g. state 0x21
        // with setLevel(2) gives 0x22.
        setState(level | (state & ~0xf));
    }

    public void reset() {
        // The list is replaced before setLevel, so listeners registered earlier do not hear this
        // change.
        events = new ListenerList();
        setLevel(1);
    }

    /**
     * Sets the mode portion of the state, which is the bits 0xf0
     */
    public void setMode(int mode) {
        // The mode should use only bits 0xf0; e.g. state 0x21 with setMode(16) gives 0x11.
        setState(mode | (state & ~0xf0));
    }

    public int getPendingMode() {
        return pendingMode;
    }

    public void setPendingMode(int mode) {
        pendingMode = mode;
    }
}
