/*
 * Receives the list of studies once indicator data is available.
 */
package com.fenvetro.dxmarket.client.update;

import com.fenvetro.mobtr.api.ElementList;

public interface UpdateCallback {
    void onItemsReceived(ElementList data);
}
