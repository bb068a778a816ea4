/*
 * LayoutManager whose smoothScrollToPosition runs a SlowScroller, so programmatic smooth scrolls
 * move at that scroller's fixed speed while layout itself is unchanged.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SlowScrollLinearLayoutManager extends LinearLayoutManager {
    public SlowScrollLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built per call, and its target position must be set before
        // startSmoothScroll launches it.
        SlowScroller slowScroller = new SlowScroller(recyclerView, recyclerView.getContext());
        slowScroller.setTargetPosition(position);
        startSmoothScroll(slowScroller);
    }
}
