package com.fenvetro.dxmarket.client.ui.generic.state;

/**
 * Output side of StateManager. Each call receives the views to act on, and any of them may be
 * null.
 */
public interface StateRenderer {
    void showError(
            StateViews settings,
            CharSequence message,
            Runnable retryAction
    );

    void setProgressVisible(
            StateViews settings,
            boolean visible
    );

    void setErrorVisible(
            StateViews settings,
            boolean visible
    );

    void setContentVisible(
            StateViews settings,
            boolean visible
    );
}
