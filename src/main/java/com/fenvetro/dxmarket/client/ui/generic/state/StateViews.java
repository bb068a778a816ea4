/*
 * Holds the content, progress and error views a renderer toggles; any may stay null, and
 * ViewStateRenderer skips null ones. The error view is a TextView because the message is set as
 * its text.
 */
package com.fenvetro.dxmarket.client.ui.generic.state;

import android.view.View;
import android.widget.TextView;

public final class StateViews {
    private View contentView;
    private View progressView;
    private TextView errorView;

    public View getContentView() {
        return contentView;
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    public TextView getErrorView() {
        return errorView;
    }

    public void setErrorView(TextView errorView) {
        this.errorView = errorView;
    }

    public View getProgressView() {
        return progressView;
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
    }
}
