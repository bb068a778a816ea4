/*
 * Restores a placeholder in an EditText: when the field loses focus with no text, it is filled
 * with the string the subclass returns from getEmptyText.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.types.data;

import android.view.View;
import android.widget.EditText;

public abstract class EmptyTextFocusListener implements View.OnFocusChangeListener {

    public abstract String getEmptyText();

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            EditText editField = (EditText) v;
            if (editField.getText().length() == 0) {
                editField.setText(getEmptyText());
            }

        }
    }
}
