/*
 * Keeps fundamentals for the current analysis instrument flowing into fundamentalsUpdate while the
 * screen is subscribed. onSubscribe observes the FundamentalsSubscription, files a request keyed
 * by screenToken for the analysis instrument, and listens for instrument changes. onUnSubscribe
 * undoes all three. A newly selected instrument replaces the keyed request, and dataChanged picks
 * this screen's result out of each response.
 */
package com.fenvetro.dxmarket.client.ui.fundamentals

import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.live.FundamentalsSubscription
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.instrument.FundamentalsDataResult
import com.fenvetro.dxmarket.model.fundamentals.FundamentalsItem
import com.fenvetro.dxmarket.model.fundamentals.FundamentalsResponse
import com.fenvetro.mobtr.core.DataSubscription

class FundamentalsViewModel(application: DXMarketApplication) : SubscribableViewModel(application), Repository {

    lateinit var bottomTabModel: BottomTabsViewModel
    /**
     * Set to null when a response holds no result matching this screen's token.
     */
    val fundamentalsUpdate = MutableLiveData<FundamentalsDataResult>()

    private val liveObject: FundamentalsSubscription = FundamentalsSubscription.getInstance(getApp().transportRegistry)
    private val instrumentRepositoryListener: InstrumentListener = FundamentalsInstrumentListener()

    override fun init() {
    }

    /**
     * The request carries screenToken as its id, so removeItem(screenToken) later withdraws
     * exactly this request.
     */
    private fun subscribeToInstrument(instrument: Instrument) {
        val request = FundamentalsItem()
        request.id = screenToken
        request.instrument = instrument
        liveObject.restore(request)
    }

    override fun onSubscribe() {
        liveObject.addObserver(this)
        val instrumentRepository = getApp().dataStore[InstrumentRepository::class.java]
        subscribeToInstrument(instrumentRepository.analysisInstrument)
        instrumentRepository.addListener(instrumentRepositoryListener)
    }

    override fun onUnSubscribe() {
        liveObject.removeObserver(this)
        liveObject.removeItem(screenToken)
        val instrumentRepository = getApp().dataStore[InstrumentRepository::class.java]
        instrumentRepository.removeListener(instrumentRepositoryListener)
    }

    override fun isUserDependent(): Boolean {
        return true
    }

    override fun retire() {
    }

    /**
     * Snapshots of any other type leave fundamentalsUpdate unchanged. Assigning value directly
     * requires being on the main thread.
     */
    override fun dataChanged(liveObject: DataSubscription) {
        val snapshot = liveObject.snapshot
        if (snapshot is FundamentalsResponse) {
            fundamentalsUpdate.value = findFundamentals(snapshot, screenToken)
        }
    }

    private inner class FundamentalsInstrumentListener : InstrumentListener {

        override fun onInstrumentSelected(newInstrument: Instrument) {
            // The old item is removed first, so only one request under screenToken stays live, and
            // it is for the newly selected instrument.
            liveObject.removeItem(screenToken)
            subscribeToInstrument(newInstrument)
        }
    }

    companion object {

        /**
         * Casts every result to FundamentalsDataResult, so a result of any other type throws
         * ClassCastException. It then returns the first result whose symbol equals token. For
         * example, results with symbols A and B and token B return the second one. It returns null
         * when there are no results or none match.
         */
        private fun findFundamentals(response: FundamentalsResponse, token: String?): FundamentalsDataResult? {
            val results = response.results
            val dataResults = ArrayList<FundamentalsDataResult>()
            for (i in results.indices) {
                dataResults.add(results[i] as FundamentalsDataResult)
            }
            for (dataResult in dataResults) {
                if (dataResult.symbol == token) {
                    return dataResult
                }
            }
            return null
        }

    }
}
