/*
 * Sets a starting value on a MutableLiveData and returns that same instance, so creation and
 * initialisation fit in one expression. Because it uses setValue, it must run on the main thread.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataInitializeKt {
    public static final <T> MutableLiveData<T> initialize(MutableLiveData<T> $this$initialize, T initValue) {
        Intrinsics.checkNotNullParameter($this$initialize, "$this$initialize");
        $this$initialize.setValue(initValue);
        return $this$initialize;
    }
}
