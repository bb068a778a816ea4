/*
 * Variant of the generic order holder that parses and compares amounts with an injected
 * ValueFormatter and shows hints through a ColoredDropDownPresenter. updateTextField writes a
 * value with the field's watcher detached: as text when the field has content, or as a hint when
 * it is empty. setTextIfChanged decides whether a write is needed at all and keeps the caret in
 * range.
 */
package com.fenvetro.dxmarket.client.ui.order.editor;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenvetro.dxmarket.client.numeric.AbstractNumericField;
import com.fenvetro.dxmarket.client.ui.generic.event.EventListener;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.ColoredDropDownPresenter;
import com.fenvetro.dxmarket.client.ui.order.editor.hint.DropDownView;
import com.fenvetro.dxmarket.client.util.format.ValueFormatter;

public abstract class GedikGenericOrderViewHolder<OT extends AbstractNumericField, T> extends GenericOrderViewHolder<OT, T> {

    private final ValueFormatter formatter;

    public GedikGenericOrderViewHolder(Context context, View view, EventListener listeners, ValueFormatter formatter) {
        super(context, view, listeners);
        this.formatter = formatter;
    }

    protected ValueFormatter getFormatter() {
        return formatter;
    }

    /**
     * Uses a comma as the decimal separator; the stripping itself is done by the three-argument
     * version.
     */
    public static String stripLeadingZeros(String text, EditText editText) {
        return stripLeadingZeros(text, editText, ',');
    }

    protected static void setTextOrHint(EditText text, CharSequence s, ValueFormatter formatter) {
        if (text.getText().length() != 0) {
            setFormattedText(text, s, formatter);
        } else {
            text.setHint(s);
        }
    }

    public static boolean setTextIfChanged(EditText editText, CharSequence text, boolean amount, ValueFormatter formatter) {
        String originalText = editText.getText().toString();
        // The same text is not written again: a watcher that rewrites its field would run forever.
        if (originalText.contentEquals(text)) return false;
        // Texts that the formatter parses to the same long count as unchanged, so nothing is
        // rewritten when only the spelling of the amount differs. A String text of "N/A" is never
        // written over an amount.
        if (amount) {
            boolean originalRepresentsAmount = (formatter.parseLong(originalText) == formatter.parseLong(text.toString()));
            if (originalRepresentsAmount || text.equals("N/A")) return false;
        }
        int caretPos = editText.getSelectionStart();
        editText.setText(text);
        // The caret returns to where it was, clamped to the new length. For example, a caret at 5
        // in "12345" ends at 3 once the text becomes "123".
        editText.setSelection(Math.min(caretPos, editText.getText().length()));
        return true;
    }

    public static boolean setFormattedText(EditText editText, CharSequence text, ValueFormatter formatter) {
        return setTextIfChanged(editText, text, true, formatter);
    }

    @Override
    protected void updateTextField(EditText text, CharSequence value, boolean enable, TextWatcher textWatcher) {
        if (text == null) {
            return;
        }
        // The watcher is detached around the write and the enable change so that neither is
        // reported as user input.
        text.removeTextChangedListener(textWatcher);
        setTextOrHint(text, value, formatter);
        text.setEnabled(enable);
        text.addTextChangedListener(textWatcher);
    }

    @Override
    protected DropDownView createPresenter() {
        return new ColoredDropDownPresenter();
    }

}
