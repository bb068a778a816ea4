package com.fenvetro.dxmarket.client.ui.comments.list

import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear layout manager that never scrolls vertically.
 */
class NonScrollingLinearLayoutManager protected constructor() : LinearLayoutManager(null) {
    /**
     * Always false, so this layout never scrolls its rows vertically.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
