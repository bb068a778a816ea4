/*
 * Feeds market depth for the current analysis instrument to the screen and turns depth taps into
 * order editor navigation. On subscribe it observes the shared depth subscription, requests depth
 * for the analysis instrument under this screen's token, and follows instrument changes by
 * swapping that request. Each update is filtered down to the entry matching the screen token and
 * posted to marketDepthLiveData; unsubscribing removes the listener, the observer and the request.
 */
package com.fenvetro.dxmarket.client.ui.market.depth

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.depth.MarketDepthSideDataTO
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthRequest
import com.fenvetro.dxmarket.model.marketdepth.MarketDepthResponse
import com.fenvetro.dxmarket.model.depth.MarketDepthData
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.live.MarketDepthSubscription
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.mobtr.core.DataSubscription

class MarketDepthViewModel(application: Application) : SubscribableViewModel(application) {
    private val liveObject = MarketDepthSubscription.getInstance(app.transportRegistry)
    val marketDepthLiveData = MutableLiveData<MarketDepthData?>()
    lateinit var bottomTabModel: BottomTabsViewModel

    fun onDepthChanged(marketDepthSideDataTO: MarketDepthSideDataTO, bid: Boolean, price: Boolean) {
        app.dataStore.getRepository(InstrumentRepository::class.java).run {
            // Navigation happens only when the stored analysis and tradable symbols match;
            // otherwise the tap is ignored.
            if (isAnalysisInstrumentTradable()) {
                app.navigator.navigate(
                        "orderEditor",
                        mapOf(
                                "param_market_depth_is_buy" to bid,
                                "param_market_depth_price" to price,
                                "param_market_depth_item" to marketDepthSideDataTO
                        )
                )
            }
        }
    }

    fun buyData() {
        app.navigator.navigate("buyData", emptyMap<String, Any>())
    }

    fun register() {
        app.navigator.navigate("register", emptyMap<String, Any>())
    }

    /**
     * Snapshots of any other type are ignored and the live data keeps its last value.
     */
    override fun dataChanged(lo: DataSubscription) {
        (lo.snapshot as? MarketDepthResponse)?.let {
            marketDepthLiveData.value = findDepth(it, screenToken)
        }
    }

    /**
     * Picks the first result whose token equals the screen token, or null when none match, and
     * null is then posted as the depth value.
     */
    private fun findDepth(source: MarketDepthResponse, token: String): MarketDepthData? {
        val results = source.results
        val marketDepthList = results.indices.map { results[it] as MarketDepthData }
        val result = marketDepthList.firstOrNull { market -> market.token == token }
        return result
    }

    private val instrumentListener = object : InstrumentListener {
        override fun onInstrumentSelected(newInstrument: Instrument) {
            // The old request is removed before the new one is added under the same token, leaving
            // one depth level for this screen.
            liveObject.removeLevel(screenToken)
            subscribeInstrument(newInstrument)
        }
    }

    private fun subscribeInstrument(instrument: Instrument) {
        liveObject.addLevel(MarketDepthRequest().apply {
            id = screenToken
            this.instrument = instrument
        })
    }

    override fun onConnect() {
        super.onConnect()
        // Pushes the subscription's current snapshot at once instead of waiting for the next
        // update.
        dataChanged(liveObject)
    }

    override fun onSubscribe() {
        liveObject.addObserver(this)
        val repository = app.dataStore.getRepository(InstrumentRepository::class.java)
        val instrument: Instrument = repository.analysisInstrument
        subscribeInstrument(instrument)
        // The listener is added only after the initial request, so the first subscription comes
        // from the stored analysis instrument.
        repository.addListener(instrumentListener)
    }

    override fun onUnSubscribe() {
        app.dataStore.getRepository(InstrumentRepository::class.java).removeListener(instrumentListener)
        liveObject.removeObserver(this)
        liveObject.removeLevel(screenToken)
    }

}
