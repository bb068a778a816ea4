/*
 * Sets up the inherited mini chart to draw through an IndicatorPainter, fed by a new
 * ChartDataSource and an AccountValueSource. The chart starts hidden and has loading and no-data
 * labels.
 */
package com.fenvetro.dxmarket.client.ui.misc

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.fenvetro.dxmarket.client.chart.model.AccountValueSource
import com.fenvetro.dxmarket.client.chart.model.ChartDataSource
import com.fenvetro.dxmarket.client.chart.model.ChartSeriesAdapter
import com.fenvetro.dxmarket.client.chart.model.IndicatorPainter
import com.fenvetro.dxmarket.client.ui.quote.minichart.MiniChartView
import com.fenvetro.dxmarket.model.Chart
import com.fenvetro.dxmarket.model.Quote
import com.fenvetro.dxmobile.global.R

class GlbMiniChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : MiniChartView(context, attrs, defStyleAttr) {

    init {
        provider = ChartDataSource()
        miniChartDrawer = IndicatorPainter(AccountValueSource())
        miniChartDrawer.setConfig(GreenMiniChartView(context))
        miniChartDrawer.setSeries(ChartSeriesAdapter(provider))
        miniChartDrawer.setLabel(context.resources.getString(R.string.loading))
        miniChartDrawer.setAltLabel(context.resources.getString(R.string.no_data))
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        miniChartDrawer.setVisible(false)
    }

    private fun getDailyMiniChartDrawer(): IndicatorPainter {
        // This cast holds only while miniChartDrawer is the IndicatorPainter assigned in init.
        return miniChartDrawer as IndicatorPainter
    }

    override fun bindData(quote: Quote, chart: Chart) {
        (getDailyMiniChartDrawer().valueSource as AccountValueSource).setAccount(quote)
        super.bindData(quote, chart)
    }

    override fun getRatio(): Float {
        // A fixed ratio of 1 replaces the base class value.
        return 1f
    }

    fun setViewPercentage(scale: Double) {
        miniChartDrawer.setScale(scale)
    }
}
