/*
 * MutableLiveData of kotlin Unit used as a bare signal: fire pushes the Unit singleton so
 * observers react without a payload.
 */
package com.fenvetro.dxmarket.client.arch;

import androidx.lifecycle.MutableLiveData;

import kotlin.Unit;

/**
 * A trigger without data.
 */
public final class UnitLiveData extends MutableLiveData<Unit> {
    public final void fire() {
        setValue(Unit.INSTANCE);
    }
}
