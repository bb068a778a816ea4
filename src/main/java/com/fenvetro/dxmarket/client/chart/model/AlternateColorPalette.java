/*
 * Keeps the base palette's colors but reports 12 slots and 3 offsets.
 */
package com.fenvetro.dxmarket.client.chart.model;

public class AlternateColorPalette extends ColorPalette {
    public int getSlotCount() {
        return 12;
    }

    public int getOffsetCount() {
        return 3;
    }
}
