/*
 * Extends the size editor so that a quantity showing exactly "0" is replaced by a single space
 * when the field gains focus.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.providers.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.LabeledField;
import com.fenvetro.dxmarket.client.ui.order.editor.types.data.GedikSizeOrderDataViewHolder;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public final class GlbSizeOrderDataViewHolder<OT extends AbstractNumericField> extends GedikSizeOrderDataViewHolder<OT> {
    public GlbSizeOrderDataViewHolder(Context context, View view, EventListener listener, ValueFormatter formatter) {
        super(context, view, listener, formatter);
        this.getSizeEditor().addFocusListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View focusedView, boolean hasFocus) {
                // Replace a bare "0" quantity when the field gains focus
                if (hasFocus) {
                    LabeledField quantityWrapper = GlbSizeOrderDataViewHolder.this.getSizeEditor();
                    EditText fieldView = quantityWrapper.getView();
                    // Only the exact text "0" matches; values such as "00" or "0.5" stay as typed,
                    // and losing focus never changes the text.
                    if ("0".equals(fieldView.getText().toString())) {
                        LabeledField sizeEditor = GlbSizeOrderDataViewHolder.this.getSizeEditor();
                        // The replacement is a single space rather than an empty string, so the
                        // field is never left with no text.
                        sizeEditor.getView().setText(" ");
                        return;
                    }
                }

            }
        });
    }
}
