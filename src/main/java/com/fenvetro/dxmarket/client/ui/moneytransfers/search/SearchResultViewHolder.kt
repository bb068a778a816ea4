/*
 * Shows one row of the money transfers search list. The init block looks up the name TextView and
 * the theme text colour once. Each call to bind then sets a click handler and the row text. A
 * click sends a SearchResultEvent when the item has an instrument, and otherwise a SearchTextEvent
 * with the item's query. Rows that are not recent queries highlight the current query, read from
 * the shared GlbMoneyTransfersSearchDataHolder, inside the shown name.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.search

import android.content.Context
import android.view.View
import android.widget.TextView
import com.fenvetro.dxmarket.moneytransfer.Country
import com.fenvetro.dxmarket.client.moneytransfers.form.FieldKeys
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2
import com.fenvetro.dxmarket.client.ui.search.SearchItem
import com.fenvetro.dxmarket.client.ui.search.events.SearchTextEvent
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmobile.global.R
import com.fenvetro.mobtr.api.TransferObject

internal class SearchResultViewHolder(
    context: Context,
    itemView: View,
    listener: EventListener,
    private val valueFormatter: ValueFormatter
) : BaseViewHolder2<SearchItem>(context, itemView, listener) {

    private val nameView: TextView
    private val textColor: Int

    /**
     * Fails at construction time. A missing view throws with the resource name of the id, and a
     * view of the wrong type throws with the class that was found.
     */
    init {
        val view = itemView.findViewById<View>(R.id.search_result_name)
        when (view) {
            is TextView -> {
                nameView = view
                textColor = ThemeResources.getColorAttr(context, R.attr.gedik_text_color_1)
            }
            null -> throw RuntimeException("View not found! ${itemView.context.resources.getResourceName(R.id.search_result_name)}")
            else -> throw RuntimeException("Wrong id. Found: ${view::class.java.canonicalName}")
        }
    }

    override fun bind(item: SearchItem) {

        // Each bind sets a new listener that replaces the old one, so a recycled holder acts on
        // the item it currently shows. Inside the object, this is the anonymous listener, and it
        // is passed as the event source.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (item.instrument != null) {
                    performer.dispatch(SearchResultEvent(this, item.instrument as TransferObject))
                } else {
                    performer.dispatch(SearchTextEvent(this, item.query))
                }
            }

        })

        // A recent query is shown as typed. Any other row shows a Country's name or the FieldKeys
        // value for the transfer object's key, with the matches of the current query tinted in
        // textColor.
        if (item.isRecentQuery()) {
            nameView.text = item.query
        } else {
            val searchDataHolder = getDataHolder(GlbMoneyTransfersSearchDataHolder::class.java)
            val text = searchDataHolder.getSearchQuery()
            nameView.text = valueFormatter.highlightMatches(
                if (item.instrument is Country) {
                    (item.instrument as Country).name
                } else {
                    FieldKeys.valueOfKey(FieldKeys.keyOf(item.instrument as TransferObject?))
                }, text,
                textColor
            )
        }
    }
}
