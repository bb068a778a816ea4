/*
 * Read-only view of whether one side's switch is on.
 */
package com.fenvetro.dxmarket.client.protection;

public interface Toggle {
    boolean isOn();
}
