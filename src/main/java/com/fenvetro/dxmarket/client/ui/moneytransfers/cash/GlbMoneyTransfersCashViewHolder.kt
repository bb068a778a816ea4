/*
 * Binds the cash money-transfer form screen. A slider choosing with or without IBAN switches
 * between two layouts and announces the choice. Typed fields write each change into the
 * repository's form model, picker fields ask listeners to open a chooser, and submit sends the
 * typed details as an event. Updates arriving through convertUpdate write values, enabled states,
 * an EFT amount or validation errors back onto views found by FormField in fieldMap. onShow
 * re-enables submit, clears error hints and restores the slider from the model's isOwnAccount
 * flag.
 */
package com.fenvetro.dxmarket.client.ui.moneytransfers.cash

import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.fenvetro.dxmarket.client.ui.generic.SimpleViewHolder
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder
import com.fenvetro.dxmarket.client.ui.form.holder.TextFieldHolder
import com.fenvetro.dxmarket.client.ui.form.filter.DecimalInputFilter
import com.fenvetro.dxmarket.client.ui.misc.ErrorPopupHelper
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher
import com.fenvetro.dxmarket.client.ui.misc.slider.InfiniteSlider
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashFlagEvent
import com.fenvetro.dxmarket.client.ui.moneytransfers.cash.events.CashTransferDetailsEvent
import com.fenvetro.dxmarket.client.ui.order.editor.hint.ColorTextWatcher
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter
import com.fenvetro.dxmarket.client.util.AppUtils
import com.fenvetro.dxmarket.client.util.ThemeResources
import com.fenvetro.dxmarket.client.util.animation.setVisibleOrGone
import com.fenvetro.dxmarket.client.util.format.ValueFormatter
import com.fenvetro.dxmarket.client.moneytransfers.form.FieldKeys
import com.fenvetro.dxmarket.client.moneytransfers.form.FormField
import com.fenvetro.dxmarket.client.moneytransfers.form.TransferFormModel
import com.fenvetro.dxmobile.global.R

// Looks up a view that must exist and have the expected type; fails loudly otherwise.
private inline fun <reified T : View> View.findRequiredView(id: Int): T {
    // findViewById can give null or a view of another class; the reified T lets the is-check test
    // the real runtime type.
    val found: View? = findViewById(id)
    if (found is T) {
        return found
    }
    if (found != null) {
        // An id that exists but has the wrong type is reported apart from a missing one, naming
        // the class actually found.
        throw RuntimeException("Wrong id. Found: " + found.javaClass.canonicalName)
    }
    // getResourceName turns the numeric id into its resource name for the message.
    throw RuntimeException("View not found! " + context.resources.getResourceName(id))
}

class GlbMoneyTransfersCashViewHolder(context: Context, view: View, listener: EventListener,
                                      private val formatter: ValueFormatter) :
    SimpleViewHolder(context, view, listener) {

    /**
     * Holds the current slider choice and is written only by the position listener below.
     */
    private var withIban: Boolean = false
    /**
     * The !! makes construction fail at once if the layout lacks this view.
     */
    private val ibanLayout = view.findViewById<View>(R.id.money_transfers_with_ibank_layout)!!
    private val noIbanLayout = view.findViewById<View>(R.id.money_transfers_without_ibank_layout)!!
    private val eftValue = view.findViewById<TextView>(R.id.money_transfers_you_can_send_value)!!
    /**
     * ibanLayout and noIbanLayout are declared above this field, so they are set before this
     * listener can read them.
     */
    private val typeSlider: MoneyTransfersIBanSlider =
        view.findRequiredView<MoneyTransfersIBanSlider>(R.id.money_transfers_type_slider).also { slider ->
            slider.setLeftArrow(view.findViewById(R.id.money_transfers_type_slider_left))
            slider.setRightArrow(view.findViewById(R.id.money_transfers_type_slider_right))
            slider.setOnPositionChangedListener(object : InfiniteSlider.PositionListener<IbanOption> {
                override fun onPositionChanged(slider: InfiniteSlider<IbanOption>, position: Int) {
                    val adapter = slider.adapter
                    // The item at the position decides the mode, not the index itself: if
                    // items[position] is WITH_IBAN, ibanLayout shows, noIbanLayout goes and
                    // CashFlagEvent carries true.
                    val it = adapter.items[position]
                    withIban = it == IbanOption.WITH_IBAN
                    ibanLayout.setVisibleOrGone(withIban)
                    noIbanLayout.setVisibleOrGone(!withIban)
                    listeners.dispatch(CashFlagEvent(this@GlbMoneyTransfersCashViewHolder, withIban))
                }
            })
        }

    private val errorPopupHelper = ErrorPopupHelper(context)

    /**
     * Both input filters are attached at construction, before init adds the text watchers to this
     * field.
     */
    private val amountField = view.findRequiredView<EditText>(R.id.money_transfers_amount).also {
        AppUtils.addInputFilter(it, DecimalCommaInputFilter())
        AppUtils.addInputFilter(it, DecimalInputFilter(2))
    }
    private val recipientField = view.findRequiredView<EditText>(R.id.money_transfers_recipient)
    private val descriptionField = view.findRequiredView<EditText>(R.id.money_transfers_description)
    /**
     * City, bank and branch are TextViews filled by picker updates rather than typed input.
     */
    private val cityField = view.findRequiredView<TextView>(R.id.money_transfers_city)
    private val bankField = view.findRequiredView<TextView>(R.id.money_transfers_bank)
    private val bankBranchField = view.findRequiredView<TextView>(R.id.money_transfers_bank_branch)
    private val ibanField = view.findRequiredView<EditText>(R.id.money_transfers_iban)
    private val bankAccountField = view.findRequiredView<EditText>(R.id.money_transfers_bank_account)
    private val submitButton = view.findRequiredView<TextView>(R.id.money_transfers_submit)

    /**
     * Keyed by field so server updates and validation errors can reach their view by
     * FormField alone.
     */
    private val fieldMap = HashMap<FormField, FieldInfo>().also {
        // Typed fields use EditTextFieldHolder and the three picker fields use TextFieldHolder;
        // each is paired with its anchor view and a label string resource.
        it[FormField.AMOUNT] = FieldInfo(
            EditTextFieldHolder(amountField, view.findViewById(R.id.money_transfers_amount_anchor)),
            R.string.money_transfers_amount
        )
        it[FormField.RECIPIENT] = FieldInfo(
            EditTextFieldHolder(recipientField, view.findViewById(R.id.money_transfers_recipient_anchor)),
            R.string.money_transfers_recipient_name
        )
        it[FormField.DESCRIPTION] = FieldInfo(
            EditTextFieldHolder(descriptionField, view.findViewById(R.id.money_transfers_description_anchor)),
            R.string.money_transfers_description
        )
        it[FormField.IBAN] = FieldInfo(
            EditTextFieldHolder(ibanField, view.findViewById(R.id.money_transfers_iban_anchor)),
            R.string.money_transfers_iban
        )
        it[FormField.CITY] = FieldInfo(
            TextFieldHolder(cityField, view.findViewById(R.id.money_transfers_city_anchor)),
            R.string.money_transfers_city
        )
        it[FormField.BANK] = FieldInfo(
            TextFieldHolder(bankField, view.findViewById(R.id.money_transfers_bank_anchor)),
            R.string.money_transfers_bank
        )
        it[FormField.BANK_BRANCH] = FieldInfo(
            TextFieldHolder(bankBranchField, view.findViewById(R.id.money_transfers_bank_branch_anchor)),
            R.string.money_transfers_bank_branch
        )
        it[FormField.BANK_ACCOUNT_NUMBER] = FieldInfo(
            EditTextFieldHolder(
                bankAccountField,
                view.findViewById(R.id.money_transfers_bank_account_anchor)
            ),
            R.string.money_transfers_bank_account
        )
    }

    /**
     * Theme colours are resolved once; hint colour and error colour are swapped onto field hints
     * by resetFieldHints and applyFieldState.
     */
    private val hintColor = ThemeResources.getColorAttr(context, R.attr.gedik_text_color_4)
    private val valueTextColor = ThemeResources.getColorAttr(context, R.attr.oe_value_text_color)
    private val errorTextColor = ThemeResources.getColorAttr(context, R.attr.oe_value_error_text_color)

    init {
        // These are the same views as cityField, bankField and bankBranchField, looked up again by
        // id.
        view.findViewById<View>(R.id.money_transfers_city)!!.setOnClickListener {
            openField(FormField.CITY)
        }
        view.findViewById<View>(R.id.money_transfers_bank)!!.setOnClickListener {
            openField(FormField.BANK)
        }
        view.findViewById<View>(R.id.money_transfers_bank_branch)!!.setOnClickListener {
            openField(FormField.BANK_BRANCH)
        }

        submitButton.setOnClickListener {
            // Submit stays disabled until convertUpdate receives a MoneyTransferUpdate or onShow
            // runs, so repeat taps dispatch nothing meanwhile.
            submitButton.isEnabled = false
            // Old error hints and popups are cleared before the new details go out, so only errors
            // from this submit remain.
            resetFieldHints()
            // The amount is not in this event; it reaches the model through its FieldTextWatcher.
            listeners.dispatch(CashTransferDetailsEvent(this@GlbMoneyTransfersCashViewHolder,
                recipientField.text.toString(), descriptionField.text.toString(),
                ibanField.text.toString(), bankAccountField.text.toString()))
            dashboardApplication.hideKeyboard(it)
        }

        // The model is fetched once here and each FieldTextWatcher keeps this same instance.
        val repository = dashboardApplication.dataStore.getRepository(GlbMoneyTransfersCashRepository::class.java)
        val model = repository.model
        // Only these five typed fields get watchers; the three picker fields are left out.
        listOf(
            FormField.AMOUNT, FormField.RECIPIENT, FormField.DESCRIPTION,
            FormField.IBAN, FormField.BANK_ACCOUNT_NUMBER
        ).forEach { field ->
            fieldMap[field]?.editTextWrapper?.let { holder ->
                val editTextWrapper = holder as EditTextFieldHolder
                // ColorTextWatcher is registered first, so it runs before FieldTextWatcher on each
                // change.
                editTextWrapper.view.addTextChangedListener(ColorTextWatcher(editTextWrapper, hintColor, valueTextColor))
                editTextWrapper.view.addTextChangedListener(FieldTextWatcher(field, this@GlbMoneyTransfersCashViewHolder, model))
            }
        }
    }

    private fun openField(field: FormField) {
        // The event carries only the field; what opens is left to the listeners.
        listeners.dispatch(MoneyTransferFieldEvent(this, field))
    }

    private fun applyFieldState(state: MoneyTransferValidationErrorUpdate) {
        fieldMap[state.field]?.let {
            // A field missing from fieldMap is skipped by the safe call. When several errors
            // arrive, the last one applied keeps focus.
            errorPopupHelper.showError(it.editTextWrapper.view as TextView, state.error)
            it.editTextWrapper.view.setHintTextColor(errorTextColor)
            it.editTextWrapper.view.requestFocus()
        }
    }

    private fun resetFieldHints() {
        // Passes null as the error for every field and puts the normal hint colour back.
        fieldMap.keys.forEach {
            fieldMap[it]?.let {
                it.editTextWrapper.view.setHintTextColor(hintColor)
                errorPopupHelper.showError(it.editTextWrapper.view as TextView, null)
            }

        }
    }

    override fun onShow() {
        super.onShow()
        // Submit is re-enabled on every show, in case the last submit got no update back.
        submitButton.isEnabled = true
        resetFieldHints()
        val repository = dashboardApplication.dataStore.getRepository(GlbMoneyTransfersCashRepository::class.java)
        val type = repository.model.isOwnAccount
        // Deferred with post so it runs after the current UI pass. isOwnAccount true selects
        // WITH_IBAN and shows ibanLayout; the layouts are also set here directly.
        typeSlider.post {
            typeSlider.setToItem(if (type) IbanOption.WITH_IBAN else IbanOption.WITHOUT_IBAN)
            ibanLayout.setVisibleOrGone(type)
            noIbanLayout.setVisibleOrGone(!type)
        }
    }

    /**
     * Anything that is not a MoneyTransferUpdate is ignored, and the result is null in every case.
     */
    override fun convertUpdate(uncastedUpdate: Any?): Any? {
        (uncastedUpdate as? MoneyTransferUpdate)?.let { update ->
            submitButton.isEnabled = true
            // Every MoneyTransferUpdate re-enables submit, including subtypes that fall through to
            // the empty else.
            when (update) {
                is MoneyTransferDataUpdate -> {
                    (fieldMap[update.field]?.editTextWrapper?.view as? TextView)
                        ?.setText(update.value)
                }
                is MoneyTransferStateUpdate -> {
                    // Only the view's enabled flag changes; its text is left as it is.
                    fieldMap[update.field]?.editTextWrapper?.view?.isEnabled = update.isEnabled
                }
                is MoneyTransferEftUpdate -> {
                    // The EFT amount is shown through the same formatter whose group separator
                    // FieldTextWatcher strips.
                    eftValue.text = formatter.formatAmount(update.value)
                }
                is MoneyTransferValidationErrorUpdate -> {
                    applyFieldState(update)
                }
                else -> {}
            }
        }

        return null
    }

    /**
     * As a nested class it can read the holder's private formatter through targetView.
     */
    class FieldTextWatcher(private val field: FormField, private val targetView: GlbMoneyTransfersCashViewHolder,
                           private val model: TransferFormModel) : SimpleTextWatcher() {

        /**
         * Each edit replaces the group separator in the text, passes the result through
         * FieldKeys.keyOfValue and stores it in the model under this field.
         */
        override fun afterTextChanged(s: Editable) {
            model.setField(
                field, FieldKeys.keyOfValue(
                    targetView.formatter.replaceGroupSeparator(s.toString())
                )
            )
        }

    }
}
