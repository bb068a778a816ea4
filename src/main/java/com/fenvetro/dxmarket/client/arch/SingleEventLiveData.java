package com.fenvetro.dxmarket.client.arch;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mechanism that is based on LiveData and delivers each change only once.
 * For example, when the screen is rotated, the dialog does not have to be shown again.
 * Ideal for global events like errors, popups, etc.
 */
public final class SingleEventLiveData<T> extends MutableLiveData<T> {
    /**
     * True from setValue until one wrapped observer consumes the value.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    /**
     * Also marks the value pending, so the next observer to run receives null once.
     */
    public final void clear() {
        setValue(null);
    }


    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T t) {
                // Only the first observer to run after a setValue gets the value; others, and
                // re-delivery after rotation, are skipped.
                if (SingleEventLiveData.this.pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    public void setValue(@Nullable T t) {
        // Set before super.setValue, which dispatches to active observers synchronously and would
        // otherwise find nothing pending.
        pending.set(true);
        super.setValue(t);
    }
}
