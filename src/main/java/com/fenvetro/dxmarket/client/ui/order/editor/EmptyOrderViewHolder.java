/*
 * Order holder for the case with nothing to edit: it adds nothing to the generic holder and always
 * reports itself as not editable.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.view.View;

import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;

public class EmptyOrderViewHolder extends GenericOrderViewHolder<AbstractNumericField, Object> {

    public EmptyOrderViewHolder(Context context, View view, EventListener listeners) {
        super(context, view, listeners);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

}
