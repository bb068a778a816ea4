/*
 * Watches a RecyclerView's scrolling and asks a PaginationController for the next page when the
 * user nears the end of a PagedListAdapter. The layout manager and adapter are set after
 * construction and handed to the check together. The adapter's trailing null loading item doubles
 * as the in-flight flag, so one page request is made per load.
 */
package com.fenvetro.dxmarket.client.ui.misc;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.client.util.animation.BlockExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Infinite scroll listener to manage list pagination.
 * It adds a loading item when user reach the end of set
 * and notify loadMoreListener about it.
 */
public final class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * How many items past the last visible one may remain when loading is triggered.
     */
    private int visibleThreshold;

    private PaginationController loadMoreListener;
    private LinearLayoutManager layoutManager;
    private PagedListAdapter<?> adapter;

    public EndlessScrollListener(int visibleThreshold, PaginationController loadMoreListener) {
        this.visibleThreshold = visibleThreshold;
        this.loadMoreListener = loadMoreListener;
    }

    public final PaginationController getLoadMoreListener() {
        return this.loadMoreListener;
    }

    public final void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final void setAdapter(PagedListAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public final int getVisibleThreshold() {
        return this.visibleThreshold;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        BlockExtensionsKt.runIfAllNotNull(this.layoutManager, this.adapter, new Function2<LinearLayoutManager, PagedListAdapter<?>, Unit>() {
            @Override
            public Unit invoke(LinearLayoutManager layout, PagedListAdapter<?> adapter) {
                loadMoreIfNeeded(layout, adapter);
                return Unit.INSTANCE;
            }

            public final void loadMoreIfNeeded(LinearLayoutManager layout, PagedListAdapter<?> adapter) {
                int lastVisibleItemPosition = layout.findLastVisibleItemPosition();
                // This should be done only of new data being scrolled. So check dy to be more then 0
                if (dy > 0 && !adapter.hasLoadingItem()) {
                    int totalItemCount = adapter.getItemCount();
                    // Fires once the last visible position plus the threshold reaches the item
                    // count: with threshold 5 and 20 items, position 15 triggers (20 >= 20) while
                    // 14 does not.
                    if (lastVisibleItemPosition + EndlessScrollListener.this.getVisibleThreshold() >= totalItemCount
                            && EndlessScrollListener.this.getLoadMoreListener().canLoadMore()) {
                        // The loading item is added before markLoading, so the next scroll event
                        // already sees hasLoadingItem and skips.
                        adapter.addLoadingItem();
                        EndlessScrollListener.this.getLoadMoreListener().markLoading();
                    }
                }
            }
        });
    }
}
