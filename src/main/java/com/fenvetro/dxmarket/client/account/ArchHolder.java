/*
 * Holds one UnitLiveData, created with the holder and returned by getArch.
 */
package com.fenvetro.dxmarket.client.account;

import com.fenvetro.dxmarket.client.arch.UnitLiveData;

/**
 * Holds an arch unit
 */
public final class ArchHolder {
    private final UnitLiveData arch = new UnitLiveData();

    public final UnitLiveData getArch() {
        return arch;
    }
}
