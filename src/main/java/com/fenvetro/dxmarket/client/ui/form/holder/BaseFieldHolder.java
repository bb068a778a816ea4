/*
 * Stores a field's view, its label and any extra views given at construction, and returns them
 * through the FieldHolder getters.
 */
package com.fenvetro.dxmarket.client.ui.form.holder;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public class BaseFieldHolder<T extends View> implements FieldHolder<T> {
    private final T view;
    private final View label;
    private final List<View> extraViews;

    public BaseFieldHolder(T view, View label, View... extraViews) {
        this.view = view;
        this.label = label;
        // Arrays.asList wraps the varargs array as a fixed-size list, so a holder built with no
        // extra views gets an empty list.
        this.extraViews = Arrays.asList(extraViews);
    }

    @Override
    public List<View> getExtraViews() {
        return extraViews;
    }

    @Override
    public T getView() {
        return view;
    }

    @Override
    public View getLabel() {
        return label;
    }
}
