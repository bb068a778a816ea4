/*
 * Builds the indicator settings screen from the indicator held by the ChartDataHolder repository.
 * bindStudy lays out one editor per parameter range in a two-column grid, one row per plot with a
 * colour swatch, and pushes every plot into the preview chart. Editors write back by replacing
 * range.value with a writable copy that carries the new value. bindStudy must run before the reset
 * button or any spinner editor is used, because both read the lateinit serverStudy. Plot colour
 * clicks and the show-on-chart action leave the holder as events through listeners.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.gridlayout.widget.GridLayout
import com.fenvetro.dxmarket.studies.StudyParameterRange
import com.fenvetro.dxmarket.studies.StudyParameter
import com.fenvetro.dxmarket.app.R
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.chart.model.ColorPalette
import com.fenvetro.dxmarket.client.chart.model.FixedGroupSource
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.generic.event.FragmentEvent
import com.fenvetro.dxmarket.client.ui.misc.ItemSpinnerAdapter
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher
import com.fenvetro.dxmarket.client.ui.misc.color.MultiColorView
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.details.MockChartView
import com.fenvetro.dxmarket.client.ui.quote.study.event.PlotColorEvent
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.AppUtils
import com.fenvetro.dxmarket.client.util.ViewUtils
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import java.text.ParseException

/**
 * Looks up a child view of the expected type, failing with a descriptive message
 * when the id is missing or belongs to a view of another type.
 */
private inline fun <reified T : View> View.findTypedView(id: Int): T {
    val found = findViewById<View>(id)
    if (found is T) {
        return found
    }
    // The type test runs first; because T is a non-null View type, a null lookup fails it and is
    // reported here as a missing id rather than as a wrong type.
    if (found == null) {
        throw RuntimeException("View not found! " + context.resources.getResourceName(id))
    }
    throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
}

/**
 * Binds IndicatorItem updates; all view lookups below happen at construction, so a layout without
 * one of these ids throws before any binding.
 */
class StudySettingsViewHolder(context: Context, view: View, listener: EventListener, private val formatter: ValueFormatter) : BaseViewHolder<Any>(context, view, listener) {

    private val plotsContainer: LinearLayout = view.findTypedView(R.id.studyIndicatorPlotsContainer)
    private val parametersGrid: GridLayout = view.findTypedView(R.id.studyIndicatorParametersGrid)
    private val parametersTitle: TextView = view.findTypedView(R.id.studyIndicatorParametersTitle)
    private val plotsTitle: TextView = view.findTypedView(R.id.studyIndicatorPlotsTitle)
    private val chartView: MockChartView = view.findTypedView(R.id.studyIndicatorPreview)

    /**
     * Both comma and dot are accepted so that either decimal separator can be typed; the
     * keyListener for decimal parameters restricts input to exactly these characters.
     */
    private val digits = "0123456789,."
    private val doneIcon: Drawable

    /**
     * Assigned only by bindStudy; the reset click and createSpinnerParameterView read it, and
     * doing so before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var serverStudy: IndicatorItem
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
        // The preview is described once, from the repository's current indicator, not from the
        // item later passed to bindStudy.
        val indicatorItem = dashboardApplication.repositories.get(ChartDataHolder::class.java).indicator
        chartView.setStudyDescription(indicatorItem.series)
        doneIcon = getContext().resources.getDrawable(R.drawable.ic_done_pressed)
        val resetToDefaultBtn = view.findTypedView<View>(R.id.studySettingsResetToDefault)
        // Restores the repository's defaults for the bound study, then rebinds so that every
        // editor and the preview are rebuilt from the restored values.
        resetToDefaultBtn.setOnClickListener {
            dashboardApplication.repositories.get(ChartDataHolder::class.java)
                    .restoreToDefault(serverStudy)
            bindStudy(serverStudy)
        }
        val showOnChartBtn = view.findTypedView<View>(R.id.studyActionShowOnChart)
        // Removes the indicator at the series manager's edit index and dispatches a FragmentEvent
        // carrying false to the listeners.
        showOnChartBtn.setOnClickListener {
            val request = dashboardApplication.repositories.get(ChartDataHolder::class.java).params
            val indicators = request.seriesManager
            indicators.removeIndicator(indicators.editIndex)
            listeners.dispatch(FragmentEvent(this, false))
        }
    }

    /**
     * Builds a text editor whose watcher clamps each entry to the range bounds and stores the
     * result; only the stored value is clamped, and the field keeps whatever text was typed.
     */
    private fun createEditableParameterView(group: ViewGroup, range: StudyParameterRange): View {
        val parameter = range.value
        val result = inflater.inflate(R.layout.item_parameter_editor, group, false) as LinearLayout

        val name = result.findTypedView<TextView>(R.id.parameterName)
        name.text = parameter.localizedName
        val value = result.findTypedView<EditText>(R.id.parameterValue)
        value.setText(formatter.toCommaDecimal(parameter.value))
        // type 2: decimal parameter
        if (parameter.type == 2) {
            value.inputType = value.inputType or InputType.TYPE_NUMBER_FLAG_DECIMAL
            value.keyListener = DigitsKeyListener.getInstance(digits)
            AppUtils.addInputFilter(value, DecimalCommaInputFilter())
        }

        val from = range.from
        val till = range.till
        // An empty bound string means that side is unbounded; a bound that is present but not
        // parsable counts as 0.0.
        val parsedFrom = from.isNotEmpty()
        val fromDouble = if (parsedFrom) AppUtils.parseDoubleOrDefault(from, 0.0) else 0.0
        val parsedTill = till.isNotEmpty()
        val tillDouble = if (parsedTill) AppUtils.parseDoubleOrDefault(till, 0.0) else 0.0
        value.addTextChangedListener(object : SimpleTextWatcher() {
            // With from "1" and till "100": typing "250" parses to 250 > 100 and stores "100";
            // typing "0" gives 0 < 1 and stores "1"; text that fails to parse stores from if
            // present, else till, else "0".
            override fun afterTextChanged(editable: Editable) {
                var newValue = editable.toString()
                try {
                    val check = formatter.parseDouble(newValue)
                    if (parsedFrom && check < fromDouble) {
                        newValue = from
                    }
                    if (parsedTill && check > tillDouble) {
                        newValue = till
                    }
                } catch (e: ParseException) {
                    newValue = if (parsedFrom) from else if (parsedTill) till else "0"
                }

                // A fresh writable copy replaces range.value instead of the current value being
                // changed in place.
                val updatedValue = range.value.writableCopy() as StudyParameter
                updatedValue.value = formatter.normalizeDecimal(newValue)
                range.value = updatedValue
            }
        })
        return result
    }

    /**
     * Type 3 parameters get a spinner; every other type gets the text editor.
     */
    private fun createParameterView(group: ViewGroup, range: StudyParameterRange, parameterIndex: Int): View {
        val parameter = range.value
        // type 3: parameter with a list of predefined values
        if (parameter.type == 3) {
            return createSpinnerParameterView(group, range, parameterIndex)
        }
        return createEditableParameterView(group, range)
    }

    private fun createSpinnerParameterView(group: ViewGroup, range: StudyParameterRange, parameterIndex: Int): View {
        val result = inflater.inflate(R.layout.item_parameter_spinner, group, false) as LinearLayout
        val parameter = range.value
        val name = result.findTypedView<TextView>(R.id.parameterName)
        name.text = parameter.localizedName
        // The options come from serverStudy's range at the same index, not from the range being
        // edited. They are "/"-separated with trailing empty pieces dropped, so "a/b/" gives ["a",
        // "b"].
        val studyParamRange = serverStudy.series.getParameterRange(parameterIndex)
        val values = studyParamRange.delimitedValues.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val spinner = result.findViewById<AppCompatSpinner>(R.id.parameterSpinner)!!
        val range1 = range
        val adapter = ParameterSpinnerAdapter(range1, values, context, values.asList())
        spinner.adapter = adapter
        // Falls back to the first option when the stored value matches none of them.
        val valueIndex = values.indices
                .firstOrNull { values[it] == parameter.value } ?: 0
        spinner.setSelection(valueIndex)
        // The listener is attached only after the initial selection has been set.
        spinner.onItemSelectedListener = SpinnerItemSelectedListener(range1, adapter)
        return result
    }

    /**
     * Stores the raw option string from the adapter, not its capitalised title, so stored values
     * keep matching the delimited list.
     */
    private class SpinnerItemSelectedListener internal constructor(private val range: StudyParameterRange, private val adapter: ParameterSpinnerAdapter) : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val updatedValue = range.value.writableCopy() as StudyParameter
            updatedValue.value = adapter.getItem(position)
            range.value = updatedValue
        }

        override fun onNothingSelected(parent: AdapterView<*>) {

        }
    }

    /**
     * Sets serverStudy and copies the repository indicator's visibility onto item. The counts,
     * editors and plots all come from the repository indicator, and both containers are cleared
     * first so that a rebind does not duplicate rows.
     */
    fun bindStudy(item: IndicatorItem) {
        val indicatorItem = dashboardApplication.repositories.get(ChartDataHolder::class.java).indicator
        serverStudy = item
        item.isVisible = indicatorItem.isVisible
        val parameterCount = indicatorItem.series.parameterRangeCount
        val plotCount = indicatorItem.series.plotCount
        ViewUtils.setVisible(parametersTitle, parameterCount != 0)
        ViewUtils.setVisible(plotsTitle, plotCount != 0)
        parametersGrid.removeAllViews()
        // Margins are given in dp and converted to pixels for the current display density.
        val hMargin = ViewUtils.dpToPx(context, 16f).toInt()
        val vMargin = ViewUtils.dpToPx(context, 8f).toInt()
        for (i in 0 until parameterCount) {
            // the range as StudyDesc hands it out for update (a writable copy in the edited
            // series' own list): the editors below set its value
            val range1 = indicatorItem.series.removeParameterRange(i)
            val view = createParameterView(parametersGrid, range1, i)
            val params = GridLayout.LayoutParams()
            params.width = 0
            params.height = context.resources.getDimensionPixelSize(R.dimen.params_item_height)
            // Parameters flow two per row: index 3 goes to row 1, column 1. Width 0 together with
            // weight 1 splits each row evenly between its two columns.
            params.rowSpec = GridLayout.spec(i / 2, GridLayout.FILL, 1f)
            params.columnSpec = GridLayout.spec(i % 2, GridLayout.FILL, 1f)
            params.setMargins(hMargin, vMargin, hMargin, vMargin)
            view.layoutParams = params
            parametersGrid.addView(view)
        }
        val colorPalette = ColorPalette()
        plotsContainer.removeAllViews()
        var i = 0
        while (i < plotCount) {
            val plot = indicatorItem.series.getPlot(i)
            val plotElement = inflater.inflate(R.layout.item_studies_plot, null) as FrameLayout
            val plotName = plotElement.findTypedView<View>(R.id.plotName) as TextView
            plotName.text = plot.name
            val plotColor = plotElement.findTypedView<MultiColorView>(R.id.plotColor)
            // The plot's colour code is mapped to a palette index and shown as a single fixed
            // group in the swatch.
            val paletteIndex = colorPalette.colorForCode(plot.color)
            val indexItem = paletteIndex
            plotColor.setAdapter(FixedGroupSource(indexItem))
            // Copies the loop variable so that each click lambda keeps its own index; a lambda
            // capturing the var i would see its final value.
            val plotIndex = i
            plotColor.setOnClickListener { listeners.dispatch(PlotColorEvent(this@StudySettingsViewHolder, plot, plotIndex)) }
            plotsContainer.addView(plotElement)
            // Dividers go only between plots, so n plots get n - 1 dividers.
            if (i < plotCount - 1) {
                plotsContainer.addView(inflater.inflate(R.layout.item_studies_plot_divider, plotsContainer, false))
            }
            ++i
        }
        i = 0
        val previewPlotCount = indicatorItem.series.plotCount
        // Feeds each plot to the preview chart by its index.
        while (i < previewPlotCount) {
            val plot = indicatorItem.series.getPlot(i)
            chartView.setValues(plot, i)
            ++i
        }
    }

    /**
     * Dropdown rows show capitalised, all-caps titles, and the done mark is shown only beside the
     * option equal to the range's current value.
     */
    private inner class ParameterSpinnerAdapter(private val range: StudyParameterRange, private val values: Array<String>, context: Context, items: List<String>) : ItemSpinnerAdapter<String>(context, items) {

        override fun getItemTitle(item: String): String {
            return AppUtils.capitalize(item)
        }

        override fun onStyleItemView(view: TextView) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_small))
            view.isAllCaps = true
            view.setTextColor(ThemeResources.getColorAttr(context, R.attr.quote_title))
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            var view = convertView
            if (view == null) {
                // A new row is inflated only when there is no recycled view to reuse.
                view = LayoutInflater.from(context).inflate(R.layout.item_string_spinner, null)
            }
            val itemText = view!!.findViewById<TextView>(R.id.itemText)!!
            itemText.text = getItemTitle(getItem(position))
            val item_ = getItem(position)
            val doneIconView = view.findViewById<View>(R.id.doneButton)
            val parameterValue = range.value
            // Compares the raw item string, not its display title, with the stored parameter
            // value.
            ViewUtils.setVisible(doneIconView, parameterValue.value == item_)
            return view
        }
    }

    /**
     * Any update that is not an IndicatorItem converts to null.
     */
    override fun convertUpdate(update: Any): IndicatorItem? {
        return castToStudy(update)
    }

    override fun bindData(update: Any) {
        // Casts without a check, so an update of another type throws ClassCastException.
        bindStudy(update as IndicatorItem)
    }

    protected fun castToStudy(updateObject: Any): IndicatorItem? {
        return if (updateObject is IndicatorItem) updateObject else null
    }

}
