/*
 * Tracks the analysis and tradable instruments and caches every instrument seen in quote updates.
 * While registered through init, each update from the multi-quote live object refreshes a
 * symbol-keyed cache. The current symbols are kept in the active config, so getters read the
 * stored symbol and prefer the cached instrument over a newly created one. Selection methods write
 * the config first and then notify the registered listeners; retire undoes init and drops all
 * listeners.
 */
package com.fenvetro.dxmarket.client.ui.instrument

import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.quotes.MultiQuoteDetailsResponseTO
import com.fenvetro.dxmarket.quotes.QuoteSnapshot
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.live.MultiQuoteDetailsLO
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt.createInstrument
import com.fenvetro.mobtr.core.DataSubscription
import com.fenvetro.mobtr.core.LiveObjectListener

/**
 * Data repository, works with [MultiQuoteDetailsLO], listens to updates, keeps the instruments cache
 * and notifies [listeners] about selected instruments.
 */
class InstrumentRepository(private var app: DXMarketApplication) : Repository, LiveObjectListener {

    /**
     * A set, so adding the same listener twice still notifies it only once.
     */
    private val listeners = mutableSetOf<InstrumentListener>()
    private val liveObject = MultiQuoteDetailsLO.getDefault(app.transportRegistry)
    /**
     * Keyed by symbol; a later quote for the same symbol overwrites the earlier instrument.
     */
    private val instrumentsCache = HashMap<String, Instrument>()

    fun addListener(listener: InstrumentListener) {
        listeners.add(listener)
    }

    override fun becomeInactive(lo: DataSubscription) {
    }

    override fun becomeNotUpToDate(lo: DataSubscription) {
    }

    override fun becomeUpToDate(lo: DataSubscription) {
    }

    /**
     * Only this callback does work; the other live-object state callbacks are empty.
     */
    override fun dataChanged(lo: DataSubscription) {
        val dataSource = lo.snapshot as MultiQuoteDetailsResponseTO
        for (item in dataSource.quoteDetails) {
            val details = item as QuoteSnapshot
            val instrument = details.quote.instrument
            val symbol = instrument.symbol
            instrumentsCache[symbol] = instrument
        }
    }

    /**
     * @return actual state of current [Instrument] for Analysis instrument
     */
    val analysisInstrument: Instrument
        get() {
            // Falls back to the same default symbol when no analysis instrument has been stored
            // yet.
            val symbol = app.activeConfig.lastAnalysisInstrument().read("TCELL:TR")
            val cachedInstrument = instrumentsCache[symbol]
            return cachedInstrument ?: createInstrument(symbol)
        }

    /**
     * @return actual state of current [Instrument] for tradable instrument
     */
    fun getTradableInstrument(): Instrument {
        val symbol = app.activeConfig.lastTradableInstrument().read("TCELL:TR")
        val cachedInstrument = instrumentsCache[symbol]
        // A created fallback is marked tradable, which the analysis getter does not do.
        return cachedInstrument ?: createInstrument(symbol).apply { isTradable = true }
    }

    override fun init() {
        liveObject.addObserver(this)
    }

    /**
     * Compares the two stored symbols, so it is also true when neither has been set, since both
     * fall back to the same default.
     */
    fun isAnalysisInstrumentTradable(): Boolean {
        val symbol = app.activeConfig.lastAnalysisInstrument().read("TCELL:TR")
        val analysisSymbol = app.activeConfig.lastTradableInstrument().read("TCELL:TR")
        return symbol == analysisSymbol
    }

    override fun isUserDependent() = true

    /**
     * Every selection updates the analysis symbol and fires onInstrumentSelected; only a tradable
     * instrument also updates the tradable symbol and fires onInstrumentChanged, in that order.
     */
    fun onAnalysisInstrumentSelected(instrument: Instrument) {
        app.activeConfig.lastAnalysisInstrument().set(instrument.symbol)
        listeners.forEach { it.onInstrumentSelected(instrument) }
        if (instrument.isTradable) {
            app.activeConfig.lastTradableInstrument().set(instrument.symbol)
            listeners.forEach { it.onInstrumentChanged(instrument) }
        }
    }

    fun onAnalysisInstrumentSelected(symbol: String) {
        // A cached symbol takes the full path above; otherwise only the analysis symbol is stored,
        // the tradable one is left alone, and each listener gets its own newly created instrument.
        instrumentsCache[symbol]?.let(::onAnalysisInstrumentSelected) ?: run {
            app.activeConfig.lastAnalysisInstrument().set(symbol)
            listeners.forEach {
                it.onInstrumentSelected(createInstrument(symbol))
            }
        }
    }

    /**
     * Notifies only; nothing is written to the config.
     */
    fun onConditionInstrumentSelected(instrument: Instrument) {
        listeners.forEach { it.onInstrumentUpdated(instrument) }
    }

    /**
     * Non-tradable instruments are ignored entirely.
     */
    fun onInstrumentSelected(instrument: Instrument) {
        if (instrument.isTradable) {
            app.activeConfig.lastTradableInstrument().set(instrument.symbol)
            listeners.forEach { it.onInstrumentChanged(instrument) }
        }
    }

    fun removeListener(listener: InstrumentListener) {
        listeners.remove(listener)
    }

    private fun setAnalysisInstrument(instrument: Instrument) {

    }

    private fun setTradableInstrument(instrument: Instrument) {

    }

    override fun retire() {
        liveObject.removeObserver(this)
        listeners.clear()
    }

}
