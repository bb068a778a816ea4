package com.fenvetro.mobtr.core;

/**
 * Registered with DataSubscription.addObserver. Callbacks run on the thread that caused the
 * change, sometimes while the subscription's lock is held.
 */
public interface LiveObjectListener {

    /**
     * Called when subscription become up to date
     */
    public void becomeUpToDate(DataSubscription subject);

    /**
     * Called when subscription become not up to date
     */
    public void becomeNotUpToDate(DataSubscription subject);

    /**
     * Called when subscription become inactive
     */
    public void becomeInactive(DataSubscription subject);

    /**
     * Called when something in data change
     */
    public void dataChanged(DataSubscription subject);
}
