/*
 * Sets up a RecyclerView-based table for time-and-sales rows. When an adapter is applied it gets a
 * vertical linear layout manager shared with the adapter, fixed sizing, no item animations, a
 * larger recycled-view pool and a scroll listener. The listener reports each scroll state change
 * to the adapter's HeavyUIManager, marking it idle when scrolling stops and busy otherwise.
 */
package com.fenvetro.dxmarket.client.ui.tas.table;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.dxmarket.client.ui.misc.table.GedikTable;

/**
 * Table that displays time-and-sales table
 */
public final class GedikTimeAndSalesTable extends GedikTable<TimeAndSalesAdapter> {

    public GedikTimeAndSalesTable(Context context, AttributeSet attrs) {
        // Delegates with defStyleAttr 0, so no default style attribute is applied.
        this(context, attrs, 0);
    }

    public GedikTimeAndSalesTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Bits 2 and 4 of the mask select the default attrs and defStyleAttr
    public GedikTimeAndSalesTable(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // For example mask 6 replaces both with null and 0, while mask 0 forwards every argument
        // unchanged.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected void applyAdapter(TimeAndSalesAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // The adapter being applied receives the layout manager before it is set on the table.
        adapter.setLayoutManager(layoutManager);
        setAdapter(adapter);

        // Fixed size lets RecyclerView skip measuring itself again when items change, and a null
        // animator makes rows appear and change without animation.
        setHasFixedSize(true);
        setItemAnimator(null);
        // Keeps up to 50 spare holders of view type 0 in the pool for reuse.
        getRecycledViewPool().setMaxRecycledViews(0, 50);
        addOnScrollListener(new ScrollListener(adapter));
    }

    static final class ScrollListener extends RecyclerView.OnScrollListener {
        final TimeAndSalesAdapter adapter;

        ScrollListener(TimeAndSalesAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            // Both SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING fall to the busy branch.
            if (newState == RecyclerView.SCROLL_STATE_IDLE)
                adapter.getHeavyUIManager().setIdle(true);
            else
                adapter.getHeavyUIManager().setBusy(true);
        }
    }
}
