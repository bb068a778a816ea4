/*
 * Gives LiveObjectListener implementations empty handlers for the up-to-date, not-up-to-date and
 * inactive callbacks, so subclasses override only the ones they need.
 */
package com.fenvetro.dxmarket.client.util;

import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

public abstract class BaseStateListener implements LiveObjectListener {
    @Override
    public void becomeUpToDate(DataSubscription liveObject) {
    }

    @Override
    public void becomeNotUpToDate(DataSubscription liveObject) {
    }

    @Override
    public void becomeInactive(DataSubscription liveObject) {
    }
}
