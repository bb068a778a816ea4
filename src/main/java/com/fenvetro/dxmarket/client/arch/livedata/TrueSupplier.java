/*
 * A zero-argument Kotlin function that LiveDataFactory passes to lazy for trueProvider. Each
 * invoke builds a new LiveData holding true, and only the Lazy wrapper makes it shared.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TrueSupplier extends Lambda implements Function0 {
    public static final TrueSupplier INSTANCE = new TrueSupplier();

    TrueSupplier() {
        super(0);
    }

    public final LiveData<Boolean> supply() {
        return LiveDataFactory.INSTANCE.asLiveData(true);
    }

    @Override
    public Object invoke() {
        return supply();
    }
}
