/*
 * Maps live-object state changes onto screen updates through the ConnectionNotifier. Becoming
 * inactive or up to date both resolve the screen, while becoming out of date only updates it.
 * Subclasses supply the ScreenState through getScreen, which is asked again on every transition.
 */
package com.fenvetro.dxmarket.client.ui.order.listeners;

import com.fenvetro.dxmarket.client.ui.generic.ConnectionNotifier;
import com.fenvetro.dxmarket.client.ui.generic.ScreenState;
import com.fenvetro.mobtr.core.DataSubscription;
import com.fenvetro.mobtr.core.LiveObjectListener;

/**
 * A listener which dispatches ui actions based on state of a live object.
 */
public abstract class AbstractOrderStateListener implements LiveObjectListener {
    private final ConnectionNotifier manager;

    public AbstractOrderStateListener(ConnectionNotifier manager) {
        this.manager = manager;
    }

    protected abstract ScreenState getScreen();

    protected void showScreen() {
        manager.resolve(getScreen());
    }

    @Override
    public void becomeInactive(DataSubscription result) {
        showScreen();
    }

    @Override
    public void becomeNotUpToDate(DataSubscription request) {
        // The out-of-date state uses update rather than resolve, so it is the one transition not
        // routed through showScreen.
        manager.update(getScreen());
    }

    @Override
    public void becomeUpToDate(DataSubscription result) {
        showScreen();
    }
}
