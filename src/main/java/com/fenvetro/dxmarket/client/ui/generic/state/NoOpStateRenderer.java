/*
 * State renderer whose methods all do nothing, shared as one instance because the constructor is
 * private. StateManager uses it until a real renderer is set, so rendering before then has no
 * visible effect.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

public final class NoOpStateRenderer implements StateRenderer {
    private NoOpStateRenderer() {
    }

    @Override
    public void showError(StateViews settings, CharSequence message, Runnable retryAction) {
    }

    @Override
    public void setProgressVisible(StateViews settings, boolean visible) {
    }

    @Override
    public void setErrorVisible(StateViews settings, boolean visible) {
    }

    @Override
    public void setContentVisible(StateViews settings, boolean visible) {
    }

    public static final NoOpStateRenderer INSTANCE;

    static {
        NoOpStateRenderer instance = new NoOpStateRenderer();
        INSTANCE = instance;
    }
}
