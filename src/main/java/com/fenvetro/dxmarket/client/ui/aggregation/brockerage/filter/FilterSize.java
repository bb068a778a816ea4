/*
 * Filter size choices that each hold a count, except FILTER_ALL, which holds -1.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.filter;

public enum FilterSize {
    FILTER_ALL(-1),
    FILTER_5(5),
    FILTER_10(10),
    FILTER_15(15);

    private final int size;

    private FilterSize(int size){this.size = size; }
}
