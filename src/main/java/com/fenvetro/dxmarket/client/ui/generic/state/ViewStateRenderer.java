/*
 * Renderer that switches the views held in StateViews between visible and gone and puts the error
 * message on the error view. Each method skips a view that is not set.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

import android.view.View;
import android.widget.TextView;

import com.fenvetro.dxmarket.client.util.animation.ViewAnimationsKt;

public class ViewStateRenderer implements StateRenderer {

    @Override
    public void showError(StateViews settings,
                                 CharSequence message,
                                 Runnable retryAction) {
        TextView errorView = settings.getErrorView();
        if (errorView != null) {
            errorView.setText(message);
            // A click on the error text runs the retry action; a null action makes the click do
            // nothing.
            errorView.setOnClickListener(new RunnableClickListener(message, retryAction));
        }
    }

    @Override
    public void setProgressVisible(StateViews settings, boolean visible) {
        View progressView = settings.getProgressView();
        if (progressView != null) {
            // All three views use the same call, so progress, error and content change visibility
            // the same way.
            ViewAnimationsKt.setVisibleOrGone(progressView, visible, false, null, null);
        }
    }

    @Override
    public void setErrorVisible(StateViews settings, boolean visible) {
        TextView errorView = settings.getErrorView();
        if (errorView != null) {
            ViewAnimationsKt.setVisibleOrGone(errorView, visible, false, null, null);
        }
    }

    @Override
    public void setContentVisible(StateViews settings, boolean visible) {
        View contentView = settings.getContentView();
        if (contentView != null) {
            ViewAnimationsKt.setVisibleOrGone(contentView, visible, false, null, null);
        }
    }
}
