/*
 * Marks a ModelListener as the target of LiveDataView's relayed events.
 */
package com.fenvetro.dxmarket.client.sorted.model;

public interface ViewListener extends ModelListener {

}
