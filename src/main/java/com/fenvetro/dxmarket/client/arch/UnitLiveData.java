package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.MutableLiveData;

import c.s;

/**
 * A trigger without data.
 */
public final class UnitLiveData extends MutableLiveData<s> {
    /**
     * setValue requires the main thread; every call notifies active observers.
     */
    public final void fire() {
        setValue(s.a);
    }
}
