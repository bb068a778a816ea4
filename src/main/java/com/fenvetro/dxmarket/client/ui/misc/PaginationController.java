package com.fenvetro.dxmarket.client.ui.misc;

/**
 * Pagination controller for EndlessScrollListener that provides main actions.
 */
public interface PaginationController {

    /**
     * Determines whether more elements can be loaded by scrolling.
     * Add additional checks here
     */
    boolean canLoadMore();

    /**
     * When iteration to scroll down is done adapter calls this method
     * to provide manual states management for pagination by controller.
     */
    void markLoading();
}
