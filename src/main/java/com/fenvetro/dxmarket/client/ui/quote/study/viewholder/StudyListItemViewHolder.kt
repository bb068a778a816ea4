/*
 * Renders one study row in a list: its name with search-query highlighting, its formatted
 * parameters, its plot colours, an overlay or separate icon, and one selection control. The
 * constructor reads studyItemMode from ChartDataHolder once and shows the switch, the check area
 * or the mode check box to match. bindStudy then copies the checked states back from
 * ChartDataHolder. One shared listener turns any toggle into a NamedStudyEvent, and a container
 * tap sends a ListItemSelectEvent. The position set through onValueSelected is used both in those
 * events and to look up selection.
 */
package com.fenvetro.dxmarket.client.ui.quote.study.viewholder

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.dxmarket.client.chart.indicator.IndicatorItem
import com.fenvetro.dxmarket.client.chart.model.ColorPalette
import com.fenvetro.dxmarket.client.chart.model.ItemGroupSource
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder
import com.fenvetro.dxmarket.client.ui.generic.ValueListener
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.misc.color.MultiColorView
import com.fenvetro.dxmarket.client.ui.quote.details.ChartDataHolder
import com.fenvetro.dxmarket.client.ui.quote.study.event.ListItemSelectEvent
import com.fenvetro.dxmarket.client.ui.quote.study.event.NamedStudyEvent
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.setVisibleOrGone as setVisible
import com.fenvetro.dxmarket.studies.StudyDesc
import com.fenvetro.dxmarket.studies.StudyParameter

public class StudyListItemViewHolder(
    context: Context,
    view: View,
    listener: EventListener,
    private val formatter: ValueFormatter
) : BaseViewHolder<IndicatorItem>(context, view, listener), ValueListener {

    private val container: RelativeLayout
    private val colorView: MultiColorView
    private val expandedDescriptionView: TextView
    private val descriptionView: TextView
    private val nameView: TextView
    private val checkBox: CheckBox
    private val modeCheckBox: CheckBox
    private val enableSwitch: SwitchCompat
    private val selectRow: View
    private val modeIcon: ImageView
    private val typeIcon: ImageView
    private val marginView: View
    /**
     * Assigned only in bindStudy; the click and checked listeners read it, so a toggle before the
     * first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var study: IndicatorItem
    /**
     * Stays -1 until onValueSelected runs, and that value would go out in events and selection
     * lookups.
     */
    private var position = -1

    private val highlightColor: Int

    private val checkedListener: CompoundButton.OnCheckedChangeListener

    init {
        container = view.findView(R.id.studyItemContainer)
        colorView = view.findView(R.id.studyItemColors)
        nameView = view.findView(R.id.studyItemName)
        checkBox = view.findView(R.id.studyItemCheckBox)
        selectRow = view.findView(R.id.studyItemCheckArea)
        modeIcon = view.findView(R.id.studyItemCheckIcon)
        enableSwitch = view.findView(R.id.studyItemSwitch)
        modeCheckBox = view.findView(R.id.studyItemModeCheckBox)
        typeIcon = view.findView(R.id.studyItemTypeIcon)
        descriptionView = view.findView(R.id.studyItemParams)
        expandedDescriptionView = view.findView(R.id.studyItemParamsExpanded)
        marginView = view.findView(R.id.studyItemContent)
        // Flipping checkBox here fires checkedListener, so a tap on the row area sends the same
        // event as a tap on the box itself.
        selectRow.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }
        // Shared by all three controls, so the event carries only the study's full name, the new
        // state and the current position, not which control changed.
        checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            listeners.dispatch(NamedStudyEvent(this, study.series.fullName, isChecked, position))
        }
        checkBox.setOnCheckedChangeListener(checkedListener)
        modeCheckBox.setOnCheckedChangeListener(checkedListener)
        enableSwitch.setOnCheckedChangeListener(checkedListener)
        // 0 shows the switch, 1 the check area with its icon, 2 the mode check box
        val studyItemMode = dashboardApplication.dataStore.get(ChartDataHolder::class.java).studyItemMode
        enableSwitch.setVisible(studyItemMode == 0)
        modeCheckBox.setVisible(studyItemMode == 2)
        selectRow.setVisible(studyItemMode == 1)
        modeIcon.setVisible(studyItemMode == 1)
        if (studyItemMode == 1) {
            val params = marginView.layoutParams as RelativeLayout.LayoutParams
            params.leftMargin = 0
            marginView.layoutParams = params
        }
        highlightColor = ThemeResources.getColorAttr(this.context, R.attr.studySearchHighlightColor)
        container.setOnClickListener {
            listeners.dispatch(ListItemSelectEvent(this, study, position))
            // In mode 2 a single container tap sends ListItemSelectEvent first and then, through
            // the toggled box's listener, a NamedStudyEvent.
            if (studyItemMode == 2) {
                modeCheckBox.isChecked = !modeCheckBox.isChecked
            }
        }
    }

    /**
     * Reified so the is-check runs against T at runtime. It throws with the id's resource name
     * when nothing is found, or with the found class name when the view has another type.
     */
    private inline fun <reified T : View> View.findView(id: Int): T {
        val found = findViewById<View>(id)
        if (found is T) {
            return found
        }
        if (found == null) {
            throw RuntimeException("View not found! " + this.context.resources.getResourceName(id))
        }
        throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
    }

    /**
     * Joins the value of each parameter range with "; ", so two values formatting as 14 and 3 give
     * "14; 3". A study with no ranges gives an empty string.
     */
    private fun buildParamsText(study: StudyDesc): String {
        val text = StringBuilder()
        for (i in 0 until study.parameterRangeCount) {
            val parameterRange = study.getParameterRange(i)
            val value = parameterRange.value
            if (text.length > 0) {
                text.append("; ")
            }
            text.append(formatParameter(value))
        }
        return text.toString()
    }

    /**
     * Type 3 values only have their first letter capitalised; every other type goes through
     * toCommaDecimal.
     */
    private fun formatParameter(parameter: StudyParameter): String {
        return when (parameter.type) {
            3 -> parameter.value.capitalize()
            else -> formatter.toCommaDecimal(parameter.value)
        }
    }

    override fun onValueSelected(position: Int) {
        this.position = position
    }

    public fun bindStudy(study: IndicatorItem) {
        this.study = study
        val desc = study.series
        val paramsText = buildParamsText(desc)
        // With a threshold of 25, a 24-character text keeps the normal height and a 25-character
        // text switches to the tall height, both for the container and for the check area.
        val threeLine = paramsText.length >= lengthThreshold
        container.minimumHeight = context.resources.getDimension(
            if (threeLine) R.dimen.studyItemTallHeight else R.dimen.studyItemHeight
        ).toInt()
        selectRow.minimumHeight = context.resources.getDimension(
            if (threeLine) R.dimen.studyItemTallHeight else R.dimen.studyItemHeight
        ).toInt()
        val item = study.series
        colorView.setVisible(item.plotCount > 0)
        colorView.setAdapter(ItemGroupSource(item, ColorPalette()))
        val studyDataHolder = dashboardApplication.dataStore.get(ChartDataHolder::class.java)
        nameView.text = formatter.highlightMatches(
            item.fullName,
            studyDataHolder.getStudySearchQuery(),
            highlightColor
        )
        descriptionView.text = paramsText
        expandedDescriptionView.text = paramsText
        // These two conditions are exact opposites, so exactly one description view shows. The
        // expanded view is used only for long text on a study with plots.
        descriptionView.setVisible(item.plotCount == 0 || paramsText.length < lengthThreshold)
        expandedDescriptionView.setVisible(item.plotCount > 0 && paramsText.length >= lengthThreshold)
        typeIcon.setImageResource(
            if (item.isOverlaying) R.drawable.icOverlayStudy else R.drawable.icSeparateStudy
        )
        // Listeners are detached while checked states are restored, so that binding does not send
        // NamedStudyEvents back. They are reattached right after.
        modeCheckBox.setOnCheckedChangeListener(null)
        checkBox.setOnCheckedChangeListener(null)
        val data = dashboardApplication.dataStore.get(ChartDataHolder::class.java)
        // The mode check box is matched by the study's index found through its name, while
        // checkBox is matched by the adapter position.
        modeCheckBox.isChecked = data.selectedStudyIndexes
            .contains(data.getStudyIndexByName(this.study.series.fullName))
        checkBox.isChecked = data.selectedStudyIndexes.contains(position)
        modeCheckBox.setOnCheckedChangeListener(checkedListener)
        checkBox.setOnCheckedChangeListener(checkedListener)
        // The switch is synced only in mode 0, the only mode in which it is visible. Its state
        // comes from the series manager's visibility at this position.
        if (data.studyItemMode == 0) {
            enableSwitch.setOnCheckedChangeListener(null)
            enableSwitch.isChecked = data.params.seriesManager.isIndicatorVisible(position)
            enableSwitch.setOnCheckedChangeListener(checkedListener)
        }
    }

    override fun bindData(studyItem: IndicatorItem?) {
        // A null item fails at this cast before anything is bound.
        bindStudy(studyItem as IndicatorItem)
    }

    companion object {

        /**
         * A count of characters in the parameter text, used both for the row height and for
         * picking the description view.
         */
        private val lengthThreshold = 25
    }
}
