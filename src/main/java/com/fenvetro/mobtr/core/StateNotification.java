/*
 * Pairs a subscription with one of four event codes; DataSubscription posts these to its
 * observers, and dispatch maps the code to the matching LiveObjectListener method.
 */
package com.fenvetro.mobtr.core;

public class StateNotification {

    public static final int BECOME_INACTIVE = 0;
    public static final int BECOME_UP_TO_DATE = 1; //requestVersion == snapshotVersion
    public static final int BECOME_NOT_UP_TO_DATE = 2; //requestVersion != snapshotVersion
    public static final int DATA_CHANGED = 3;      //called in method update

    private DataSubscription subject;
    private int eventType;

    /**
     * The event type is not checked here; a code outside 0 to 3 fails only when dispatch throws
     * IllegalArgumentException.
     */
    public StateNotification(DataSubscription subject, int eventType) {
        this.subject = subject;
        this.eventType = eventType;
    }

    public void dispatch(LiveObjectListener listener) {
        switch (eventType) {
            case BECOME_INACTIVE:
                listener.becomeInactive(subject);
                break;
            case BECOME_UP_TO_DATE:
                listener.becomeUpToDate(subject);
                break;
            case BECOME_NOT_UP_TO_DATE:
                listener.becomeNotUpToDate(subject);
                break;
            case DATA_CHANGED:
                listener.dataChanged(subject);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }
}
