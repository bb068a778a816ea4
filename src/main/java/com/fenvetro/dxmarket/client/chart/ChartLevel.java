/*
 * Read-only view of a level that has a value, a start, an end and a text.
 */
package com.fenvetro.dxmarket.client.chart;

public interface ChartLevel {

    int getValue();

    int getEnd();

    int getStart();

    String getText();
}
