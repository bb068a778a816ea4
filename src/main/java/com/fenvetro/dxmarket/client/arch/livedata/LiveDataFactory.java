/*
 * Singleton that creates MutableLiveData already holding a starting value. It also keeps three
 * lazily built LiveData holders, one each for true, false and Unit.
 */
package com.fenvetro.dxmarket.client.arch.livedata;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class LiveDataFactory {
    public static final LiveDataFactory INSTANCE = new LiveDataFactory();
    /**
     * Each Lazy runs its supplier at most once, on first access to its value, using Kotlin's
     * default synchronized mode. After that it returns the same LiveData instance.
     */
    private static final Lazy trueProvider;
    private static final Lazy falseProvider;
    private static final Lazy unitProvider;
    
    public final <T> MutableLiveData<T> createLiveData(T initValue) {
        // The value is set with setValue, so this must be called on the main thread.
        return LiveDataInitializeKt.initialize(new MutableLiveData<>(), initValue);
    }

    public final <T> LiveData<T> asLiveData(T initValue) {
        return createLiveData(initValue);
    }
    
    private LiveDataFactory() {
        super();
    }
    
    static {
        trueProvider = LazyKt.lazy(TrueSupplier.INSTANCE);
        falseProvider = LazyKt.lazy(FalseSupplier.INSTANCE);
        unitProvider = LazyKt.lazy(UnitSupplier.INSTANCE);
    }

}
