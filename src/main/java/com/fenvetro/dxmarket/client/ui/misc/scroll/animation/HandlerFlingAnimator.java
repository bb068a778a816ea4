/*
 * Runs each FlingAnimator step as a Runnable posted to the given Handler, with no frame timing;
 * onCancel removes any post still pending after stop.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.os.Handler;

public class HandlerFlingAnimator extends FlingAnimator implements Runnable {

    private final Handler handler;

    public HandlerFlingAnimator(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void scheduleNext() {
        handler.post(this);
    }

    @Override
    public void run() {
        update();
    }

    @Override
    protected void onCancel() {
        handler.removeCallbacks(this);
    }

}
