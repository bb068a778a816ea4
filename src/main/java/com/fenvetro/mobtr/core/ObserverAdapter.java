/*
 * Lets a LiveObjectListener sit in a ListenerList as an EventHandler: handleEvent hands each
 * StateNotification to the wrapped observer, which gets the matching callback, and the four direct
 * methods forward straight to it.
 */
package com.fenvetro.mobtr.core;

/**
 * This is adapter class to convert {@link LiveObjectListener live objects listeners} to
 * internal {@link EventHandler}.
 */
public class ObserverAdapter implements EventHandler, LiveObjectListener {
    private LiveObjectListener observer;

    public ObserverAdapter(LiveObjectListener observer) {
        // Rejecting null here means equals and dispatch never meet a null observer.
        if (observer == null) {
            throw new NullPointerException();
        }
        this.observer = observer;
    }

    public void handleEvent(Object event) {
        // Any other event type throws, and ListenerList.fire does not catch it, so handlers after
        // this one miss that event.
        if (!(event instanceof StateNotification)) {
            throw new IllegalArgumentException();
        }
        ((StateNotification) event).dispatch(observer);
    }

    public void becomeInactive(DataSubscription subject) {
        observer.becomeInactive(subject);
    }

    public void becomeNotUpToDate(DataSubscription subject) {
        observer.becomeNotUpToDate(subject);
    }

    public void becomeUpToDate(DataSubscription subject) {
        observer.becomeUpToDate(subject);
    }

    public void dataChanged(DataSubscription dataObject) {
        observer.dataChanged(dataObject);
    }

    // we have to override it since ListenerList strongly rely on it
    public boolean equals(Object obj) {
        // Two adapters are equal when their wrapped observers are equal, which ListenerList uses
        // both to skip duplicates and to find entries to remove.
        if (obj == null) {
            return false;
        } else if (obj instanceof ObserverAdapter) {
            return ((ObserverAdapter) obj).observer.equals(observer);
        } else {
            return false;
        }
    }
}
