/*
 * Sequence of int indices, read by position, with a count.
 */
package com.fenvetro.dxmarket.client.chart;

public interface ValueIndex {

    int getCount();

    int indexAt(int index);
}
