/*
 * Wraps a StudiesListView that shows chart indicator items. Construction finds the list by id,
 * clears the shared search query, hides the keyboard whenever scrolling starts or stops, and
 * registers the holder with the list's performer. In modes 0 and 1 it also fills the adapter with
 * a copy of the chart's indicators. Later data goes from convertUpdate to bindData, then bind,
 * then populateList. In mode 0 the list's height is set to the sum of its measured rows.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.list.sections.SimpleSectionedItems
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.study.StudiesListView
import com.fenvetro.dxmarket.resources.R

internal class StudiesListViewHolder(context: Context, itemView: View,
                                     listener: EventListener) : BaseViewHolder<List<IndicatorItem>>(context, itemView, listener) {
    private val listView: StudiesListView

    /**
     * Throws a RuntimeException naming the missing resource if the view is absent, or naming the
     * actual class if the id points to another view type.
     */
    init {
        val studiesListView = itemView.findViewById<View>(R.id.study_list_view)
        if (studiesListView is StudiesListView) {
            listView = studiesListView
        } else if (studiesListView == null) {
            throw RuntimeException("View not found! " + itemView.context.resources.getResourceName(R.id.study_list_view))
        } else {
            throw RuntimeException("Wrong id. Found: " + studiesListView.javaClass.canonicalName)
        }

        val chartDataHolder = dashboardApplication.repositories.get(ChartDataHolder::class.java)
        // ChartDataHolder comes from the shared repositories, so clearing the query here keeps a
        // query left by an earlier list from carrying over.
        chartDataHolder.studySearchQuery = ""

        listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
                                  totalItemCount: Int) {}

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                dashboardApplication.hideKeyboard(listView)
            }
        })

        listView.performer.addListener(this)
        val mode = chartDataHolder.studyItemMode
        if (mode == 0 || mode == 1) {
            populateList()
        }
    }

    /**
     * The default argument is evaluated on each call that passes no list, so every call gets a
     * fresh copy of the indicators.
     */
    private fun populateList(list: List<IndicatorItem> = this.dashboardApplication.repositories
            .get(ChartDataHolder::class.java).params.seriesManager.copyIndicators() as List<IndicatorItem>) {
        val adapter = listView.adapter
        adapter.setSectionedData(SimpleSectionedItems(list))
        // The mode is read again on each call, so a later bind follows the mode current at that
        // time.
        if (this.dashboardApplication.repositories.get(ChartDataHolder::class.java).studyItemMode == 0) {
            // the list's height will be changed to match wraping it's child's max count
            updateListHeight()
        }
    }

    private fun updateListHeight() {
        var totalHeight = 0
        // Uses the list's current width. Before layout this is 0.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(listView.width, View.MeasureSpec.UNSPECIFIED)
        val adapter = listView.adapter
        var view: View? = null
        for (i in 0 until adapter.count) {
            // The previous row view is passed back as the convert view, and only its measured
            // height is kept.
            view = adapter.getView(i, view, listView)
            if (i == 0)
                view.layoutParams = ViewGroup.LayoutParams(widthMeasureSpec, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A height spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
            // height.
            view.measure(widthMeasureSpec, 0)
            totalHeight += view.measuredHeight
        }
        // With no rows the loop is skipped and the divider count is clamped to 0, so the height
        // becomes 0.
        val params = listView.layoutParams
        // Dividers are counted once between each pair of rows. For example, 3 rows of 48px with a
        // 1px divider give 144 + 2 = 146.
        params.height = totalHeight + listView.dividerHeight * (adapter.count - 1).coerceAtLeast(0)
        listView.layoutParams = params
        // Reassigning the params and requesting layout makes the new fixed height take effect.
        listView.requestLayout()
    }

    fun bind(item: List<IndicatorItem>) {
        populateList(item)
    }

    override fun convertUpdate(`object`: Any?): List<IndicatorItem>? {
        return asStudyList(`object`)
    }

    override fun bindData(model: List<IndicatorItem>?) {
        bind(model as List<IndicatorItem>)
    }

    /**
     * Anything that is not a List gives null, and convertUpdate passes that null on unchanged.
     */
    protected fun asStudyList(`object`: Any?): List<IndicatorItem>? {
        if (`object` is List<*>) {
            // Only the container type is checked. The elements are not verified to be IndicatorItem.
            return `object` as List<IndicatorItem>
        } else {
            return null
        }
    }
}
