/*
 * Resolves an item reference to its item; LiveDataView reads its model.
 */
package com.fenvetro.dxmarket.client.sorted.model;

import com.fenvetro.dxmarket.client.format.ItemRef;

public interface ItemAccessor {

  Object getItem(ItemRef ref);
}
