/*
 * Holder for the order size field. It builds a LabeledField with step buttons, a label and an edit
 * text from sizeContainer, and a text watcher feeds typed text back into the order. It handles
 * open, update and close only for its own order, and it also handles step presses. Opening binds a
 * secondary label and picks the keyboard input type from the order's scale.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.MarketOrderEditor;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.misc.HideKeyboardOnFocusListener;
import com.fenvetro.dxmarket.client.ui.order.editor.AbstractOrderTextWatcher;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.OrderEditorDataHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;
import com.fenvetro.dxmarket.resources.R;
import com.fenvetro.mobtr.api.DecimalNumber;

public class GedikSizeOrderDataViewHolder<OT extends AbstractNumericField> extends GedikGenericOrderViewHolder<OT, Object> implements LabeledField.StepListener {

    private final LabeledField sizeEditor;
    private final TextWatcher sizeTextWatcher;
    /**
     * The same formatter handed to the superclass, used in onOpen to bind the secondary label to
     * the editor model.
     */
    private final ValueFormatter editorListener;

    public GedikSizeOrderDataViewHolder(Context context,
                                        View rootView,
                                        EventListener listeners,
                                        ValueFormatter valueFormatter) {
        super(context, rootView, listeners, valueFormatter);
        this.editorListener = valueFormatter;
        View view = rootView.findViewById(R.id.sizeContainer);
        sizeEditor = new LabeledField.Builder(context)
                .setDownView(ViewUtils.findView(view, R.id.downView))
                .setUpView(ViewUtils.findView(view, R.id.upView))
                .setEditText(ViewUtils.findView(view, R.id.editText))
                .setLabelView(ViewUtils.findView(view, R.id.labelView))
                .setLabelText(getString(R.string.sizeLabel))
                .setErrorAnchor(view)
                .setListener(this)
                .build();

        if (sizeEditor.getView().getText().length() == 0) {
            sizeEditor.getView().setText(" ");
        }
        sizeEditor.addFocusListener(new HideKeyboardOnFocusListener(context));
        sizeEditor.addFocusListener(new EmptyTextFocusListener() {
            @Override
            public String getEmptyText() {
                return getOrder().getDisplayValue();
            }
        });
        EditText sizeEditText = sizeEditor.getView();
        // The watcher is added once here and removed in reset, so a holder reused after reset no
        // longer sends typed text to the order.
        sizeTextWatcher = createTextWatcher(sizeEditor, getPresenter());
        sizeEditText.addTextChangedListener(sizeTextWatcher);
        // Fills the field with the order's formatted text at construction, through the same path
        // that is used on close.
        onClose(getOrder());
    }


    private int inputTypeFor(AbstractNumericField order) {
        // A scale equal to 1 or with a zero exponent gives digits only; any other scale also
        // allows a decimal point.
        String s = order.formattedScale();
        int precision = DecimalNumber.parse(s);
        if (DecimalNumber.compareValues(precision, 1) == 0 || DecimalNumber.getExponent(precision) == 0) {
            return InputType.TYPE_CLASS_NUMBER;
        }
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
    }

    protected TextWatcher createTextWatcher(EditTextFieldHolder textFieldHolder, DropDownView dropdownView) {
        return new SizeOrderTextWatcher(getContext(), textFieldHolder, dropdownView, getFormatter());
    }

    @Override
    public final void onOpen(AbstractNumericField order) {
        if (order == getOrder()) {
            // Open reacts only to the holder's own order, compared by identity; the binding uses
            // the model that the data store's OrderEditorDataHolder holds at open time.
            editorListener.bind(sizeEditor.getLabel2(), getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class).getModel());
            sizeEditor.getView().setInputType(inputTypeFor(order));
        }
    }

    @Override
    public void onUpdate(AbstractNumericField order) {
        if (order == getOrder()) {
            updateTextField(sizeEditor.getView(), order.getDisplayValue(), order.canAdjust(), sizeTextWatcher);
        }
    }

    @Override
    public void onStep(boolean increment) {
        OT order = getOrder();

        // The value is stepped first, onUpdate then writes the display value, and the formatted
        // text is written last, so the field ends showing order.getText() formatted.
        order.stepValue(increment);

        onUpdate(order);

        setFormattedText(sizeEditor.getView(), order.getText(), getFormatter());
    }

    @Override
    public final void onClose(AbstractNumericField order) {
        if (order == getOrder()) {
            setFormattedText(sizeEditor.getView(), order.getText(), getFormatter());
        }
    }

    @Override
    public boolean isEditable() {
        // Besides answering, a non-empty order text moves focus to the size field; an empty one
        // defers to the superclass.
        if (!getOrder().getText().isEmpty()) {
            focusView(sizeEditor.getView());
            return true;
        }
        return super.isEditable();
    }

    @Override
    public void reset() {
        super.reset();
        sizeEditor.getView().removeTextChangedListener(sizeTextWatcher);
    }

    protected LabeledField getSizeEditor() {
        return sizeEditor;
    }

    private class SizeOrderTextWatcher extends AbstractOrderTextWatcher<OT> {

        private SizeOrderTextWatcher(Context context, EditTextFieldHolder sizeEditor, DropDownView dropDownView, ValueFormatter listener) {
            super(context, sizeEditor, dropDownView, listener);
        }

        @Override
        protected OT getModel() {
            // Read on each call, so the watcher follows whichever order the holder has at that
            // moment.
            return getOrder();
        }

        /**
         * The editable text comes from getText, while the label comes from getDisplayValue.
         */
        @Override
        protected String formatValue(OT order) {
            return order.getText();
        }

        @Override
        protected String getLabel(OT order) {
            return order.getDisplayValue();
        }

        @Override
        protected boolean isValidValue(OT model, String value) {
            // Market order editors accept any value and, through short-circuit evaluation, never
            // receive submitText; other models take the value and report whether they accepted it.
            return model instanceof MarketOrderEditor || model.submitText(value);
        }
    }
}
