/*
 * Drives ScrollAnimator once per display frame: a posted frame callback runs update, which reposts
 * while the scroll lasts, and cancelNext removes any callback still pending when stop runs.
 * Choreographer.getInstance needs a thread with a Looper.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.view.Choreographer;

public class ChoreographerScrollAnimator extends ScrollAnimator implements Choreographer.FrameCallback {

    public ChoreographerScrollAnimator() {
    }

    @Override
    protected void scheduleNext() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    protected void cancelNext() {
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTime) {
        update();
    }

}
