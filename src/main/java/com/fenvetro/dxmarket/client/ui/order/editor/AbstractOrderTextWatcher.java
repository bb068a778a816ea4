/*
 * Keeps an order input field consistent with its model as the user types. After each edit,
 * getModel supplies the current model; if isValidValue rejects the text, leading zeros are
 * stripped and the text is aligned against formatValue's output, then written back only when it
 * differs. getLabel then yields a label that DropDownView.update receives twice: once right away
 * and once from the view's message queue. Subclasses supply the four abstract hooks.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public abstract class AbstractOrderTextWatcher<OT> extends SimpleTextWatcher {
    private final Context context;
    private final DropDownView callback;
    private final EditTextFieldHolder inputHolder;
    /**
     * Passed to setTextIfChanged when a corrected value is written back into the field.
     */
    private ValueFormatter formatter;

    public AbstractOrderTextWatcher(Context context, EditTextFieldHolder holder, DropDownView callback, ValueFormatter formatter) {
        this.context = context;
        this.inputHolder = holder;
        this.callback = callback;
        this.formatter = formatter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        final OT model = getModel();
        EditText view = inputHolder.getView();
        String text = view.getText().toString();
        if (!isValidValue(model, text)) {
            final String sourceText = GedikGenericOrderViewHolder.stripLeadingZeros(text, view);
            final String source = AppUtils.alignCommaPairs(sourceText, formatValue(model));
            GedikGenericOrderViewHolder.setTextIfChanged(view, source, false, formatter);
        }
        // The label is taken after any correction, and the same string is reused by the posted
        // update.
        final String label = getLabel(model);
        callback.update(inputHolder, label);
        // Apply the update once more after the view has handled pending changes
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.update(inputHolder, label);
            }
        });
    }

    protected abstract String formatValue(OT value);

    protected abstract boolean isValidValue(OT model, String text);

    protected abstract String getLabel(OT model);

    protected abstract OT getModel();
}
