/*
 * Drives FlingAnimator once per display frame: a posted frame callback runs update, which posts
 * the next one while the fling lasts, and onCancel drops any callback still pending.
 * Choreographer.getInstance needs a thread with a Looper.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.view.Choreographer;

public class ChoreographerFlingAnimator extends FlingAnimator implements Choreographer.FrameCallback {

    public ChoreographerFlingAnimator() {
    }

    @Override
    protected void scheduleNext() {
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTime) {
        update();
    }

    @Override
    protected void onCancel() {
        Choreographer.getInstance().removeFrameCallback(this);
    }

}
