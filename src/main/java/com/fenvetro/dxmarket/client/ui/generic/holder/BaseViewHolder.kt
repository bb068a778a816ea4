package com.fenvetro.dxmarket.client.ui.generic.holder

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.client.DXMarketApplication

/**
 * Base view holder implementation.
 * <p>
 * Should be extended by implementers properly.
 */
@Suppress("unused")
abstract class BaseViewHolder<in T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Captured once from the item view, so every helper below resolves resources against that
     * view's context.
     */
    private val context: Context = itemView.context

    protected fun getContext() = context

    /**
     * Throws ClassCastException unless the application object is a DXMarketApplication.
     */
    protected fun getApp() = context.applicationContext as DXMarketApplication

    protected fun getString(resId: Int, vararg args: Any): String = context.getString(resId, *args)

    /**
     * Throws NullPointerException when the resource cannot be loaded, instead of returning null.
     */
    protected fun getDrawable(resId: Int): Drawable = ContextCompat.getDrawable(context, resId)!!

    abstract fun bind(item: T, position: Int)

    /** Does nothing by default.
     * Sub-implementations may provide specified logic with [payloads]. */
    open fun bindPartial(item: T, position: Int, payloads: List<Any>) {
        // Should be overridden
    }

    open fun onAttached() {
        // Should be overridden
    }

    open fun onDetached() {
        // Should be overridden
    }

}
