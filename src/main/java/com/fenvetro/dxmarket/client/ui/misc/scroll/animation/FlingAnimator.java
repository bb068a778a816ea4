/*
 * Turns a fling into a stream of integer position deltas: start launches a Scroller fling, a
 * subclass schedules update repeatedly, and each update reports the change since the previous step
 * to the SelectionListener. When the fling ends, stop clears everything. A non-null scroller marks
 * the running state.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll.animation;

import android.content.Context;
import android.widget.Scroller;

import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.ui.misc.scroll.ScrollController;
import com.fenvetro.dxmarket.client.ui.misc.scroll.SelectionListener;

public abstract class FlingAnimator implements ScrollController {

    private Scroller scroller;

    private int lastPosition = 0;
    private SelectionListener listener;

    @Override
    public final void stop() {
        // Does nothing when not running, so both update and outside callers can call it.
        if (isRunning()) {
            scroller.forceFinished(true);
            scroller = null;
            onCancel();
            listener.onCleared();
            listener = null;
            // releases UI flag 4 taken in start()
            DXMarketApplication.enableUiFlags(4L);
        }
    }

    @Override
    public void start(SelectionListener listener, Context context, int start, int end, float velocity) {
        // UI flag 4 is held until the fling stops
        DXMarketApplication.blockUi(4L);

        scroller = new Scroller(context);
        // Velocity is cast to int before halving, so 3001.7 becomes 1500, and x is clamped to
        // 0..end.
        scroller.fling(start, 0, (int) velocity / 2, 0, 0, end, 0, 0);

        lastPosition = start;
        scheduleNext();
        // listener is read only in update, so start must run on the thread that executes the
        // scheduled callback.
        this.listener = listener;
    }

    public final void update() {
        if (!isRunning()) return;

        boolean running = scroller.computeScrollOffset();
        int position = scroller.getCurrX();

        // The delta is previous minus current, so moving from 100 to 130 reports −30.
        int delta = lastPosition - position;
        if (delta != 0) {
            listener.onSelected(delta);
            lastPosition = position;
        }

        if (running) {
            scheduleNext();
        } else {
            stop();
        }
    }

    protected abstract void scheduleNext();

    public final boolean isRunning() {
        return scroller != null;
    }

    protected void onCancel() {

    }

}
