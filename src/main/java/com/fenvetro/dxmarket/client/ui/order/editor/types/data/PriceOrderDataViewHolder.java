/*
 * Binds the price row of an order editor. The constructor finds the price EditText, wraps it
 * together with its up and down buttons and its label in a LabeledField, and attaches a
 * PriceOrderAdapter text watcher and focus listeners. Every callback fetches the current order
 * state through getSelectedOrder, which returns the data holder's state handler only when that
 * handler is an OrderStateBase. If the layout has no price_value view, both fields stay null and
 * each method returns early or falls back to super. Updates, steps and close refresh the text and
 * show the state's first label as a message.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.order.Order;
import com.fenvetro.dxmarket.client.order.OrderHandler;
import com.fenvetro.dxmarket.client.numeric.OrderEditorTag;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.HideKeyboardOnFocusListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField;
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public class PriceOrderDataViewHolder<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> implements LabeledField.StepListener {

    private final TextWatcher textWatcher;
    private final LabeledField editField;

    public PriceOrderDataViewHolder(Context context, View itemView, EventListener eventListener, ValueFormatter formatter) {
        super(context, itemView, eventListener, formatter);
        EditText editText = (EditText) ViewUtils.findView(itemView, R.id.price_value);
        // With no price view, both final fields are null, and every method below checks editField
        // before using them.
        if (editText == null) {
            editField = null;
            textWatcher = null;
            return;
        }
        View stopLossField = ViewUtils.findView(itemView, R.id.price_field);
        AppUtils.addInputFilter(editText, new DecimalCommaInputFilter());
        LabeledField editField = new LabeledField.Builder(context)
                .setDownView(ViewUtils.findView(stopLossField, R.id.price_down))
                .setUpView(ViewUtils.findView(stopLossField, R.id.price_up))
                .setEditText(editText)
                .setLabelView((TextView) ViewUtils.findView(stopLossField, R.id.price_label))
                .setLabelText(getString(R.string.price_label, new Object[0]))
                .setErrorAnchor(stopLossField)
                .setListener(this)
                .build();
        this.editField = editField;
        // Starts with a single space rather than empty text; the empty-text listener below also
        // falls back to a space.
        editField.getView().setText(" ");
        editField.addFocusListener(new HideKeyboardOnFocusListener(context));

        // The adapter asks for the order on each call, so it follows whichever state handler is
        // current rather than one captured here.
        textWatcher = new PriceOrderAdapter<OT>(getContext(), editField, getPresenter(), getFormatter()) {
            protected OT getCurrentOrder() {
                return PriceOrderDataViewHolder.this.getSelectedOrder();
            }

            @Override
            protected Object getModel() {
                return getCurrentOrder();
            }
        };

        // On blur with an empty field, puts back the order's display text.
        editField.addFocusListener(new EmptyTextFocusListener() {
            @Override
            public String getEmptyText() {
                OT orderState = getSelectedOrder();
                if (orderState != null) {
                    return orderState.getDisplayText();
                }
                return " ";
            }
        });

    }

    private OT getSelectedOrder() {
        if (editField == null) {
            return null;
        }
        OrderHandler orderHandler = getDataHolder().getModel().getStateHandler();
        // The cast to OT is unchecked after erasure; the instanceof test only ensures the handler
        // is an OrderStateBase.
        if (orderHandler instanceof OrderStateBase) {
            return (OT) orderHandler;
        }

        return null;
    }

    @Override
    public void onUpdate(Order newData) {
        super.onUpdate(newData);
        if (editField == null) {
            return;
        }
        OT orderState = getSelectedOrder();
        if (orderState != null) {
            onOpen(orderState);
            onUpdate(orderState);
            onOpen((OrderEditorTag) orderState);
            // A non-empty first label focuses the field and shows that label as a message.
            if (orderState.getFirstLabel().length() > 0) {
                editField.getView().requestFocus();
                showMessage(editField, orderState.getFirstLabel());
            }
        }
    }

    @Override
    public void onStep(boolean up) {
        if (editField == null) {
            return;
        }
        OT orderState = getSelectedOrder();
        if (orderState != null) {
            // Steps the value up or down, then refreshes the text and shows the first label.
            orderState.adjustValue(up);
            onUpdate(orderState);
            showMessage(editField, orderState.getFirstLabel());
        }
    }


    @Override
    public void onUpdate(OrderStateBase orderState) {
        if (editField == null) {
            return;
        }
        // Identity comparison, so notifications about any other state object are ignored.
        if (orderState == getSelectedOrder()) {
            // Passes canCancel as the flag and the watcher to updateTextField.
            updateTextField(editField.getView(), orderState.getDisplayText(), orderState.canCancel(), textWatcher);
        }
    }

    @Override
    public void onClose(OrderStateBase orderState) {
        if (editField == null) {
            return;
        }
        if (orderState == getSelectedOrder()) {
            showMessage(editField, orderState.getFirstLabel());
        }
    }

    @Override
    public boolean isEditable() {
        if (editField == null) {
            return super.isEditable();
        }
        // With a non-empty first label, focuses the field and reports it as editable.
        if (getSelectedOrder() != null && !getSelectedOrder().getFirstLabel().isEmpty()) {
            focusView(editField.getView());
            return true;
        }
        return super.isEditable();
    }

    @Override
    public void reset() {
        super.reset();
        if (editField == null) {
            return;
        }
        // Detaches the watcher, so later text changes no longer reach the adapter.
        editField.getView().removeTextChangedListener(textWatcher);
    }
}
