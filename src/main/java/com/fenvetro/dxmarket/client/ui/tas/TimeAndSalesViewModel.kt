/*
 * Publishes a time-and-sales list to the UI through LiveData: data carries row updates, errors
 * carries status errors, and progressState follows the model's active flag. onSubscribe binds the
 * live object and the list listener to the bound field, sets the field's value to the current
 * analysis instrument and registers for instrument changes. onUnSubscribe undoes those steps in
 * reverse order. Because timeAndSalesModel and liveObject are lateinit, both must be assigned
 * before subscribing. Incremental updates publish only the added rows, flagged false, while a
 * reset republishes every row, flagged true.
 */
package com.fenvetro.dxmarket.client.ui.tas

import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.ErrorInfo
import com.fenvetro.dxmarket.model.Instrument
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.binding.BindableField
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.core.news.Refreshable
import com.fenvetro.dxmarket.client.format.ItemRef
import com.fenvetro.dxmarket.client.live.BaseTokenLO
import com.fenvetro.dxmarket.client.live.OrderDetailsLO
import com.fenvetro.dxmarket.client.sorted.model.ItemAccessor
import com.fenvetro.dxmarket.client.sorted.model.ViewListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.tabs.BottomTabsViewModel
import com.fenvetro.dxmarket.client.util.animation.getUpdates
import com.fenvetro.mobtr.collections.ObjectList
import com.fenvetro.mobtr.core.DataSubscription

class TimeAndSalesViewModel(application: DXMarketApplication) : SubscribableViewModel(application), Repository {
    /**
     * These lateinit fields are assigned by the caller; touching any of them before assignment
     * throws.
     */
    lateinit var timeAndSalesModel: BindableField
    lateinit var liveObject: OrderDetailsLO
    lateinit var bottomTabModel: BottomTabsViewModel

    val data = MutableLiveData<TimeAndSalesData>()
    val errors = MutableLiveData<ErrorInfo>()

    override fun init() {}

    fun onPreviewActionRequested() {
        // Navigates to the "register" destination with no arguments.
        app.navigator.navigate("register", emptyMap())
    }

    override fun retire() {}

    /**
     * Turns list-model callbacks into LiveData values on this view model.
     */
    private val timestampLOListModelListener: ViewListener = object : ViewListener {
        override fun onItemsChanged(removedIndices: ObjectList, updatesHandler: Refreshable) {}

        override fun onItemsUpdated(addedIndices: ObjectList, changedIndices: ObjectList, updatesHandler: Refreshable) {
            // An empty model publishes nothing, and the updates handler is then not reset.
            if (timeAndSalesModel.size > 0) {
                // Each element of addedIndices is cast to ItemRef; any other type throws here.
                val updates = (0 until addedIndices.size()).map { addedIndices.elementAt(it) as ItemRef }
                data.value = TimeAndSalesData((timeAndSalesModel as ItemAccessor).getUpdates(updates), false)
                // Resets the updates handler only after the new rows have been published.
                updatesHandler.onReset()
            }
        }

        override fun onActiveChanged(active: Boolean) {
            // The model's active flag drives the progress indicator directly.
            progressState.value = active
        }

        override fun onStatusChanged(errorTO: ErrorInfo) {
            errors.value = errorTO
        }

        override fun onReset() {
            // Republishes every row. For example, 3 rows give ItemRef(0, 0), ItemRef(1, 0) and
            // ItemRef(2, 0). The true flag is passed only from this path.
            val updates = (0 until timeAndSalesModel.size).map { ItemRef(it, 0) }
            data.value = TimeAndSalesData((timeAndSalesModel as ItemAccessor).getUpdates(updates), true)
        }
    }

    private val instrumentRepositoryListener: InstrumentListener = object : InstrumentListener {
        override fun onInstrumentSelected(newInstrument: Instrument) {
            // Reads analysisInstrument back from the repository rather than using newInstrument.
            timeAndSalesModel.setValue(app.dataStore.getRepository(InstrumentRepository::class.java).analysisInstrument)
        }
    }

    /**
     * Returns false, so this view model reports that its data does not depend on the user.
     */
    override fun isUserDependent() = false

    override fun dataChanged(liveObject: DataSubscription) {}

    override fun onSubscribe() {
        // Throws if liveObject is not a BaseTokenLO.
        timeAndSalesModel.setLiveObject(liveObject as BaseTokenLO)
        timeAndSalesModel.setViewListener(timestampLOListModelListener)

        val instrumentRepository: InstrumentRepository = app.dataStore.getRepository(InstrumentRepository::class.java)
        timeAndSalesModel.setValue(instrumentRepository.analysisInstrument)
        instrumentRepository.addListener(instrumentRepositoryListener)
    }

    override fun onUnSubscribe() {
        timeAndSalesModel.setViewListener(null)
        timeAndSalesModel.setLiveObject(null)
        // Removes the same listener instance that onSubscribe added, so repeated subscribe cycles
        // do not stack listeners.
        app.dataStore.getRepository(InstrumentRepository::class.java).removeListener(instrumentRepositoryListener)
    }
}
