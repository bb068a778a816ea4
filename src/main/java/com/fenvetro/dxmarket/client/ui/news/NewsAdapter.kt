/*
 * Feeds news items from NewsBaseViewModel into a RecyclerView. Each refresh rebuilds the whole
 * list by reading every model position, wraps it in a SimpleSectionedItems and notifies the
 * adapter. refresh3 reports a full data-set change, while applyUpdate reports a change or an
 * insertion for each position in a NewsUpdate. Row holders come from the overridable
 * createViewHolder, and row clicks go back to the model's openDetails.
 */
package com.fenvetro.dxmarket.client.ui.news

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenvetro.dxmarket.model.news.NewsItem
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.format.ItemRef
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.generic.adapter.BaseRecyclerAdapter
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder
import com.fenvetro.dxmarket.client.util.format.ValueFormatter

open class NewsAdapter(
    context: Context,
    private val layoutResId: Int,
    protected val model: NewsBaseViewModel,
) : BaseRecyclerAdapter<NewsItem>(context) {

    /**
     * Read from the application object, so the application context must be a DXMarketApplication
     * or the cast throws.
     */
    private val formatter: ValueFormatter =
        (context.applicationContext as DXMarketApplication).vendorFactory.valueFormatter

    /**
     * Loads items already in the model when the adapter is built. An empty model leaves the list
     * unset until refresh3 or applyUpdate runs.
     */
    init {
        if (model.itemCount > 0) {
            refresh3()
        }
    }

    /**
     * Reads positions 0 until itemCount, always with 0 as the second ItemRef argument. With
     * itemCount 3 it requests ItemRef(0, 0), ItemRef(1, 0) and ItemRef(2, 0).
     */
    private fun buildItemList(): ArrayList<NewsItem> {
        return ArrayList<NewsItem>(model.itemCount).apply {
            for (i in 0 until model.itemCount) {
                add(model.getNewsItem(ItemRef(i, 0)))
            }
        }
    }

    /**
     * Called from onCreateViewHolder. Subclasses can override this method, or only
     * createViewHolder, to change the row type.
     */
    open fun createItemHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<NewsItem> {
        val view = inflater.inflate(layoutResId, parent, false)
        val onItemClickListener = object : NewsItemClickListener {
            override fun onNewsItemClick(newsItemTO: NewsItem) {
                model.openDetails(newsItemTO)
            }
        }
        return createViewHolder(view, onItemClickListener)
    }

    protected open fun createViewHolder(view: View, itemClickListener: NewsItemClickListener) =
        NewsItemViewHolder(view, formatter, itemClickListener)

    fun applyUpdate(item: NewsUpdate) {
        // The size is taken before setItems replaces the list, because the change-or-insert split
        // below compares against the old size.
        val oldSize = items.items.size
        val newList = buildItemList()
        setItems(SimpleSectionedItems(newList))
        // positions inside the old list are reported as changed, the rest as inserted
        for (index in 0 until item.indexes.size()) {
            // Each index is an ItemRef holding a position. With oldSize 5, positions 0–4 are
            // reported changed and positions 5 and above inserted.
            val position = (item.indexes.elementAt(index) as ItemRef).index
            if (position < oldSize) {
                notifyItemChanged(position)
            } else {
                notifyItemInserted(position)
            }
        }
    }

    fun refresh3() {
        val newList = buildItemList()
        setItems(SimpleSectionedItems(newList))
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemHolder(parent, viewType)
    }
}
