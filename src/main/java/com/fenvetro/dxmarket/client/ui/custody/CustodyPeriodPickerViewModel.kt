package com.fenvetro.dxmarket.client.ui.custody

import com.fenvetro.dxmarket.custody.CustodyResponse
import com.fenvetro.dxmarket.client.DXMarketApplication
import com.fenvetro.dxmarket.client.live.BrokerSymbolSubscription
import com.fenvetro.dxmarket.client.ui.aggregation.period.PeriodPickerViewModel

/**
 * Period picker for custody data. It reads the minimum start date from the liveObject snapshot and
 * writes chosen bounds into liveObject. Each update persists the change with saveToCache.
 * liveObject must be assigned before any of these methods runs.
 */
abstract class CustodyPeriodPickerViewModel constructor(app: DXMarketApplication) : PeriodPickerViewModel(app) {
    lateinit var liveObject: BrokerSymbolSubscription

    /**
     * Read from the current snapshot on every access. It requires liveObject to be set and its
     * snapshot to be a CustodyResponse.
     */
    override fun getMinStartDate(): Long =
        (liveObject.snapshot as CustodyResponse).minStartTimestamp

    override fun updateEndDate(endDate: Long) {
        liveObject.setRangeEnd(endDate)
        liveObject.saveToCache()
    }

    override fun updatePeriod(startDate: Long, endDate: Long) {
        // Start is set before end, and the cache is saved once after both bounds change rather
        // than per bound.
        liveObject.setRangeStart(startDate)
        liveObject.setRangeEnd(endDate)
        liveObject.saveToCache()
    }

    override fun updateStartDate(startDate: Long) {
        liveObject.setRangeStart(startDate)
        liveObject.saveToCache()
    }
}
