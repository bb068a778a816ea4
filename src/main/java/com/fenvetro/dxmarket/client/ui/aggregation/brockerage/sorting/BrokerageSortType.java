/*
 * The two sort keys the brokerage sort slider offers: LOT and VOLUME.
 */
package com.fenvetro.dxmarket.client.ui.aggregation.brockerage.sorting;

public enum  BrokerageSortType {
    LOT,
    VOLUME
}
