package com.fenvetro.dxmarket.client.arch.lifecycle;

import androidx.lifecycle.Observer;

/**
 * Observer that passes on only non-null values; a null value is skipped.
 */
public interface NonNullObserver<T> extends Observer<T> {
    void onNonNullChanged(T value);

    @Override
    default void onChanged(T value) {
        if (value != null) {
            onNonNullChanged(value);
        }
    }
}
