/*
 * RecyclerView base for tables that installs a TableAdapter with a vertical linear layout and
 * reports vertical scroll activity to the adapter's HeavyUIManager. It also declares the row click
 * and marker interfaces the other table classes share.
 */
package com.fenvetro.mobile.dx.library.dxtable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TableView<A extends TableAdapter> extends RecyclerView {

    private A adapter;

    public TableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public A getAdapter() {
        return adapter;
    }

    public void setupTable(final A adapter) {
        this.adapter = adapter;
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(adapter);
        setHasFixedSize(true);
        setItemAnimator(null);
        // Pools up to 50 recycled holders of view type 0, the value TableAdapter.DEFAULT_VIEW_TYPE
        // holds unless reassigned.
        getRecycledViewPool().setMaxRecycledViews(0, 50);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE. Vertical scrolling reports with
                // allowFlipping true, while the horizontal scroll code passes false.
                if (newState == 0) {
                    adapter.getHeavyUIManager().setIdle(true);
                } else {
                    adapter.getHeavyUIManager().setBusy(true);
                }
            }
        });
    }

    public interface RowClickListener {

        /**
         * RowHolder passes main=true for a tap on the row view and false for a tap on the cell
         * container.
         */
        void onRowClick(int position, boolean main);

    }

    public interface TableMarker {

    }

}
