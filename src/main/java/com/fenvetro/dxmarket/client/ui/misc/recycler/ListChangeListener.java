/*
 * Callback that receives the full current item list after it has changed.
 */
package com.fenvetro.dxmarket.client.ui.misc.recycler;

import java.util.List;

public interface ListChangeListener<T> {

    void onListChanged(List<T> currentList);
}
