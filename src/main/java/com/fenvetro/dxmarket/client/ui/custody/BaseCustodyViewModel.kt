/*
 * Abstract base for custody screens. It publishes the latest CustodyResponse snapshot through
 * updates and holds the selected filter size. Subclasses must assign liveObject and
 * periodPickerModel before use. onConnect reads liveObject immediately, and an unset lateinit
 * throws there.
 */
package com.fenvetro.dxmarket.client.ui.custody

import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.custody.CustodyResponse
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.arch.NonNullLiveData
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.arch.app.AppViewModel
import com.fenvetro.dxmarket.client.data.Repository
import com.fenvetro.dxmarket.client.live.BrokerSymbolSubscription
import com.fenvetro.dxmarket.client.ui.aggregation.brockerage.filter.FilterSize
import com.fenvetro.mobtr.core.DataSubscription

abstract class BaseCustodyViewModel(app: DXMarketApplication) : SubscribableViewModel(app), Repository {
    val permissionsModel = AppViewModel(app)
    /**
     * Starts at DEFAULT so observers never receive null before the first snapshot.
     */
    val updates = NonNullLiveData(CustodyResponse.DEFAULT)

    lateinit var periodPickerModel : CustodyPeriodPickerViewModel
    /**
     * Must be assigned before onConnect runs.
     */
    lateinit var liveObject: BrokerSymbolSubscription

    /**
     * Stays null until applyFilter is first called.
     */
    val filter = MutableLiveData<FilterSize>()

    fun applyFilter(filter: FilterSize) {
        // LiveData.setValue, so this must be called on the main thread.
        this.filter.value = filter
    }

    override fun init() {
    }

    override fun onConnect() {
        super.onConnect()
        // Pushes the current snapshot on connect, so updates reflects data without waiting for the
        // next change notification.
        dataChanged(liveObject)
    }

    override fun isUserDependent(): Boolean {
        return true
    }

    override fun dataChanged(liveObject: DataSubscription) {
        // Other subscription types are ignored. The snapshot cast throws if it is not a
        // CustodyResponse.
        if (liveObject is BrokerSymbolSubscription) {
            updates.value = liveObject.snapshot as CustodyResponse
        }
    }

    override fun retire() {
    }
}
