/*
 * Changes the held object in place, then sets it again so that observers are notified even though
 * the reference did not change.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class LiveDataModifyKt {
    public static final <T> void modify(MutableLiveData<T> $this$modify, Function1<? super T, Unit> modifier) {
        Intrinsics.checkNotNullParameter($this$modify, "$this$modify");
        Intrinsics.checkNotNullParameter(modifier, "modifier");
        T value = $this$modify.getValue();
        // A null value skips the modifier. The setValue below still runs, so observers receive
        // null again.
        if (value != null) {
            modifier.invoke(value);
        }
        $this$modify.setValue($this$modify.getValue());
    }
}
