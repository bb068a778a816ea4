/*
 * Builds a report details view model through the factory registry and fills it from the fragment
 * arguments, then uses its symbol for the activity title. The model is lateinit and assigned in
 * onCreate, so onResume depends on onCreate having run first.
 */
package com.fenvetro.dxmarket.client.ui.recommendations.platform

import android.os.Bundle
import com.fenvetro.dxmarket.client.arch.ClassNames
import com.fenvetro.dxmarket.client.arch.ScreenFragment
import com.fenvetro.dxmarket.client.arch.factory.FactoryRegistry
import com.fenvetro.dxmarket.client.ui.recommendations.switchmap.ReportDetailsViewModel
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt
import com.fenvetro.dxmobile.global.R

class RecommendationDetailsFragment : ScreenFragment() {

    private lateinit var model: ReportDetailsViewModel

    override fun getLayoutId(forTablet: Boolean) =
        R.layout.global_fragment_recommendation_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        model = FactoryRegistry.createViewModel(
            this,
            ClassNames.INSTANCE.nameOf(RecommendationDetailsFragment::class.java),
            isLandscape()
        ) as ReportDetailsViewModel
        // With no arguments bundle, the defaults are an empty symbol, buy true and opened false;
        // reportId becomes null, but a present bundle without the key gives 0 from getInt.
        val symbol = arguments?.getString("param_instrument") ?: ""
        model.symbol = symbol
        model.reportId = arguments?.getInt("param_report_id")
        model.buy = arguments?.getBoolean("param_is_buy") ?: true
        model.opened = arguments?.getBoolean("param_report_is_opened") ?: false
    }

    override fun onResume() {
        super.onResume()
        // The title is refreshed on every resume, and the !! throws if the fragment is not
        // attached to an activity.
        activity!!.title = SymbolExtensionsKt.getFormattedSymbol(dashboardApplication.vendorFactory.valuesFormatter, model.symbol)
    }

}
