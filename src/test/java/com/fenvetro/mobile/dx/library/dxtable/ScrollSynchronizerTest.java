/*
 * Checks under Robolectric that when a second touch and snap on the same row interrupt a snap to
 * 100, the synchronizer still ends at 100 once the main looper has run its pending work for a
 * second.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScrollSynchronizerTest {

    @Test
    public void aTouchThatStopsASnapStillLetsThatRowSnap() {
        Context context = RuntimeEnvironment.getApplication();
        ScrollSynchronizer synchronizer = new ScrollSynchronizer(context, HeavyUIManager.NO_OP);
        TableScrollView row = new TableScrollView(context);
        // The row is given a parent layout before it is registered with the synchronizer.
        new FrameLayout(context).addView(row);
        synchronizer.register(row);
        synchronizer.startTouch(row);
        synchronizer.snapTo(row, 0, 100);

        // The second touch comes before the looper has run, so the first snap may still be pending
        // when the row snaps again to the same target.
        synchronizer.startTouch(row);
        synchronizer.snapTo(row, 0, 100);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(100, synchronizer.getScrollX());
    }
}
