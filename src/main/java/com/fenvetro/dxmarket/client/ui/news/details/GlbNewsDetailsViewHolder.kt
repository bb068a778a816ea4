/*
 * Renders one news item's details: a header timestamp, the HTML body in a WebView and, when the
 * item lists instruments, a symbol, a mini chart area and buy/sell buttons that open the order
 * editor. The init block gives the base helper its error, progress and content views and starts in
 * progress state. bindData sends each UiUpdateState to progress, to an error with retry, or to
 * bindNews, which switches to content 100 ms after the body load is issued.
 */
package com.fenvetro.dxmarket.client.ui.news.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.state.ViewStateRenderer
import com.fenvetro.dxmarket.client.ui.generic.state.DataUpdate
import com.fenvetro.dxmarket.client.ui.generic.state.EmptyUpdate
import com.fenvetro.dxmarket.client.ui.generic.state.ErrorUpdate
import com.fenvetro.dxmarket.client.ui.generic.state.UiUpdateState
import com.fenvetro.dxmarket.client.ui.misc.ResizableTextView
import com.fenvetro.dxmarket.client.util.animation.TextExtensionsKt
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.news.NewsDetailsTO
import com.fenvetro.dxmarket.model.news.NewsSideEnum
import com.fenvetro.dxmobile.global.R

class GlbNewsDetailsViewHolder(
    context: Context,
    private val rootView: View,
    listener: EventListener,
    private val formatter: ValueFormatter
) : BaseViewHolder<UiUpdateState<NewsDetailsTO>>(context, rootView, listener) {

    /**
     * Starts as Instrument.DEFAULT and is replaced by the first listed instrument in bindNews; the
     * buy and sell click handlers read this field at click time, so they use the instrument of the
     * most recent bind.
     */
    private var instrument: Instrument = Instrument.DEFAULT

    /**
     * Runs once on construction: the body WebView gets JavaScript enabled and a blank page, and
     * progress stays shown until bindData receives data or an error.
     */
    init {
        rootView.findViewById<WebView>(R.id.news_details_content_body)!!.apply {
            settings.javaScriptEnabled = true
        }
        rootView.findViewById<WebView>(R.id.news_details_content_body)!!.loadUrl("about:blank")

        // findView throws when a view is missing or has another type, so a layout lacking any of
        // these ids fails here at construction.
        helper.views.apply {
            errorView = rootView.findView<TextView>(R.id.news_details_content_error_message)
            progressView = rootView.findView(R.id.news_details_content_progress)
            contentView = rootView.findView(R.id.news_details_content)
        }
        helper.setRenderer(ViewStateRenderer())
        helper.showProgress()
    }

    /**
     * The button on the news item's side gets the big size and the other button the small one;
     * with side NONE both are big. Example: news side SELL gives BUY small and SELL big.
     */
    private fun getButtonSize(buttonSide: NewsSideEnum, newsSide: NewsSideEnum) = getDimensionPixelSize(
        if (buttonSide == newsSide || NewsSideEnum.NONE == newsSide) R.dimen.news_details_button_size_big else R.dimen.news_details_button_size_small
    )

    private fun bindNews(news: NewsDetailsTO) {
        with(news.itemTO) {
            // A time of zero or less counts as unset and shows the formatter's placeholder instead
            // of a date and time.
            if (time > 0L) {
                rootView.findViewById<TextView>(R.id.news_details_content_header)!!.text = String
                    .format("%s %s", formatter.formatDate(time), formatter.formatTime(time))
            } else {
                rootView.findViewById<TextView>(R.id.news_details_content_header)!!.text = formatter.emptyPlaceholder
            }
        }

        // Loading about:blank first clears the previous item's page before the new body goes into
        // the same WebView.
        rootView.findViewById<WebView>(R.id.news_details_content_body)!!.loadUrl("about:blank")
        // From Lollipop on, the body is loaded with a null base URL; older versions use loadData
        // with the same MIME type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootView.findViewById<WebView>(R.id.news_details_content_body)!!.loadDataWithBaseURL(null, news.body, "text/html; charset=UTF-8", null, null)
        } else {
            rootView.findViewById<WebView>(R.id.news_details_content_body)!!.loadData(news.body, "text/html; charset=UTF-8", null)
        }

        // Showing content and re-laying out the WebView waits 100 ms, so the progress view stays
        // up while the new body starts loading.
        rootView.postDelayed({
            helper.showContent()
            rootView.findViewById<WebView>(R.id.news_details_content_body)!!.requestLayout()
        }, 100)

        // Downloads started from the page are not handled inside the WebView; their URL goes to an
        // ACTION_VIEW intent for another activity.
        rootView.findViewById<WebView>(R.id.news_details_content_body)!!.setDownloadListener { url, _, _, _, _ ->
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            })
        }
        rootView.findViewById<WebView>(R.id.news_details_content_body)!!.apply {
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            isVerticalFadingEdgeEnabled = false
            isHorizontalFadingEdgeEnabled = false
        }

        with(news.itemTO) {
            // One flag drives the symbol, chart area and button row together, so an item with no
            // instruments hides all three.
            val areThereInstruments = instruments.size > 0
            rootView.findViewById<TextView>(R.id.news_details_symbol)!!
                .setVisibleOrGone(areThereInstruments)
            rootView.findViewById<ConstraintLayout>(R.id.mini_chart_layout)!!
                .setVisibleOrGone(areThereInstruments)
            rootView.findViewById<LinearLayout>(R.id.news_details_buy_sell_buttons)!!
                .setVisibleOrGone(areThereInstruments)
            if (areThereInstruments) {
                // Only the first instrument is shown and traded; any further ones are ignored
                // here.
                instrument = instruments[0] as Instrument
                rootView.findViewById<TextView>(R.id.news_details_symbol)!!.text = formatter.getDisplayName(instrument)

                rootView.findViewById<ResizableTextView>(R.id.news_details_buy_button)!!
                    .setOnClickListener {
                        dashboardApplication.navigator.open(
                            "screen_order_editor_from_news", mapOf(
                                "param_instrument" to instrument,
                                "param_is_buy" to true
                            )
                        )
                    }
                rootView.findViewById<ResizableTextView>(R.id.news_details_buy_button)!!
                    .setSize(getButtonSize(NewsSideEnum.BUY, news.side))
                rootView.findViewById<ResizableTextView>(R.id.news_details_sell_button)!!
                    .setOnClickListener {
                        dashboardApplication.navigator.open(
                            "screen_order_editor_from_news", mapOf(
                                "param_instrument" to instrument,
                                "param_is_buy" to false
                            )
                        )
                    }
                rootView.findViewById<ResizableTextView>(R.id.news_details_sell_button)!!
                    .setSize(getButtonSize(NewsSideEnum.SELL, news.side))
            }

        }
    }

    override fun bindData(item: UiUpdateState<NewsDetailsTO>) {
        when (item) {
            EmptyUpdate -> helper.showProgress()
            is ErrorUpdate -> helper.showError(TextExtensionsKt.getLocalizedMessage(item.error, context), item.retryAction)
            is DataUpdate -> bindNews(item.data)
        }
    }

    /**
     * Generic types are erased, so this cast accepts any UiUpdateState whatever its payload and
     * returns null for every other object.
     */
    @Suppress("UNCHECKED_CAST")
    override fun convertUpdate(item: Any?): UiUpdateState<NewsDetailsTO>? =
        item as? UiUpdateState<NewsDetailsTO>

    // Finds a child view and fails when it is missing or has an unexpected type
    private inline fun <reified T : View> View.findView(id: Int): T {
        val found = findViewById<View>(id)
        if (found is T) {
            return found
        }
        // A null result means the id is absent; a non-null view reaching here has another type.
        if (found == null) {
            throw RuntimeException("View not found! " + this.context.resources.getResourceName(id))
        }
        throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
    }

}
