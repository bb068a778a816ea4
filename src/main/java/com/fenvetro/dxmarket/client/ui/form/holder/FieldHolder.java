/*
 * Gives access to a form field's typed view, its label and extra views.
 */
package com.fenvetro.dxmarket.client.ui.form.holder;

import android.view.View;

import java.util.List;

public interface FieldHolder<T extends View> {

    List<View> getExtraViews();

    T getView();

    View getLabel();
}
