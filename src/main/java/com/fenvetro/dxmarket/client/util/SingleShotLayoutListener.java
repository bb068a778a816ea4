/*
 * A layout change listener that passes the first callback to onLayoutChanged and then removes
 * itself from that view, so subclasses see one layout pass.
 */
package com.fenvetro.dxmarket.client.util;

import android.view.View;

public abstract class SingleShotLayoutListener implements View.OnLayoutChangeListener {

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        // Removal comes after the callback, so if onLayoutChanged throws, the listener stays
        // attached.
        v.removeOnLayoutChangeListener(this);
    }

    protected abstract void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom);
}
