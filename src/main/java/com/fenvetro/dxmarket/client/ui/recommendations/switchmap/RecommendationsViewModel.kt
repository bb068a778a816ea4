/*
 * Turns recommendation reports from a paged live object into two lists for the screen: section
 * entries, and flat rows in which each section's header item is followed by its instrument items.
 * Report data flows through an ordered collection whose listener callbacks (reset, selection
 * change) rebuild both lists. A separate quotes live object fills a symbol-keyed quote cache and
 * fires a notifier. The listener and quote observer are attached in onSubscribe and detached in
 * onUnSubscribe, so rebuilds and quote updates arrive only while subscribed. Switching to closed
 * status filters by a month key passed to the collection as its source.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.switchmap

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmarket.model.reports.items.CategoryMetrics
import com.fenvetro.dxmarket.model.reports.items.ReportCategory
import com.fenvetro.dxmarket.api.reports.data.ReportInstrumentMetricsTO
import com.fenvetro.dxmarket.model.reports.items.ReportsModel
import com.fenvetro.dxmarket.client.arch.UnitLiveData
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.comparator.OrderCollection
import com.fenvetro.dxmarket.client.format.ItemRef
import com.fenvetro.dxmarket.client.list.sorted.SortedListListener
import com.fenvetro.dxmarket.client.list.sorted.Validity
import com.fenvetro.dxmarket.client.live.PagedCursorLO
import com.fenvetro.dxmarket.client.live.QuotesLO
import com.fenvetro.dxmarket.client.ui.recommendations.items.CategoryMetricsItem
import com.fenvetro.dxmarket.client.ui.recommendations.items.InstrumentRecommendation
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationItem
import com.fenvetro.dxmarket.client.ui.recommendations.items.RecommendationSection
import com.fenvetro.dxmarket.client.ui.recommendations.items.TitleRecommendation
import com.fenvetro.dxmarket.client.ui.recommendations.platform.RecommendationStatus
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt
import com.fenvetro.mobtr.api.ElementList
import com.fenvetro.mobtr.core.DataSubscription
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecommendationsViewModel(application: Application) : SubscribableViewModel(application),
    SortedListListener {

    val categories = MutableLiveData<List<RecommendationSection>>()
    val rows = MutableLiveData<List<RecommendationItem>>()
    val monthLabel = MutableLiveData<String>()
    val notifier = UnitLiveData()

    var status: RecommendationStatus? = null
        private set

    /**
     * Last month picked for closed reports, in epoch millis. It stays null until a month is first
     * set, and closing then falls back to the current time.
     */
    private var selectedMonth: Long? = null

    /**
     * Formats and parses the month key used as the collection's source. The fixed locale keeps the
     * key's digits the same on every device.
     */
    private val monthFormat = SimpleDateFormat("yyyy-MM", Locale.US)

    private val reportsLiveObject =
        PagedCursorLO.getOrCreate(app.transportRegistry, "recommendations")

    private val orderModel = OrderCollection().apply {
        setSource(reportsLiveObject)
        deleteItem(2)
    }

    private val quotesLiveObject = QuotesLO.getDefault(app.transportRegistry)
    private val formatter = app.vendorFactory.stringProvider

    private val quotesBySymbol = HashMap<String, Quote>()
    private val categoryItems = ArrayList<RecommendationSection>()

    private val rowItems = ArrayList<RecommendationItem>()
    private val reportSymbols = HashSet<String>()

    /**
     * Grows across rebuilds and is compared with reportSymbols to decide whether the quotes
     * subscription must change.
     */
    private val subscribedSymbols = HashSet<String>()

    val isClosed get() = status == RecommendationStatus.CLOSED

    /**
     * Month to preselect in the picker: the collection's current key parsed back to millis, or now
     * when the key is null or blank. A non-blank key that does not match the yyyy-MM pattern makes
     * parse throw.
     */
    private val selectedMonthMillis: Long
        get() {
            return orderModel.notifyUpdated()
                ?.takeIf { it.isNotBlank() }
                ?.let { monthFormat.parse(it).time }
                ?: System.currentTimeMillis()
        }

    private fun createCategorySection(category: ReportCategory, index: Int) =
        RecommendationSection(category.defaultName, index, orderModel.isSelected(index))

    /**
     * Builds a row from the report's first metrics entry only, so callers must check that metrics
     * is non-empty. An entry of another type makes the cast throw.
     */
    private fun createInstrumentItem(report: ReportsModel): InstrumentRecommendation {
        val metrics = report.metrics[0] as ReportInstrumentMetricsTO
        val symbol = metrics.symbol
        val instrument = SymbolExtensionsKt.createInstrument(symbol)
        return InstrumentRecommendation(
            report.id,
            report.status,
            instrument,
            metrics.direction,
            formatter.getDisplayName(instrument),
            report.openDate.formatMonth(),
            metrics.openPrice.formatValue(),
            metrics.targetPrice.formatValue(),
            metrics.stopPrice.formatValue(),
            report.closeDate.formatMonth(),
            metrics.closePrice.formatValue()
        )
    }

    private fun createCategoryMetricsItem(
        metrics: CategoryMetrics
    ): CategoryMetricsItem = CategoryMetricsItem(
        metrics.category.defaultName,
        metrics.averageReturn.formatValue(),
        metrics.maxReturn.formatValue(),
        metrics.minReturn.formatValue(),
        metrics.totalReturn.formatValue(),
        metrics.successRate.formatValue()
    )

    /**
     * Zero is treated as no value: both helpers return null for 0L instead of formatting it.
     */
    private fun Long.formatMonth(): String? = takeIf { it != 0L }?.let { formatter.formatDate(it) }
    private fun Long.formatValue(): String? = takeIf { it != 0L }?.let { formatter.formatLongDecimalValue(it) }

    /**
     * Returns early when the month's key equals the collection's current one, so picking the same
     * month again leaves the source, stored value and label untouched. The month picker also calls
     * back into this method.
     */
    private fun setSelectedMonth(value: Long) {
        val key = monthFormat.format(Date(value))
        if (key == orderModel.notifyUpdated()) return
        selectedMonth = value
        orderModel.setSource(key)
        monthLabel.value = monthFormat.format(value)
    }

    /**
     * Example: with two sections holding 3 and 0 rows, rows becomes section 0's header, up to 3
     * instrument items (reports with empty metrics are skipped), then section 1's header. In
     * closed status the headers are plain titles, otherwise they are category metrics.
     */
    private fun rebuildItems() {
        categoryItems.clear()
        rowItems.clear()
        reportSymbols.clear()
        // Each collection item becomes one section entry, and its index serves as both the section
        // position and the selection lookup.
        for ((index, model) in orderModel.copyItems().withIndex()) {
            categoryItems += createCategorySection(model as ReportCategory, index)
        }

        val sectionsCount = orderModel.size
        for (section in 0 until sectionsCount) {
            if (isClosed) {
                rowItems += TitleRecommendation(orderModel.getItemAt(section).defaultName)
            } else {
                rowItems += createCategoryMetricsItem(orderModel.getEntryAt(section))
            }
            val rowCount = orderModel.getValue(section)
            for (row in 0 until rowCount) {
                val report = orderModel.findItem(ItemRef(row, section))
                if (report.metrics.isNotEmpty()) {
                    rowItems += createInstrumentItem(report)
                    reportSymbols += (report.metrics[0] as ReportInstrumentMetricsTO).symbol
                }
            }
        }
        // The published lists are the backing lists themselves, so the next rebuild clears and
        // refills the same instances.
        categories.value = categoryItems
        rows.value = rowItems
        // quotes stay subscribed for every symbol seen so far
        if (subscribedSymbols != reportSymbols) {
            // A new instrument list is pushed only when at least one new symbol was added. Symbols
            // are never removed here, so a shrinking report set keeps the wider subscription.
            if (reportSymbols.isNotEmpty() && subscribedSymbols.addAll(reportSymbols)) {
                quotesLiveObject.setInstruments(
                    subscribedSymbols.mapTo(ElementList()) { SymbolExtensionsKt.createInstrument(it) }
                )
            }
        }
    }

    /**
     * Catches up on data loaded before connecting. Up-to-date reports are fed to the collection
     * directly; otherwise progress shows until a reset arrives. Quotes that are already up to date
     * are applied at once.
     */
    override fun onConnect() {
        super.onConnect()
        if (reportsLiveObject.isUpToDate) {
            orderModel.dataChanged(reportsLiveObject)
        } else {
            progressState.value = true
        }
        if (quotesLiveObject.isUpToDate) {
            dataChanged(quotesLiveObject)
        }
    }

    override fun onProgress(inProgress: Boolean) {}

    /**
     * A reset rebuilds both lists from scratch and ends progress. onUpdated only mirrors validity
     * onto progressState, without a rebuild.
     */
    override fun onReset(model: Validity) {
        rebuildItems()
        progressState.value = false
    }

    override fun onUpdated(model: Validity) {
        progressState.value = model.isValid
    }

    override fun onSelectionChanged(model: Validity) {
        rebuildItems()
    }

    override fun onSubscribe() {
        orderModel.setListener(this)
        quotesLiveObject.addObserver(this)
    }

    override fun onUnSubscribe() {
        orderModel.setListener(null)
        quotesLiveObject.removeObserver(this)
    }

    /**
     * Only quote responses are handled. Each quote overwrites the cached entry for its symbol, and
     * the notifier fires once per batch.
     */
    override fun dataChanged(liveObject: DataSubscription) {
        if (liveObject is QuotesLO) {
            liveObject.quotesResponse.quotes.forEach {
                val quote = it as Quote
                val symbol = quote.instrument.symbol
                quotesBySymbol[symbol] = quote
            }
            notifier.fire()
        }
    }

    /**
     * The side effect runs before status is assigned, so isClosed still reports the previous
     * status while it runs. Open clears the month source; closed reapplies the stored month, or
     * now. Any other value returns early and leaves status unchanged.
     */
    fun changeStatus(value: RecommendationStatus) {
        status = when (value) {
            RecommendationStatus.OPEN -> RecommendationStatus.OPEN.also { orderModel.setSource(null as String?) }
            RecommendationStatus.CLOSED -> RecommendationStatus.CLOSED.also {
                setSelectedMonth(selectedMonth ?: System.currentTimeMillis())
            }
            else -> return
        }
    }

    /**
     * Passes the current month in millis and setSelectedMonth as the callback, so a picked month
     * goes through the same-key check.
     */
    fun openMonthPicker() {
        app.navigator.open(
            "monthPicker",
            mapOf(
                "current" to selectedMonthMillis,
                "callback" to ::setSelectedMonth
            )
        )
    }

    /**
     * Forwards the section's count to the collection's prioritize call.
     */
    fun hideCategory(category: RecommendationSection) {
        orderModel.prioritize(category.count)
    }

    /**
     * The direction and open flags come from comparing quantity and decimals with 1; any other
     * value gives false.
     */
    fun openRecommendationDetails(item: InstrumentRecommendation) {
        app.navigator.open(
            "recommendation_details",
            mapOf(
                "param_instrument" to item.instrument.symbol,
                "param_report_id" to item.id,
                "param_is_buy" to (item.quantity == 1),
                "param_report_is_opened" to (item.decimals == 1)
            )
        )
    }

    fun openOrderEditor(item: InstrumentRecommendation) {
        app.navigator.open(
            "screen_order_editor_from_news",
            mapOf(
                "param_instrument" to item.instrument,
                "param_is_buy" to (item.quantity == 1)
            )
        )
    }

    /**
     * A symbol with no cached quote, or with no last price, is formatted as 0 rather than failing.
     */
    fun formatLastPrice(symbol: String): String {
        val quote = quotesBySymbol[symbol]
        return formatter.formatLongDecimalValue(quote?.last?.toLong() ?: 0L)
    }

    /**
     * Returns 0 when no quote is cached or it has no day volume.
     */
    fun getSymbolVolume(symbol: String): Int {
        val quote = quotesBySymbol[symbol]
        return quote?.dayVolume?.toInt() ?: 0
    }
}
