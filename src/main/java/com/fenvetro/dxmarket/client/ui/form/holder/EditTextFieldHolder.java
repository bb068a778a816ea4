/*
 * Fixes BaseFieldHolder's view type to EditText, so getView returns an EditText without a cast.
 */
package com.fenvetro.dxmarket.client.ui.form.holder;

import android.view.View;
import android.widget.EditText;

public class EditTextFieldHolder extends BaseFieldHolder<EditText> {

    public EditTextFieldHolder(EditText view, View label, View... extraViews) {
        super(view, label, extraViews);
    }
}
