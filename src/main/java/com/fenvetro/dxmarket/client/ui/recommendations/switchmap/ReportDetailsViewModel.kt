/*
 * Holds the parameters of one report details screen and opens the order or alerts editor for its
 * symbol. Callers set reportId, symbol, opened and buy on the public fields. onSubscribe acts only
 * when reportId is set, and session snapshots arriving in dataChanged publish the report text and
 * end progress.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.switchmap

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.fenvetro.dxmarket.model.session.details.ReportDetailsResponse
import com.fenvetro.dxmarket.client.arch.base.SubscribableViewModel
import com.fenvetro.dxmarket.client.live.SessionLO
import com.fenvetro.dxmarket.client.orderlist.ParameterizedOrderList
import com.fenvetro.dxmarket.client.ui.generic.presenter.DefaultPresenter
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt
import com.fenvetro.mobtr.core.DataSubscription

class ReportDetailsViewModel(application: Application) : SubscribableViewModel(application) {

    var reportId: Int? = null
    var symbol: String = ""
    var opened: Boolean = false
    var buy: Boolean = true

    val lastUpdate = MutableLiveData<String>()

    /**
     * Builds an instrument from symbol, whereas openAlertsEditor passes the raw symbol string.
     */
    fun openOrderEditor() {
        app.navigator.open(
            "screen_order_editor_from_news",
            mapOf(
                "param_instrument" to SymbolExtensionsKt.createInstrument(symbol),
                "param_is_buy" to buy
            )
        )
    }

    fun openAlertsEditor() {
        app.navigator.open(
            "alerts_editor",
            mapOf(
                "param_instrument" to symbol
            )
        )
    }

    override fun onSubscribe() {
        reportId?.let {
            ParameterizedOrderList(DefaultPresenter(app), this, it).toLabelRecords()
        }
    }

    override fun onUnSubscribe() {}

    /**
     * Other live objects are ignored, and the snapshot cast throws if the snapshot is not a
     * details response.
     */
    override fun dataChanged(liveObject: DataSubscription) {
        if (liveObject is SessionLO) {
            val detailsTO =
                liveObject.getSnapshot() as ReportDetailsResponse
            val details = detailsTO.reportDetails
            lastUpdate.value = details.text
            progressState.value = false
        }
    }
}
