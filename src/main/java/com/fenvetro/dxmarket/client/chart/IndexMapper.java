/*
 * Maps an integer code to an int color value.
 */
package com.fenvetro.dxmarket.client.chart;

public interface IndexMapper {
    int colorForCode(int i);
}
