package com.fenvetro.dxmarket.client.ui.watchlist.configure;

public class ListenerSlot {

    private Listener listener;

    /**
     * This is a reference comparison, so setting the same listener again does nothing.
     */
    public void setListener(Listener listener) {
        if (this.listener != listener) {
            // let the outgoing listener react before it is replaced
            isActive();
            this.listener = listener;
        }
    }

    // non-short-circuit on purpose: both callbacks always run
    public boolean isActive() {
        return listener != null && (listener.canDisplay() | listener.canUpdate());
    }

    /**
     * Unlike setListener, this does not call isActive on the outgoing listener.
     */
    public void clear() {
        listener = null;
    }

    public interface Listener {
        boolean canUpdate();
        boolean canDisplay();
    }
}
