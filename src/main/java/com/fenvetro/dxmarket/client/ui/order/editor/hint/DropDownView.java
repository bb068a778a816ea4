/*
 * Contract for presenters that show a text value beside a field holder through update.
 */
package com.fenvetro.dxmarket.client.ui.order.editor.hint;

import android.view.View;

import com.fenvetro.dxmarket.client.ui.form.holder.FieldHolder;

//@formatter:on
public interface DropDownView<T extends View> {

    void clear();

    void update(FieldHolder<? extends T> fieldHolder, CharSequence value);
}
