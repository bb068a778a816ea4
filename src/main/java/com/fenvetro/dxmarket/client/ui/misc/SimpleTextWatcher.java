package com.fenvetro.dxmarket.client.ui.misc;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} doing nothing, for watchers that override only the callbacks they need.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
