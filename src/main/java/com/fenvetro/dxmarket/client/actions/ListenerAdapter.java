/*
 * Implements both ResultListener and LiveObjectListener with empty hooks, so subclasses override
 * only what they need.
 */
package com.fenvetro.dxmarket.client.actions;

import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public abstract class ListenerAdapter implements ResultListener, LiveObjectListener {

    /**
     * Runs after onChange on each dataChanged call and receives the changed subscription.
     */
    protected void onItemChange(DataSubscription liveObject) {
    }

    protected void onChange() {
    }

    protected void onRefresh() {
    }

    public void dataChanged(DataSubscription liveObject) {
        onChange();
        onItemChange(liveObject);
    }


    /**
     * Action results run onChange then onRefresh, and the source and success flag are ignored.
     */
    public void onResult(Object newName, boolean result) {
        onChange();
        onRefresh();
    }

    public void becomeInactive(DataSubscription liveObject) {
    }

    public void becomeNotUpToDate(DataSubscription liveObject) {
    }

    public void becomeUpToDate(DataSubscription liveObject) {
    }
}
