/*
 * Holds the aggregated statement data behind the brokerage tab. While subscribed, it observes a
 * StatementLO. It aims that object at the analysis instrument and the current aggregation type,
 * and copies each snapshot into updates. Changing type, filter or sort emits a new marker object
 * on configuration so that observers rebuild. Only a type change also asks the live object for new
 * data. liveObject must be assigned before the type setter or onSubscribe runs.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage

import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.model.history.statement.AggregationResponse
import com.fenvetro.dxmarket.model.history.statement.AggregationType
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.NonNullLiveData
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.live.StatementLO
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.filter.FilterSize
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting.BrokerageSortType
import com.fenvetro.dxmarket.client.ui.feed.tabs.markets.depth.DepthPeriod
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentType
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.mobtr.core.DataSubscription

class BrokerageTabViewModel(application: DXMarketApplication) : SubscribableViewModel(application), Repository {

    /**
     * Both are lateinit. Reading them before assignment throws
     * UninitializedPropertyAccessException, so callers must set them first.
     */
    lateinit var liveObject: StatementLO
    lateinit var bottomTabViewModel: BottomTabsViewModel

    val collapsingState = MutableLiveData<Boolean>()
    /**
     * Starts as EMPTY, so observers get a non-null response before the first snapshot arrives.
     */
    val updates = NonNullLiveData(AggregationResponse.EMPTY)
    /**
     * The value carries no data. Each assignment creates a fresh Any(), so observers fire on every
     * change even when the setting is unchanged.
     */
    val configuration = MutableLiveData<Any>()

    /**
     * The initial ASK is not sent to liveObject here. onSubscribe sends it.
     */
    var type: AggregationType? = AggregationType.ASK
        set(value) {
            field = value

            liveObject.setDetails(value)
            liveObject.requestUpdate()

            configuration.value = Any()
        }

    /**
     * Unlike type, this setter and the sort setter request no update from liveObject and only
     * signal configuration.
     */
    var filter: FilterSize = FilterSize.FILTER_ALL
        set(value) {
            field = value
            configuration.value = Any()
        }

    var sort: BrokerageSortType = BrokerageSortType.LOT
        set(value) {
            field = value
            configuration.value = Any()
        }


    /**
     * When the selected instrument changes, this re-targets the live object's period and
     * refetches.
     */
    private val instrumentRepositoryListener = object : InstrumentListener {
        override fun onInstrumentSelected(newInstrument: Instrument) {
            liveObject.setPeriod(newInstrument)
            liveObject.requestUpdate()
        }
    }

    override fun isUserDependent() = true

    override fun onSubscribe() {
        // The view model registers as observer before requestUpdate, so the resulting data reaches
        // dataChanged.
        liveObject.addObserver(this)
        liveObject.setPeriod(app.dataStore[InstrumentRepository::class.java].analysisInstrument)
        liveObject.setDetails(type)
        liveObject.requestUpdate()

        app.dataStore[InstrumentRepository::class.java].addListener(instrumentRepositoryListener)
    }

    /**
     * This undoes both registrations made in onSubscribe.
     */
    override fun onUnSubscribe() {
        liveObject.removeObserver(this)
        app.dataStore[InstrumentRepository::class.java].removeListener(instrumentRepositoryListener)
    }

    override fun init() {
    }

    override fun retire() {
    }

    override fun dataChanged(liveObject: DataSubscription) {
        if (liveObject is StatementLO) {
            // The cast throws ClassCastException if the snapshot is not an AggregationResponse.
            updates.value = liveObject.snapshot as AggregationResponse
        }
    }

    override fun onConnect() {
        super.onConnect()
        // After reconnecting, this pushes the live object's current snapshot into updates without
        // waiting for a new change.
        dataChanged(liveObject)
    }

    fun onOpenBuyDataClicked(period: DepthPeriod, type: InstrumentType) {
        app.navigator.navigate("buyData", mapOf(
            "param_instrument" to type,
            "param_period" to period
        ))
    }

    fun onRegisterClicked() {
        app.navigator.navigate("register", emptyMap())
    }

}
