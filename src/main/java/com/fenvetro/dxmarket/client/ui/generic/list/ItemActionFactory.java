/*
 * Builds a row's click action from its section, item and position.
 */
package com.fenvetro.dxmarket.client.ui.generic.list;

public interface ItemActionFactory<H, I> {
    public GenericListView.BaseItemAction<H, I> createItemAction(H section, I data, int position);
}
