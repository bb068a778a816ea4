/*
 * Reapplies the fixed hint and text colors to the held edit field after every text change, so
 * whatever colors another component set are replaced on the next edit.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.hint;

import android.text.Editable;

import com.fenvetro.dxmarket.client.ui.form.holder.EditTextFieldHolder;
import com.fenvetro.dxmarket.client.ui.misc.SimpleTextWatcher;

public class ColorTextWatcher extends SimpleTextWatcher {
    private final EditTextFieldHolder view;
    private final int hintColor;
    private final int textColor;
    public ColorTextWatcher(EditTextFieldHolder view, int hintColor, int textColor) {
        this.view = view;
        this.hintColor = hintColor;
        this.textColor = textColor;
    }
    /**
     * Both colors are set on each change, including one that empties the field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        view.getView().setHintTextColor(hintColor);
        view.getView().setTextColor(textColor);
    }
}
