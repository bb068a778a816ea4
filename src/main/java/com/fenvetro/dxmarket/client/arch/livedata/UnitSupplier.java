package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.LiveData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class UnitSupplier extends Lambda implements Function0 {
    public static final UnitSupplier INSTANCE = new UnitSupplier();

    UnitSupplier() {
        super(0);
    }

    /**
     * Returns a new LiveData holding Unit.INSTANCE on every call. Nothing is cached here.
     */
    public final LiveData<Unit> supply() {
        return LiveDataFactory.INSTANCE.asLiveData(Unit.INSTANCE);
    }

    /**
     * Forwards to supply, so this also returns a new instance each time.
     */
    @Override
    public Object invoke() {
        return supply();
    }
}
