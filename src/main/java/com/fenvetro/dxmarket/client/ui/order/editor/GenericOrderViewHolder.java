/*
 * Base for the order editor's field holders. It is an OrderListener that ignores every order
 * callback except onUpdate(Order), which it routes to the overloads for the current numeric order
 * state. That state comes from the OrderEditorDataHolder in the application data store, so all
 * holders read the same model. It also holds text helpers that write values into EditText fields
 * without echoing them through their watchers. A DropDownView presenter, built once in the
 * constructor, shows messages against fields and is cleared by reset.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenvetro.dxmarket.model.ErrorInfo;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderLifecycle;
import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.numeric.CompositeOrderEditor;
import com.fenvetro.dxmarket.client.numeric.ExtendedNumericField;
import com.fenvetro.dxmarket.client.numeric.ExtendedOrderState;
import com.fenvetro.dxmarket.client.numeric.OrderEditorTag;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.protection.ToggleGroup;
import com.fenvetro.dxmarket.client.numeric.TrailingOrderState;
import com.fenvetro.dxmarket.client.order.condition.listener.OrderListener;
import com.fenvetro.dxmarket.client.numeric.DualInputField;
import com.fenvetro.dxmarket.client.protection.ProtectionController;
import com.fenvetro.dxmarket.client.ui.generic.BaseViewHolder;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownHintPresenter;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.mobtr.api.CompressedDecimal;

import java.util.List;

public abstract class GenericOrderViewHolder<OT extends AbstractNumericField, T> extends BaseViewHolder<T> implements OrderListener {

    private final DropDownView presenter;

    public GenericOrderViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);

        // createPresenter is called from this constructor, so an override runs before the
        // subclass's own fields are set and must not read them.
        presenter = createPresenter();
    }

    /**
     * Clearing focus first makes a view that already has focus go through a fresh focus change
     * when it asks for focus again.
     */
    protected void focusView(View view) {
        if (view.hasFocus()) {
            view.clearFocus();
        }
        view.requestFocus();
    }

    /**
     * Unparseable text maps to the fixed value 16L, so any two unparseable texts compare as equal
     * amounts.
     */
    static long parseAmount(String text) {
        try {
            return CompressedDecimal.encode(text);
        } catch (NumberFormatException e) {
            return 16L;
        }
    }

    /**
     * Removes leading zeros from the integer part, keeping at least one digit before the
     * separator, and moves the caret of editText left by the number of zeros removed. With ',' the
     * text "007,5" has its separator at 3, so the loop stops at i = 2 and returns "7,5". "000"
     * becomes "0" and "0,5" stays as it is. A separator at index 0 is ignored and the whole length
     * is used as the bound.
     */
    public static String stripLeadingZeros(String text, EditText editText, char separator) {
        int decimalPos = text.indexOf(separator);
        int bound;
        if (decimalPos > 0) {
            bound = decimalPos;
        } else {
            bound = text.length();
        }
        if (text.length() > 1) {
            //strip leading zeros
            int i = 0;
            while (i < bound - 1 && text.charAt(i) == '0') {
                i++;
            }
            if (i > 0) {
                text = text.substring(i);
                // Only the caret is moved here; writing the returned text into the field is left
                // to the caller.
                editText.setSelection(editText.getSelectionEnd() - i);
            }
        }
        return text;
    }

    protected void updateTextField(EditText text, CharSequence value, boolean enable, TextWatcher textWatcher) {
        if (text == null) {
            return;
        }
        // The watcher is taken off while the value and enabled state are written, so it does not
        // treat them as user edits.
        text.removeTextChangedListener(textWatcher);
        setTextOrHint(text, value);
        text.setEnabled(enable);
        text.addTextChangedListener(textWatcher);
    }

    protected static void setTextOrHint(EditText text, CharSequence s) {
        if (text.getText().length() != 0) {
            setFormattedText(text, s);
        } else {
            text.setHint(s);
        }
    }

    /**
     * Unlike the formatter-based version, there is no plain text comparison. When amount is false
     * the text is always rewritten and true is returned. When amount is true, equal parsed amounts
     * or a text of "N/A" leave the field alone and return false. The caret is restored and clamped
     * to the new text's length.
     */
    public static boolean setTextIfChanged(EditText editText, CharSequence text, boolean amount) {
        String originalText = editText.getText().toString();
        if (amount) {
            boolean originalRepresentsAmount = (parseAmount(originalText) == parseAmount(text.toString()));
            if (originalRepresentsAmount || text.equals("N/A")) return false;
        }
        int caretPos = editText.getSelectionStart();
        editText.setText(text);
        editText.setSelection(Math.min(caretPos, text.length()));
        return true;
    }

    public static boolean setFormattedText(EditText editText, CharSequence text) {
        return setTextIfChanged(editText, text, true);
    }

    @Override
    public void bindData(T item) {}

    @Override
    protected T convertUpdate(Object update) {
        return null;
    }

    public boolean isEditable() {
        return false;
    }

    @Override
    public void onOpen(OrderStateBase order) {}

    @Override
    public void onUpdate(OrderStateBase order) {}

    @Override
    public void onCancel(OrderStateBase order) {}

    @Override
    public void onReject(OrderStateBase order) {}

    @Override
    public void onFill(OrderStateBase order) {}

    @Override
    public void onClose(OrderStateBase order) {}

    @Override
    public void onOpen(OrderStateBase order, List conditions, boolean trailingStopEnabled) {}

    @Override
    public void onOpen(AbstractNumericField order) {}

    @Override
    public void onUpdate(AbstractNumericField order) {}

    @Override
    public void onClose(AbstractNumericField order) {}

    @Override
    public void onOpen(CompositeOrderEditor editor, int ordinal) {}

    @Override
    public void onOpen(ExtendedNumericField order) {}

    @Override
    public void onUpdate(ProtectionController order) {}

    @Override
    public void onCancel(ProtectionController order) {}

    @Override
    public void onClose(ProtectionController order) {}

    @Override
    public void onOpen(TrailingOrderState order) {}

    @Override
    public void onUpdate(ExtendedOrderState order) {}
    @Override
    public void onUpdate(TrailingOrderState order) {}

    @Override
    public void onOpen(ExtendedOrderState order) {}

    protected DropDownView createPresenter() {
        return new DropDownHintPresenter();
    }

    @Override
    public void onFill(ProtectionController order) {}

    @Override
    public void onCancel(DualInputField order) {}

    @Override
    public void onOpen(DualInputField order) {}

    @Override
    public void onUpdate(DualInputField order) {}

    @Override
    public void onClose(DualInputField order) {}

    @Override
    public void onFill(DualInputField order) {}

    @Override
    public void onOpen(Order order) {}

    /**
     * The calls resolve at compile time to the AbstractNumericField overloads, which are empty
     * here. Subclasses override them to refresh from the shared order state, and they run update
     * first, then open.
     */
    @Override
    public void onUpdate(Order order) {
        OT numericOrder = getOrder();
        onUpdate(numericOrder);
        onOpen(numericOrder);
    }

    @Override
    public void onOpen(OrderLifecycle orderData) {}

    @Override
    public void onUpdate(OrderLifecycle orderData) {}

    @Override
    public void onOpen(OrderEditorTag editorData) {}

    @Override
    public void onOpen(ProtectionController protection) {}

    @Override
    public void onOpen(ToggleGroup toggleGroup) {}

    public void reset() {
        presenter.clear();
    }

    protected DropDownView getPresenter() {
        return presenter;
    }

    protected OT getOrder() {
        // The cast is unchecked: the model's state handler is expected to match the subclass's OT
        // type, and the compiler does not verify this.
        return (OT) getDataHolder().getModel().getStateHandler();
    }

    protected OrderEditorDataHolder getDataHolder() {
        return getDashboardApplication().getDataStore().get(OrderEditorDataHolder.class);
    }

    @Override
    public void onOpen(ErrorInfo error) {}

    public void onPause() {}

    /**
     * The message is shown against the given field by the shared presenter; reset clears what the
     * presenter holds.
     */
    protected void showMessage(EditTextFieldHolder textField, String message) {
        presenter.update(textField, message);
    }

}
