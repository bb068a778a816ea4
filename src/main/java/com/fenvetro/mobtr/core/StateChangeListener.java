package com.fenvetro.mobtr.core;

/**
 * Called by notifyChangeListener only while the subscription has a pending request.
 */
public interface StateChangeListener {
    public void onStateChanged(DataSubscription dataObject);
}
