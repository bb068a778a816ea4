/*
 * LinearSmoothScroller with a fixed speed of 100 milliseconds per inch, turned into time per pixel
 * using the screen density.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class SlowScroller extends LinearSmoothScroller {

    final RecyclerView recyclerView;

    SlowScroller(RecyclerView recyclerView, Context context) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // At 400 dpi this is 0.25 ms per pixel, so scrolling 800 px takes about 200 ms.
        return 100f / displayMetrics.densityDpi;
    }
}
