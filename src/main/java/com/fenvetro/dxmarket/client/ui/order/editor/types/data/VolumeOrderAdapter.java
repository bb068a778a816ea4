/*
 * The volume counterpart of the price adapter: it casts AbstractOrderTextWatcher's Object-typed
 * hooks to OT and delegates to typed overloads. formatValue(Object) returns the typed getLabel,
 * which is the model's formatValue(), and getLabel(Object) returns the typed formatValue, which is
 * the second label.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;

import com.fenvetro.dxmarket.client.numeric.FixedOrderEditor;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.AbstractOrderTextWatcher;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public abstract class VolumeOrderAdapter<OT extends OrderStateBase> extends AbstractOrderTextWatcher {

    protected VolumeOrderAdapter(Context context, EditTextFieldHolder editTextFieldHolder, DropDownView dropDownView, ValueFormatter formatter) {
        super(context, editTextFieldHolder, dropDownView, formatter);
    }

    @Override
    protected String formatValue(Object currentData) {
        // OT erases to OrderStateBase, so a model of another type throws ClassCastException; null
        // yields "".
        return getLabel((OT) currentData);
    }

    protected String formatValue(OT currentData) {
        return currentData != null ? currentData.getSecondLabel() : "";
    }

    @Override
    protected boolean isValidValue(Object currentData, String value) {
        return isValidValue((OT) currentData, value);
    }

    @Override
    protected String getLabel(Object model) {
        return formatValue((OT) model);
    }

    protected String getLabel(OT model) {
        return model != null ? model.formatValue() : "";
    }

    protected boolean isValidValue(OT currentData, String value) {
        // No order, or a FixedOrderEditor, accepts any text unchecked; otherwise the result of
        // submitTertiary decides.
        return currentData == null || currentData instanceof FixedOrderEditor ||
                currentData.submitTertiary(value);
    }
}
