/*
 * Runs each ScrollAnimator step as a Runnable posted to the given Handler, with no frame timing;
 * cancelNext removes any post still pending after stop.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.os.Handler;

public class HandlerScrollAnimator extends ScrollAnimator implements Runnable {

    private final Handler handler;

    public HandlerScrollAnimator(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void scheduleNext() {
        handler.post(this);
    }

    @Override
    protected void cancelNext() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        update();
    }

}
