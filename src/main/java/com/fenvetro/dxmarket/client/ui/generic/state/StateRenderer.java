package com.fenvetro.dxmarket.client.ui.generic.state;

import android.view.View;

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

    /**
     * The view this renderer draws into, or null when it has none of its own.
     */
    default View getView() {
        return null;
    }
}
