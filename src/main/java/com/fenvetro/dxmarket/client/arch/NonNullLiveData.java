/*
 * MutableLiveData that is given a starting value at construction and whose getter throws
 * NullPointerException rather than returning null.
 */
package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.MutableLiveData;

public final class NonNullLiveData<T> extends MutableLiveData<T> {
    // throws if the value is null
    @Override
    public T getValue() {
        T value = super.getValue();
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public NonNullLiveData(T initialValue) {
        // setValue must run on the main thread, so instances are created there.
        setValue(initialValue);
    }
}
