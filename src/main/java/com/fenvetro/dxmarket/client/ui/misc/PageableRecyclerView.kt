/*
 * Accepts only a PagedListAdapter and a LinearLayoutManager, and keeps an optional
 * EndlessScrollListener pointed at the current ones. The listener can be set before or after them.
 * Setting it pushes the current adapter and layout manager, and later setter calls forward the new
 * ones.
 */
package com.fenvetro.dxmarket.client.ui.misc

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Routes its adapter and layout manager to the pagination scroll listener.
 * Use setPaginationScrollListener method instead of classic addOnScrollListener.
 */
class PageableRecyclerView: RecyclerView {

    private var scrollListener: EndlessScrollListener? = null

    /**
     * These casts yield null only while nothing has been set, because the setters reject every
     * other type.
     */
    override fun getAdapter(): PagedListAdapter<*>? {
        return super.getAdapter() as? PagedListAdapter<*>
    }

    override fun getLayoutManager(): LinearLayoutManager? {
        return super.getLayoutManager() as? LinearLayoutManager
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0): super(context, attrs, defStyle)

    override fun setAdapter(adapter: Adapter<*>?) {
        // Null also fails this check, so this method cannot clear the adapter.
        if (adapter !is PagedListAdapter<*>) {
            throw RuntimeException("adapter should be instance of ${PagedListAdapter::class.java.simpleName}")
        }
        scrollListener?.setAdapter(adapter)
        super.setAdapter(adapter)
    }

    override fun setLayoutManager(layout: LayoutManager?) {
        if (layout !is LinearLayoutManager) {
            throw RuntimeException("Layout manager should be instance of ${LinearLayoutManager::class.java.simpleName}")
        }
        scrollListener?.setLayoutManager(layout)
        super.setLayoutManager(layout)
    }

    fun setPaginationScrollListener(listener: EndlessScrollListener) {
        scrollListener = listener
        // Until setAdapter and setLayoutManager have been called, these pass null.
        scrollListener?.setAdapter(adapter)
        scrollListener?.setLayoutManager(layoutManager)
        addOnScrollListener(listener)
    }

}
