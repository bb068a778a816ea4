/*
 * Keeps one StateData and, after every change, redraws the progress, error and content views
 * through the current renderer. Exactly one of the three is made visible: progress while
 * inProgress is set, otherwise the error when a message exists, otherwise content. Until
 * setRenderer is called the no-op renderer absorbs every call; setRenderer renders the current
 * state at once, so a late renderer catches up.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

import android.util.Log;

public class StateManager {
    private final StateData data = new StateData();
    private final StateViews views = new StateViews();
    private StateRenderer renderer = NoOpStateRenderer.INSTANCE;
    private boolean debug;

    private void log(String message) {
        if (debug) {
           Log.d("AAAA_STATE_MANAGER", message);
        }

    }

    public StateViews getViews() {
        return views;
    }

    public StateRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(StateRenderer renderer) {
        this.renderer = renderer;
        render();
    }

    public void showError(CharSequence message, Runnable retryAction) {
        data.setMessage(message);
        data.setRetryAction(retryAction);
        // Progress is cleared so render reaches the error branch.
        data.setInProgress(false);
        render();
    }

    /**
     * Shows the current state again, as after the views come back.
     */
    public void restore() {
        render();
    }

    /**
     * false goes to showContent, which also drops any error message.
     */
    public void setLoading(boolean load) {
        if (load) {
            showProgress();
        } else {
            showContent();
        }
    }

    public void showProgress() {
        // Message and retry action are kept and show again once progress is cleared by showError.
        data.setInProgress(true);
        render();
    }

    public void showContent() {
        // Drops the error message and retry action as well as progress.
        data.clear();
        render();
    }

    private void render() {
        if (data.isInProgress()) {
            log("showProgress " + data);
            renderer.setProgressVisible(views, true);
            renderer.setErrorVisible(views, false);
            renderer.setContentVisible(views, false);
        } else {
            if (data.hasMessage()) {
                log("showError " + data);
                renderer.setProgressVisible(views, false);
                renderer.setErrorVisible(views, true);
                renderer.setContentVisible(views, false);
                // The message and retry action are passed after visibility is set.
                renderer.showError(views, data.getMessage(), data.getRetryAction());
            } else {
                log("showContent " + data);
                renderer.setProgressVisible(views, false);
                renderer.setErrorVisible(views, false);
                renderer.setContentVisible(views, true);
            }
        }

    }
}
