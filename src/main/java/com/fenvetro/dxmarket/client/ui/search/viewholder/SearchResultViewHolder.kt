/*
 * Shows one search result row, which carries either an instrument or only a query text. For an
 * instrument, bind shows the symbol and description with the filter query highlighted, plus either
 * an "already in list" marker or a checkbox. Checking the box changes the watchlist filter, hides
 * the keyboard and dispatches a confirmation message and a search item event; unchecking excludes
 * the instrument. A query-only row shows the query and dispatches a search text event when
 * clicked. The instrument field links bind to the checkbox listener, so the listener always acts
 * on the instrument bound most recently.
 */
package com.fenvetro.dxmarket.client.ui.search.viewholder

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.holder.BaseViewHolder2
import com.fenvetro.dxmarket.client.ui.notification.model.IconMessage
import com.fenvetro.dxmarket.client.ui.quote.search.event.SearchItemEvent
import com.fenvetro.dxmarket.client.ui.search.SearchItem
import com.fenvetro.dxmarket.client.ui.search.events.SearchTextEvent
import com.fenvetro.dxmarket.client.ui.watchlist.WatchlistPresenter
import com.fenvetro.dxmarket.client.util.QuotesDataHolder
import com.fenvetro.dxmarket.client.util.ViewUtils
import com.fenvetro.dxmarket.client.util.animation.ContextExtensionsKt.getCompatColor
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmobile.global.R

class SearchResultViewHolder(
    context: Context,
    view: View,
    listener: EventListener,
    private val formatter: ValueFormatter
) : BaseViewHolder2<SearchItem>(context, view, listener) {

    /**
     * Assigned only when an instrument row is bound; binding a query-only row leaves the previous
     * value in place.
     */
    private var instrument: Instrument? = null
    private val highlightColor: Int = getCompatColor(context, R.color.search_highlighting)

    /**
     * findViewOfType returns null when the id is absent from this layout, so every use of these
     * views is null-safe.
     */
    private val symbolView = view.findViewOfType<TextView>(R.id.instrument_symbol)
    private val descriptionView = view.findViewOfType<TextView>(R.id.description)
    private val checkBox = view.findViewOfType<CheckBox>(R.id.checkbox_instrument)
    private val alreadyInListView = view.findViewOfType<View>(R.id.already_in_list)

    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
            if (checked) {
                app.hideKeyboard(checkBox)
                // Checking calls toggle on the filter, while unchecking calls exclude.
                getWatchlist().filter.toggle(instrument)
                performer.dispatch(
                    IconMessage(
                        this,
                        this@SearchResultViewHolder.context.getString(
                            R.string.added_to_watchlist,
                            formatter.getDisplayName(instrument)
                        )
                    )
                )
                performer.dispatch(SearchItemEvent(this, instrument))
            } else {
                getWatchlist().filter.exclude(instrument)
            }
        }

    }

    private fun getWatchlist(): WatchlistPresenter =
        getDataHolder(QuotesDataHolder::class.java).watchlist

    /**
     * Initializers run in declaration order, so checkBox and checkedChangeListener are already set
     * here.
     */
    init {
        checkBox?.apply {
            setOnCheckedChangeListener(checkedChangeListener)
            visibility = View.VISIBLE
        }
    }

    private val nameView = ViewUtils.findView(itemView, R.id.search_result_name) as TextView?

    override fun bind(update: SearchItem) {
        // A new listener is set on every bind and captures that update, so clicks on instrument
        // rows do nothing.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (update.instrument == null) {
                    performer.dispatch(SearchTextEvent(this, update.query))
                }
            }
        })

        if (update.instrument != null) {
            val instrument = update.instrument as Instrument
            this.instrument = instrument

            val alreadyInList = getWatchlist().filter.isSelected(instrument)
            val filterQuery = getDataHolder(QuotesDataHolder::class.java).getFilter()

            symbolView?.text =
                formatter.highlightMatches(formatter.getDisplayName(instrument), filterQuery, highlightColor)
            descriptionView?.text = formatter.highlightMatches(instrument.description, filterQuery, highlightColor)
            checkBox?.apply {
                // The listener is detached while the state is restored, so a recycled row does not
                // fire the add or exclude actions and their messages.
                setOnCheckedChangeListener(null)
                isChecked = getWatchlist().filter.isSelected(instrument)
                setOnCheckedChangeListener(checkedChangeListener)
            }
            alreadyInListView?.setVisibleOrGone(alreadyInList)
            checkBox?.setVisibleOrGone(!alreadyInList)
        } else {
            nameView?.text = update.query
        }
    }
}

// Looks up a view and fails fast when the id belongs to a view of an unexpected type.
private inline fun <reified T : View> View.findViewOfType(id: Int): T? {
    val found = findViewById<View>(id)
    // The !is check is also true for null, so the inner test separates a missing view, which
    // returns null, from a view of another type. For example, requesting a CheckBox for an id that
    // holds a TextView throws with the TextView class name.
    if (found !is T) {
        if (found != null) {
            throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
        }
        return null
    }
    return found
}
