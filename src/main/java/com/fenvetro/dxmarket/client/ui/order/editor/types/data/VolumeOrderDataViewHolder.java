/*
 * Binds the volume row of an order editor in the same way the price holder binds its row, but
 * keyed on the volume_field container. The field shows the order's formatValue text with canEdit
 * as the flag, and messages use the second label. Instead of an empty-text placeholder, losing
 * focus rewrites the field from the order. onClose refreshes only while the field is unfocused,
 * and onCancel shows the second label. Without the container, both fields stay null and each
 * method returns early or defers to super.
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
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.misc.HideKeyboardOnFocusListener;
import com.fenvetro.dxmarket.client.ui.order.editor.GedikGenericOrderViewHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField;
import com.fenvetro.dxmarket.client.ui.order.editor.types.DecimalCommaInputFilter;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.ViewUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public class VolumeOrderDataViewHolder<OT extends OrderStateBase> extends GedikGenericOrderViewHolder<OT, Object> implements LabeledField.StepListener {

    private final TextWatcher textWatcher;
    private final LabeledField editField;

    public VolumeOrderDataViewHolder(Context context, View itemView, EventListener eventListener, ValueFormatter formatter) {
        super(context, itemView, eventListener, formatter);
        View volumeCointainer = ViewUtils.findView(itemView, R.id.volume_field);
        // The container, not the EditText, decides whether this row exists.
        if (volumeCointainer == null) {
            editField = null;
            textWatcher = null;
            return;
        }
        EditText editText = (EditText) ViewUtils.findView(volumeCointainer, R.id.volume_value);
        AppUtils.addInputFilter(editText, new DecimalCommaInputFilter());
        LabeledField editField = new LabeledField.Builder(context)
                .setDownView(ViewUtils.findView(volumeCointainer, R.id.volume_down))
                .setUpView(ViewUtils.findView(volumeCointainer, R.id.volume_up))
                .setEditText(editText)
                .setLabelView((TextView) ViewUtils.findView(volumeCointainer, R.id.volume_label))
                .setLabelText(getString(R.string.volume_label, new Object[0]))
                .setErrorAnchor(volumeCointainer)
                .setListener(this)
                .build();
        this.editField = editField;
        editField.getView().setText(" ");
        editField.addFocusListener(new HideKeyboardOnFocusListener(context));
        editField.addFocusListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Passes getOrder() from the superclass; updateVolumeFields changes nothing unless
                // that is the same object as the selected state.
                if (!hasFocus && getSelectedOrder() != null) {
                    updateVolumeFields((OrderStateBase) getOrder());
                }

            }
        });

        textWatcher = new VolumeOrderAdapter<OT>(getContext(), editField, getPresenter(), getFormatter()) {
            protected OT getCurrentOrder() {
                return VolumeOrderDataViewHolder.this.getSelectedOrder();
            }

            @Override
            protected Object getModel() {
                return getCurrentOrder();
            }
        };
    }

    private void updateVolumeFields(OrderStateBase order) {
        // Identity check, so updates meant for other state objects are skipped.
        if (order == getSelectedOrder()) {
            updateTextField(editField.getView(), order.formatValue(), order.canEdit(), textWatcher);
        }
    }

    private OT getSelectedOrder() {
        if (editField == null) {
            return null;
        }
        OrderHandler orderHandler = getDataHolder().getModel().getStateHandler();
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
            updateVolumeFields(orderState);
            showMessage(editField, orderState.getSecondLabel());
        }
    }

    @Override
    public void onStep(boolean up) {
        if (editField == null) {
            return;
        }
        OT orderState = getSelectedOrder();
        if (orderState != null) {
            // Steps the volume with modifyTertiary, then refreshes the text and shows the second
            // label.
            orderState.modifyTertiary(up);
            updateVolumeFields(orderState);
            showMessage(editField, orderState.getSecondLabel());
        }
    }

    @Override
    public void onClose(OrderStateBase orderState) {
        // Skipped while the user is typing in the field, so their input is not overwritten.
        if (editField != null && !editField.getView().hasFocus()) {
            updateVolumeFields(orderState);
        }
    }

    @Override
    public boolean isEditable() {
        if (editField == null) {
            return super.isEditable();
        }
        // With a non-empty second label, focuses the field and reports it as editable.
        if (getSelectedOrder() != null && !getSelectedOrder().getSecondLabel().isEmpty()) {
            focusView(editField.getView());
            return true;
        }
        return super.isEditable();
    }

    @Override
    public void onCancel(OrderStateBase orderState) {
        if (editField == null) {
            return;
        }
        // Only the selected state's cancel shows its second label.
        if (orderState == getSelectedOrder()) {
            showMessage(editField, orderState.getSecondLabel());
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (editField == null) {
            return;
        }
        // Detaches the watcher after the superclass reset.
        editField.getView().removeTextChangedListener(textWatcher);
    }
}
