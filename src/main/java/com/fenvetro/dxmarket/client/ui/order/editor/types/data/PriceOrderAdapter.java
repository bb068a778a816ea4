/*
 * Adapts AbstractOrderTextWatcher's Object-typed hooks to a price-editing order state by casting
 * and delegating to typed overloads. The Object-typed formatValue and getLabel cross over:
 * formatValue(Object) returns the typed getLabel (display text), and getLabel(Object) returns the
 * typed formatValue (first label).
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.content.Context;

import com.fenvetro.dxmarket.client.numeric.FixedOrderEditor;
import com.fenvetro.dxmarket.client.numeric.OrderStateBase;
import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.order.editor.AbstractOrderTextWatcher;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public abstract class PriceOrderAdapter<OT extends OrderStateBase> extends AbstractOrderTextWatcher {

    protected PriceOrderAdapter(Context context, EditTextFieldHolder editTextFieldHolder, DropDownView dropDownView, ValueFormatter formatter) {
        super(context, editTextFieldHolder, dropDownView, formatter);
    }

    @Override
    protected String formatValue(Object model) {
        // OT erases to OrderStateBase, so a model of another type throws ClassCastException; null
        // passes through and yields "".
        return getLabel((OT) model);
    }

    @Override
    protected boolean isValidValue(Object model, String obj) {
        return isValidValue((OT) model, obj);
    }

    @Override
    protected String getLabel(Object model) {
        return formatValue((OT) model);
    }

    protected String getLabel(OT model) {
        return model != null ? model.getDisplayText() : "";
    }

    protected String formatValue(OT orderState) {
        return orderState != null ? orderState.getFirstLabel() : "";
    }

    protected boolean isValidValue(OT currentData, String value) {
        // No order, or a FixedOrderEditor, accepts any text unchecked; otherwise the result of
        // submitPrimary decides.
        return currentData == null || currentData instanceof FixedOrderEditor ||
                currentData.submitPrimary(value);
    }
}
