/*
 * MediatorLiveData that is given a starting value at construction and whose getter throws
 * NullPointerException rather than returning null.
 */
package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.MediatorLiveData;

public final class NonNullMediatorLiveData<T> extends MediatorLiveData<T> {
    // throws if the value is null
    @Override
    public T getValue() {
        T value = super.getValue();
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    public NonNullMediatorLiveData(T initialValue) {
        // setValue must run on the main thread, so instances are created there.
        setValue(initialValue);
    }
}
