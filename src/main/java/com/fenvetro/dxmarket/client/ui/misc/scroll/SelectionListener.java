/*
 * Callback reporting a selected index, or that the selection was cleared.
 */
package com.fenvetro.dxmarket.client.ui.misc.scroll;

public interface SelectionListener {
    void onSelected(int index);
    void onCleared();
}
