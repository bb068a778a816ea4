package com.fenvetro.dxmarket.client.ui.misc

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.TextView
import com.fenvetro.dxmarket.res.R

/**
 * Inflates and presents list of items as array adapter does. Graphic
 * (left compound drawable) and title of each item may be specified via
 * [getItemDrawable] and [getItemTitle].
 *
 * @param T Type of items displayed by this adapter.
 */
abstract class ItemListAdapter<T>(val context: Context, items: List<T>) : BaseAdapter() {
    protected val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The list is held by reference and replaced as a whole by setItems.
     */
    private var items: List<T> = items

    /**
     * Return index of item of [T] type that satisfies specified filter or -1, if none of
     * items satisfy it.
     *
     * @param filter Filter to use in order to determine if an item satisfies given
     * criteria. Returns true if it does.
     */
    fun indexOfFirstItem(filter: (item: T) -> Boolean): Int {
        // Returns -1 for an empty list as well.
        return items.indexOfFirst(filter)
    }

    /**
     * Return index of specified item [item] in list or -1 if it is absent.
     * @param item Item to look up.
     */
    fun indexOfItem(item: T): Int {
        // Matches with equals, so -1 also means no equal item.
        return items.indexOf(item)
    }

    /**
     * Get view representing a single item.
     *
     * @param context Context in use by adapter.
     * @param itemTitle Title of item view to set via [TextView]'s setText method.
     * Relates to [getItemTitle] method.
     * @param itemDrawable Drawable of item view to set as left compound drawable.
     * Relates to [getItemDrawable] method.
     * @param recycledView View to reuse.
     * @param itemLayoutId Relates to [getItemLayoutId] method. Not used by the default implementation.
     * @param itemHeight Height of a newly inflated item view. Specified via [setLayoutParams].
     * Relates to [getItemHeight] method.
     */
    protected open fun getItemView(context: Context, itemTitle: String, itemDrawable: Drawable?, recycledView: View?,
                                   itemLayoutId: Int, itemHeight: Int): View {
        // Only a newly inflated view gets itemHeight; a recycled view keeps its params. The
        // FrameLayout parent lets the XML layout params resolve without attaching, and they are
        // then replaced with the AbsListView params a list needs. itemLayoutId is not used here.
        val view = recycledView ?: inflater.inflate(R.layout.popupItem, FrameLayout(context), false)
            .apply { layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight) }
        (view as TextView).apply {
            text = itemTitle
            // A null drawable also removes a drawable left on a recycled view.
            setCompoundDrawablesWithIntrinsicBounds(itemDrawable, null, null, null)
        }
        // Runs for new and recycled views alike, so styling is reapplied on every bind.
        onStyleItemView(view)
        return view
    }

    /**
     * Get title of given item.
     *
     * @param item Item to get title for.
     * @return String containing given item's title.
     */
    protected abstract fun getItemTitle(item: T): String

    /**
     * Get drawable of given item. Override to make item's drawable specified.
     *
     * @param item Object to get drawable for.
     */
    protected open fun getItemDrawable(item: T): Drawable? {
        return null
    }

    /**
     * Get resource id passed to [getItemView] as item layout id.
     * @return Resource id of item layout.
     */
    protected open fun getItemLayoutId(): Int {
        return R.attr.popupItemLayout
    }

    /**
     * Set items to use in adapter.
     *
     * @param items List of items to set.
     */
    fun setItems(items: List<T>) {
        // Lists showing this adapter redraw from the new list.
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Called to apply styling to an item view. Does nothing by default.
     *
     * @param itemView View to style.
     */
    protected open fun onStyleItemView(itemView: TextView) {
        // Does nothing by default.
    }

    /**
     * Get item height read from the dimension attribute given by [getItemHeightAttr],
     * or wrap content if the attribute is not set.
     *
     * @return Item height in pixels.
     */
    protected fun getItemHeight(): Int {
        // Resolved against the context theme on every call. The TypedArray is recycled before
        // returning.
        val array = context.obtainStyledAttributes(intArrayOf(getItemHeightAttr()))
        // If the attribute is missing, WRAP_CONTENT (-2) is used as the height in the layout
        // params.
        val height = array.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
        array.recycle()
        return height
    }

    /**
     * Get attribute id of item height.
     * @return Resource id of dimension attribute.
     */
    protected open fun getItemHeightAttr(): Int {
        return R.attr.popupItemHeight
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // This adapter does not build drop-down views.
        throw IllegalStateException("Use DropdownListAdapter instead!")
    }

    override fun getItem(position: Int): T {
        // A position outside 0 until count throws IndexOutOfBoundsException.
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so they change when setItems reorders items.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)
        // The item height is read again from the theme each time a view is bound.
        return getItemView(context, getItemTitle(item), getItemDrawable(item), convertView,
                getItemLayoutId(), getItemHeight())
    }

}
