/*
 * Animates a fixed page move: bind starts a 150 ms decelerating Scroller from position by page
 * pixels, a subclass schedules update, and each update reports the position change to the
 * PageListener. When the scroll ends, stop calls onFinished and clears the state.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.misc.scroll.ListenerBinder;
import com.fenvetro.dxmarket.client.ui.misc.scroll.PageListener;

public abstract class ScrollAnimator implements ListenerBinder {

    private PageListener listener;
    private Scroller scroller;

    private int lastPosition = 0;

    protected final void update() {
        if (scroller == null) return;
        boolean running = scroller.computeScrollOffset();

        int position = scroller.getCurrX();
        // The delta is previous minus current, so position 0 and page 300 give deltas that add up
        // to −300.
        int delta = lastPosition - position;

        if (delta != 0) {
            listener.onPage(delta);
            lastPosition = position;
        }

        if (running) {
            scheduleNext();
        } else {
            stop();
        }
    }

    @Override
    public void bind(PageListener listener, Context context, int position, int page) {
        // UI flag 4 is held until the scroll stops
        DXMarketApplication.blockUi(4L);

        scroller = new Scroller(context, new DecelerateInterpolator());
        scroller.startScroll(position, 0, page, 0, 150);

        lastPosition = position;

        scheduleNext();

        // listener is read only in update, so bind must run on the thread that executes the
        // scheduled callback.
        this.listener = listener;
    }

    protected abstract void scheduleNext();

    public void stop() {
        if (scroller != null) {
            scroller.forceFinished(true);
            scroller = null;
            listener.onFinished();
            listener = null;
            cancelNext();
        }
        // Runs on every call, even when nothing is running, unlike the rest of stop.
        DXMarketApplication.enableUiFlags(4L);
    }

    protected abstract void cancelNext();

}
