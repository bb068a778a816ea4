/*
 * Fixes BaseFieldHolder's view type to TextView, so getView returns a TextView without a cast.
 */
package com.fenvetro.dxmarket.client.ui.form.holder;

import android.view.View;
import android.widget.TextView;

public class TextFieldHolder extends BaseFieldHolder<TextView> {

    public TextFieldHolder(TextView view, View label, View... extraViews) {
        super(view, label, extraViews);
    }
}
