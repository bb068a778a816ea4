/*
 * Anything that supplies a label string, such as a series marker.
 */
package com.fenvetro.dxmarket.client.chart;

public interface Labeled {
    String getLabel();
}
