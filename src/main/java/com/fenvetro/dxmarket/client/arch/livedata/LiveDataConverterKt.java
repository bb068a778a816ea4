/*
 * Wraps a DataSubscription in a LiveObjectLiveData. Each call creates a separate wrapper with its
 * own listener and progress flag.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import kotlin.jvm.internal.Intrinsics;

import com.fenvetro.mobtr.core.DataSubscription;

public final class LiveDataConverterKt {
    public static final <T> LiveObjectLiveData<T> toLiveData(DataSubscription $this$toLiveData) {
        Intrinsics.checkNotNullParameter($this$toLiveData, "$this$toLiveData");
        return new LiveObjectLiveData<>($this$toLiveData);
    }
}
