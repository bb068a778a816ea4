/*
 * Binds the conditional price section of the order editor to the ProtectionController held by the
 * current order, which is read afresh through getConditionModel on each use. Construction wires
 * the switch, the direction buttons, the price field with step arrows and the price-type slider,
 * so user actions write straight into that controller. In the other direction, onUpdate(Order)
 * pushes controller state back into the views by running onUpdate, onOpen, onClose, onCancel and
 * onFill in that order. The listening flag is set by a title tap and cleared by an instrument
 * update, and onHide uses it to decide whether the holder is added to or removed from the
 * InstrumentRepository.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data

import com.fenvetro.dxmarket.client.numeric.BaseOrderEditor
import android.content.Context
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenvetro.dxmarket.model.alert.price.PriceType
import com.fenvetro.dxmarket.resources.R
import com.fenvetro.dxmarket.client.order.Order
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField
import com.fenvetro.dxmarket.client.protection.ProtectionController
import com.fenvetro.dxmarket.client.ui.alert.slider.PriceTypeSlider
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentListener
import com.fenvetro.dxmarket.client.ui.instrument.InstrumentRepository
import com.fenvetro.dxmarket.client.ui.misc.HideKeyboardOnFocusListener
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.order.editor.AbstractOrderTextWatcher
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder
import com.fenvetro.dxmarket.client.ui.order.editor.event.RefreshItem
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter
import com.fenvetro.dxmarket.client.util.AppUtils
import com.fenvetro.dxmarket.client.util.animation.expandOrCollapse
import com.fenvetro.dxmarket.client.util.animation.SymbolExtensionsKt.getFormattedSymbol
import com.fenvetro.dxmarket.client.util.animation.isVisible
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.model.Instrument

open class OrderConditionViewHolder<OT : AbstractNumericField>(context: Context, view: View, listener: EventListener, formatter: ValueFormatter) : GedikGenericOrderViewHolder<OT, Any>(context, view, listener, formatter), InstrumentListener, LabeledField.StepListener {
    protected val toggle: SwitchCompat = view.findViewOfType(R.id.condition_switch)
    private val toggleContainer: View = view.findViewOfType(R.id.condition_container)
    private val titleView: TextView = view.findViewOfType(R.id.condition_symbol)

    protected val increaseButton: TextView
    protected val decreaseButton: TextView
    protected val arrowImage: ImageView
    private val wrapperView: View
    private val valueWrapper: LabeledField
    private val progressBar: ProgressBar
    private val priceWatcher: TextWatcher
    private val valueEdit: EditText
    private val priceTypeSlider: PriceTypeSlider
    private val firstAnimation: Animation
    private val secondAnimation: Animation
    /**
     * Set to true by a title tap and back to false in onInstrumentUpdated; onHide reads it to
     * choose between addListener and removeListener.
     */
    private var listening = false

    /**
     * The arrow swap runs in two phases: firstAnimation plays out, the drawable is replaced in
     * onAnimationEnd, then secondAnimation plays in.
     */
    private fun animateArrow(expanded: Boolean) {
        arrowImage.startAnimation(firstAnimation)
        // Setting the listener replaces any earlier one, so if this is called again before the
        // first phase ends, the swap uses the newest expanded value.
        firstAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                arrowImage.setImageDrawable(getDrawable(if (expanded) checkedIconId else uncheckedIconId))
                arrowImage.startAnimation(secondAnimation)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Keeps the two direction buttons mutually exclusive: true selects increase and shows
     * checkedIconId, false selects decrease and shows uncheckedIconId.
     */
    private fun setSelectionState(selected: Boolean, animate: Boolean) {
        increaseButton.isSelected = selected
        decreaseButton.isSelected = !selected
        if (animate) {
            animateArrow(selected)
        } else {
            arrowImage.setImageDrawable(getDrawable(if (selected) checkedIconId else uncheckedIconId))
        }
    }

    private fun getModel(): Order {
        return dashboardApplication.dataStore[OrderEditorDataHolder::class.java].model
    }

    override fun onHide() {
        super.onHide()
        if (listening) {
            dashboardApplication.dataStore[InstrumentRepository::class.java].addListener(this)
        } else {
            dashboardApplication.dataStore[InstrumentRepository::class.java].removeListener(this)
        }
    }

    protected fun createPriceWatcher(quantityEdit: EditTextFieldHolder, errorHandler: DropDownView<*>): TextWatcher {
        return PriceWatcher(context, quantityEdit, errorHandler, formatter)
    }

    override fun onInstrumentSelected(newInstrument: Instrument) {
        // do nothing.
    }

    override fun onOpen(conditionModel: ProtectionController) {
        toggle.isChecked = conditionModel.isActive
        toggleContainer.expandOrCollapse(conditionModel.isActive, false)
    }

    override fun onInstrumentChanged(newInstrument: Instrument) {
        // do nothing.
    }

    /**
     * Toggle visibility follows canIncrease, and the enabled state of every control follows
     * canDecrease. While the condition is active with a pending edit, only the progress bar shows;
     * once the edit clears, the title, slider and price are refreshed from the controller.
     */
    override fun onUpdate(conditionModel: ProtectionController) {
        toggle.setVisibleOrGone(conditionModel.canIncrease())
        if (conditionModel.isActive) {
            priceTypeSlider.setVisibleOrGone(!conditionModel.isPendingEdit)
            increaseButton.setVisibleOrGone(!conditionModel.isPendingEdit)
            decreaseButton.setVisibleOrGone(!conditionModel.isPendingEdit)
            wrapperView.setVisibleOrGone(!conditionModel.isPendingEdit)
            progressBar.setVisibleOrGone(conditionModel.isPendingEdit)
            if (!conditionModel.isPendingEdit) {
                titleView.text = getFormattedSymbol(formatter, conditionModel.text)
                priceTypeSlider.setToItem(conditionModel.getSelectedType())
                onFill(conditionModel)
            }
        }
        // Applied whether or not the condition is active, so the controls are still locked while
        // the section is collapsed and canDecrease is false.
        toggle.isEnabled = conditionModel.canDecrease()
        titleView.isEnabled = conditionModel.canDecrease()
        priceTypeSlider.isEnabled = conditionModel.canDecrease()
        valueEdit.isEnabled = conditionModel.canDecrease()
        increaseButton.isEnabled = conditionModel.canDecrease()
        decreaseButton.isEnabled = conditionModel.canDecrease()
    }

    /**
     * Each handler is given the same controller, so a single order update refreshes visibility,
     * the switch, the direction buttons, the text field and the message in sequence.
     */
    override fun onUpdate(model: Order) {
        super.onUpdate(model)
        onUpdate(getConditionModel())
        onOpen(getConditionModel())
        onClose(getConditionModel())
        onCancel(getConditionModel())
        onFill(getConditionModel())
    }

    /**
     * Step requests from the LabeledField arrows arrive here because the field was built with
     * setListener(this). The controller applies its own delta, then the formatted value is written
     * back into the field and the raw value is shown as a message.
     */
    override fun onStep(increase: Boolean) {
        getConditionModel().applyDelta(increase)
        onCancel(getConditionModel())
        showMessage(valueWrapper as EditTextFieldHolder, getConditionModel().rawValue)
    }

    /**
     * Clearing listening means the next onHide removes this holder from the repository; the
     * instrument's price type becomes the controller's selected type.
     */
    override fun onInstrumentUpdated(newInstrument: Instrument) {
        listening = false
        val conditionModel: ProtectionController = getConditionModel()
        conditionModel.setSelectedType(newInstrument.getPriceType())
    }

    override fun onClose(conditionModel: ProtectionController) {
        setSelectionState(conditionModel.isBuySide(), false)
    }

    override fun onCancel(conditionModel: ProtectionController) {
        // The field text is replaced with the controller's formatted value, and isReady and
        // priceWatcher are passed along to updateTextField.
        updateTextField(valueWrapper.view, conditionModel.formatValue(), conditionModel.isReady(), priceWatcher)
    }

    override fun onFill(conditionModel: ProtectionController) {
        showMessage((valueWrapper as EditTextFieldHolder), conditionModel.rawValue)
    }

    /**
     * A non-empty raw value makes the condition field take focus and counts as editable; otherwise
     * the base class decides.
     */
    override fun isEditable(): Boolean {
            if (getConditionModel().rawValue.isNotEmpty()) {
                focusView(valueWrapper.view)
                return true
            }
            return super.isEditable()
        }

    /**
     * After reset, typed text no longer reaches the controller through priceWatcher.
     */
    override fun reset() {
        super.reset()
        valueWrapper.view.removeTextChangedListener(priceWatcher)
    }

    /**
     * Subclasses may override both icon ids; setSelectionState and animateArrow read them on every
     * change.
     */
    open val checkedIconId: Int
        get() = R.drawable.ic_condition_increase
    open val uncheckedIconId: Int
        get() = R.drawable.ic_condition_decrease

    inner class PriceWatcher(context: Context, errorText: EditTextFieldHolder, errorHandler: DropDownView<*>, formatter: ValueFormatter) : AbstractOrderTextWatcher<ProtectionController>(context, errorText, errorHandler, formatter) {
        override fun formatValue(conditionModel: ProtectionController): String {
            return conditionModel.formatValue()
        }

        override fun getLabel(conditionModel: ProtectionController): String {
            return conditionModel.rawValue
        }

        override fun isValidValue(conditionModel: ProtectionController, string: String): Boolean {
            return conditionModel.commitValue(string)
        }

        override fun getModel(): ProtectionController = getConditionModel()
    }

    /**
     * Views and animations are assigned first because the LabeledField builder needs wrapperView
     * and valueEdit, and priceWatcher can only be created once valueWrapper exists.
     */
    init {
        increaseButton = view.findViewOfType(R.id.condition_increase)
        decreaseButton = view.findViewOfType(R.id.condition_decrease)
        wrapperView = view.findViewOfType(R.id.condition_price_wrapper)
        progressBar = view.findViewOfType(R.id.condition_progress)
        arrowImage = view.findViewOfType(R.id.condition_arrow)
        valueEdit = view.findViewOfType(R.id.condition_price_edit)
        firstAnimation = AnimationUtils.loadAnimation(context, R.anim.arrow_out)
        secondAnimation = AnimationUtils.loadAnimation(context, R.anim.arrow_in)
        // The input filter is added to the raw EditText before it is wrapped, so it also applies
        // to text entered through the LabeledField.
        AppUtils.addInputFilter(valueEdit, DecimalCommaInputFilter())
        valueWrapper = LabeledField.Builder(context)
                .setDownView(wrapperView.findViewById<View>(R.id.condition_price_down))
                .setUpView(wrapperView.findViewById<View>(R.id.condition_price_up))
                .setEditText(valueEdit)
                .setLabelView(wrapperView.findViewById<TextView>(R.id.condition_price_label))
                .setLabelText(getString(R.string.condition_price))
                .setErrorAnchor(wrapperView)
                .setListener(this)
                .build()
        // At construction an empty field is given a single space, so its text is not zero-length
        // before the first update.
        if (valueWrapper.view.text.length == 0) {
            valueWrapper.view.setText(" ")
        }
        valueWrapper.addFocusListener(HideKeyboardOnFocusListener(context))
        // The empty text for this focus listener is the controller's current formatted value,
        // computed at focus time rather than at construction.
        valueWrapper.addFocusListener(object : EmptyTextFocusListener() {
            override fun getEmptyText(): String {
                    return getConditionModel().formatValue()
                }
        })
        // The presenter is passed as the DropDownView that receives the watcher's errors.
        priceWatcher = createPriceWatcher(valueWrapper as EditTextFieldHolder, presenter)
        valueWrapper.view.addTextChangedListener(priceWatcher)
        priceTypeSlider = view.findViewById<PriceTypeSlider>(R.id.condition_price_type_slider)!!
        priceTypeSlider.setLeftArrow(view.findViewById(R.id.condition_price_type_left_arrow))
        priceTypeSlider.setRightArrow(view.findViewById(R.id.condition_price_type_right_arrow))
        // The position indexes the adapter's item list; for example, position 2 puts the third
        // PriceType into the controller as the selected type.
        priceTypeSlider.setOnPositionChangedListener(object : InfiniteSlider.PositionListener<PriceType?> {
            override fun onPositionChanged(slider: InfiniteSlider<PriceType?>, position: Int) {
                val adapter = priceTypeSlider.getAdapter()
                val item: PriceType = adapter.getItems()[position]
                getConditionModel().setSelectedType(item)
            }
        })
        // While the container is already visible, a switch to checked is undone and the controller
        // is left unchanged. Otherwise the controller's active flag and the container's animated
        // expansion both follow the switch.
        toggle.setOnCheckedChangeListener { button: CompoundButton?, isChecked: Boolean ->
            if (toggleContainer.isVisible() && isChecked) {
                toggle.isChecked = false
                return@setOnCheckedChangeListener
            }
            getConditionModel().setActive(isChecked)
            toggleContainer.expandOrCollapse(isChecked, true)
        }
        // Each button acts only when the controller is not already on that side, so a repeated tap
        // does not replay the arrow animation. Increase sets level 1 and decrease sets level -1.
        increaseButton.setOnClickListener { _: View? ->
            if (!getConditionModel().isBuySide()) {
                getConditionModel().setLevel(1)
                setSelectionState(true, true)
            }
        }
        decreaseButton.setOnClickListener { _: View? ->
            if (!getConditionModel().isSellSide()) {
                getConditionModel().setLevel(-1)
                setSelectionState(false, true)
            }
        }
        // Marks the holder as waiting for an instrument change, then asks the event listeners to
        // refresh this item through a RefreshItem event.
        titleView.setOnClickListener { v: View? ->
            listening = true
            listeners.dispatch(RefreshItem(this))
        }
    }

    /**
     * The cast assumes the order's parameters are BaseOrderEditor; any other type throws
     * ClassCastException on every call.
     */
    protected fun getConditionModel(): ProtectionController {
        // The model is fetched from the data store on every call, so each handler works on
        // whichever order is current rather than one captured at construction.
        val model = getModel().order
        return (model as BaseOrderEditor).priceEditor
    }
}

// Finds a child view by id and checks its type, failing with the id's resource name when it is missing.
private inline fun <reified T : View> View.findViewOfType(id: Int): T {
    val found = findViewById<View>(id)
    if (found is T) {
        return found
    }
    // A missing view fails the type test first, because null is not an instance of T; it then gets
    // its own message naming the resource id.
    if (found == null) {
        throw RuntimeException("View not found! " + context.resources.getResourceName(id))
    }
    throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
}
